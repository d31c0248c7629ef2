/*
 * Shows a list of media items as swipeable image pages, choosing the image folder prefix from the
 * type of the hosting activity and leaving it empty otherwise. Each page loads its image or a
 * fallback drawable, then wires two routes to the same full-screen slideshow dialog: the image
 * viewer builder's media click and a plain click listener on the image. Both pass the whole media
 * list, the tapped position and a share flag. The context must be an Activity, and an
 * AppCompatActivity for the dialog, since both are cast without checks.
 */
package app.dialog.call;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.live.streaming.ImageSliderDialogFragment;
import core.imageviewer.ImageViewer;
import core.imageviewer.OnMediaClickListener;
import app.util.AppUtils;

import com.norvirex.cau.R;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.booking.BookGroundDetailActivity;
import com.norvirex.norvirex.booking.CoachDetailActivity;
import com.norvirex.norvirex.model.Media;

import java.util.ArrayList;
import java.util.List;

public class MediaSlideAdapter extends PagerAdapter {

    public LayoutInflater inflater;
    public Context context;
    public List<Media> mediaList = new ArrayList<>();
    /**
     * Prefix handed to the image loader; stays empty when the context matches none of the three
     * activity types.
     */
    public String folderPath = "";

    public MediaSlideAdapter(Context context, List<Media> mediaList) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mediaList = mediaList;
        this.context = context;
        if (context instanceof NewsDetailActivity) {
            folderPath = "news_media/";
        } else if (context instanceof CoachDetailActivity) {
            folderPath = "coaching_center/";
        } else if (context instanceof BookGroundDetailActivity) {
            folderPath = "ground_media/";
        }
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Media img = mediaList.get(position);

        View imgLayout = inflater.inflate(R.layout.raw_news_image, container,
                false);
        final ImageView imageView = (ImageView) imgLayout
                .findViewById(R.id.img_bg);
        // Items with no URL show a fixed drawable instead of loading.
        if (AppUtils.isEmptyString(img.getMediaUrl()))
            imageView.setImageResource(R.drawable.about);
        else
            AppUtils.loadImage(context, img.getMediaUrl(), imageView, true, false, -1, false, null, "", folderPath);

        // Throws ClassCastException if the adapter was built with a non-activity context.
        ImageViewer.ImageViewerBuilder builder = new ImageViewer.ImageViewerBuilder((Activity) context);
        builder.setView(imageView);

        builder.setOnMediaClickListener(new OnMediaClickListener() {
            @Override
            public void onMediaClick(View view) {
                Bundle bundle = new Bundle();
                // The cast requires mediaList to be an ArrayList of Parcelable items.
                bundle.putParcelableArrayList("images", (ArrayList<? extends Parcelable>) mediaList);
                // The position is captured per page, so the slideshow opens on the tapped image;
                // the third page, for example, passes 2.
                bundle.putInt("position", position);
                bundle.putBoolean("isShare", true);
                ImageSliderDialogFragment newFragment = ImageSliderDialogFragment.newInstance();
                FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                newFragment.setArguments(bundle);
                newFragment.show(fragmentManager, "slideshow");
            }
        });
        builder.build();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("images", (ArrayList<? extends Parcelable>) mediaList);
                bundle.putInt("position", position);
                bundle.putBoolean("isShare", true);
                ImageSliderDialogFragment newFragment = ImageSliderDialogFragment.newInstance();
                // Same dialog as above, but shown through a FragmentTransaction, which
                // DialogFragment.show commits itself.
                FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");
            }
        });

        // The inflated layout, not the ImageView, is the page object that isViewFromObject and
        // destroyItem work with.
        container.addView(imgLayout);
        return imgLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
