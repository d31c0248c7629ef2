/*
 * Creates one ImageView per page when the pager asks for it and removes it when the page is
 * destroyed; the view itself is the page's key. The crop flag chooses between filling the page and
 * showing the whole picture.
 */
package app.live.streaming;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.norvirex.model.Media;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

/**
 * One page per picture: the full-screen slider (whole picture shown) and the news feed's picture
 * pager (cropped, the list shared with the feed item).
 */
public class MediaPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<Media> mediaList;
    private final boolean crop;

    public MediaPagerAdapter(Context context, List<Media> mediaList) {
        this(context, mediaList, false);
    }

    public MediaPagerAdapter(Context context, List<Media> mediaList, boolean crop) {
        this.context = context;
        // A null list is replaced by the adapter's own empty list, so getCount and addMedia still
        // work. A given list is kept as the same object, so addMedia also adds to the caller's
        // list.
        this.mediaList = mediaList == null ? new ArrayList<Media>() : mediaList;
        this.crop = crop;
    }

    /**
     * Appends after the current pages; a null list changes nothing.
     */
    public void addMedia(List<Media> images) {
        if (images != null) {
            mediaList.addAll(images);
        }
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself, so a page matches its key only when they
        // are the same view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the page and cuts the edges; FIT_CENTER keeps the whole picture inside
        // the page.
        imageView.setScaleType(crop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        AppUtils.loadImage(context, mediaList.get(position).getMediaUrl(), imageView, true, true, -1, false, null, "l", "");
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
