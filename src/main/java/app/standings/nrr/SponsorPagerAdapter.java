/*
 * Builds one page per sponsor for a ViewPager, filling in the category name, description and logo
 * from the list given at construction. Each page view is also the page key: instantiateItem adds
 * it to the container and returns it, isViewFromObject compares by identity, and destroyItem
 * removes it.
 */
package app.standings.nrr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;

import com.norvirex.cau.R;
import com.norvirex.norvirex.model.SponsorModel;

import java.util.List;

public class SponsorPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Holds the page built most recently, which need not be the one on screen, since the pager
     * builds neighbouring pages ahead of time.
     */
    public View currentView;
    public List<SponsorModel> sponsors;

    public SponsorPagerAdapter(Context context, List<SponsorModel> sponsors) {
        this.context = context;
        this.sponsors = sponsors;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sponsors.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SponsorModel sponsor = sponsors.get(position);

        currentView = inflater.inflate(R.layout.raw_sponsors_pager, container, false);

        ImageView imgSponsor = currentView.findViewById(R.id.sponsorImage);
        TextView tvTitle = (com.norvirex.android.view.TextView) currentView.findViewById(R.id.tvSponsorName);
        TextView tvDesc = (com.norvirex.android.view.TextView) currentView.findViewById(R.id.tvSponsorDescription);

        tvTitle.setText(sponsor.getSponsorCategoryName());
        tvDesc.setText(sponsor.getDescription());

        // Placeholder texts replace the fields only when name and description are both empty; if
        // just one is empty, the other is still shown on its own.
        if (AppUtils.isEmptyString(sponsor.getSponsorCategoryName()) && AppUtils.isEmptyString(sponsor.getDescription())) {
            tvTitle.setText(context.getString(R.string.empty_spon_title));
            tvDesc.setText(context.getString(R.string.empty_spon_desc));
        }

        // Without a logo a bundled placeholder image is shown; otherwise AppUtils loads the logo
        // with these fixed options.
        if (AppUtils.isEmptyString(sponsor.getLogo())) {
            imgSponsor.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, sponsor.getLogo(), imgSponsor, false, false, -1, false, null, "m", "tournament_sponsor/");
        }

        container.addView(currentView);
        // The tag is "myview" plus the position, for example "myview2", so a page can be found
        // later with findViewWithTag.
        currentView.setTag("myview" + position);

        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
