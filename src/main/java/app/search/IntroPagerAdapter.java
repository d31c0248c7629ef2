/*
 * Pager of intro pages built directly from views. Each page takes its title and detail text from
 * the two lists and a background image from imagePaths, all at the page's index. Pages are
 * inflated on demand in instantiateItem, added to the container and returned as their own key.
 * isViewFromObject checks that key by identity, and destroyItem removes the view. The first page
 * has its own styling: a title image in place of the text title, on a coloured card.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirex.cau.R;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

public class IntroPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public List<String> details = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    public LayoutInflater inflater;
    public Context context;
    public String[] imagePaths;

    /**
     * details, titles and imagePaths are read by the same index, so all must be at least getCount() long.
     */
    public IntroPagerAdapter(Context context, List<String> details, List<String> titles, String[] imagePaths) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.details = details;
        this.titles = titles;
        this.titles = titles;
        this.imagePaths = imagePaths;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pairs with the addView in instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count comes from details alone; for example, 4 details give 4 pages.
        return details.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so the explicit addView below adds the page exactly once.
        View itemView = inflater.inflate(R.layout.fragment_intro, container, false);
        TextView tvIntroTitle = (com.norvirex.android.view.TextView) itemView.findViewById(R.id.intro_txt_title);
        TextView tvIntroDetail = (com.norvirex.android.view.TextView) itemView.findViewById(R.id.intro_txt_detail);
        RelativeLayout cardView = itemView.findViewById(R.id.card);
        ImageView ivBg = itemView.findViewById(R.id.ivBg);

        tvIntroTitle.setText(titles.get(position));
        tvIntroDetail.setText(details.get(position));
        ImageView ivTitle = itemView.findViewById(R.id.ivTitle);

        // The image path is the imagePaths entry with ".png" appended, under a fixed remote
        // folder.
        AppUtils.loadImage(context, "https://media.example/android_resources/" + imagePaths[position] + ".png", ivBg, false, false, -1, false, null, "", "");

        // Page 0 hides the text title with INVISIBLE, so it still takes up space, while other
        // pages remove the title image with GONE.
        if (position == 0) {
            ivTitle.setVisibility(View.VISIBLE);
            tvIntroTitle.setVisibility(View.INVISIBLE);
            cardView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.intro_line));
            tvIntroDetail.setTextColor(androidx.core.content.ContextCompat.getColor(context, com.paytm.pgsdk.R.color.white));
        } else {
            ivTitle.setVisibility(View.GONE);
            tvIntroTitle.setVisibility(View.VISIBLE);
            cardView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, com.paytm.pgsdk.R.color.white));
            tvIntroTitle.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.red_link));
            tvIntroDetail.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.pie_text));
        }

        container.addView(itemView);

        return itemView;
    }

}
