/*
 * Pager of image pages whose paths come from a string-array resource read once in the constructor;
 * the page count is the length of that array. Each page inflates a layout, hides its play icon,
 * sets a background colour on the image view and loads the image. The page is then added to the
 * container and used as its own key.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvirex.cau.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AppUtils;

public class VideoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    List<String> details = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public LayoutInflater inflater;
    public Context context;
    public String[] imagePaths;


    public VideoPagerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The three resource arrays are read once at construction, so changed content needs a new
        // adapter.
        details = Arrays.asList(context.getResources().getStringArray(R.array.intro_detail));
        titles = Arrays.asList(context.getResources().getStringArray(R.array.intro_title));
        imagePaths = this.context.getResources().getStringArray(R.array.intro_screen_image_path);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Count from the imagePaths resource array; for example, 3 entries give 3 pages.
        return imagePaths.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.raw_help_video_tournament, container, false);
        ImageView ivVideos = itemView.findViewById(R.id.ivVideos);
        ImageView playIcon = itemView.findViewById(R.id.ivPlayIcon);
        ivVideos.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.red_link));
        playIcon.setVisibility(View.GONE);
        // The imagePaths entry is appended as it stands to a fixed remote folder, with no
        // extension added.
        AppUtils.loadImage(context, "https://media.example/android_resources/" + imagePaths[position], ivVideos, true, false, -1, false, null, "", "");


        container.addView(itemView);
        return itemView;
    }
}
