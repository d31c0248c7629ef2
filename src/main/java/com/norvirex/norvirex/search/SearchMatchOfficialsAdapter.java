/*
 * Binds each MatchOfficials item to a grid cell with its name and photo and hides the selection
 * and pro markers in every cell.
 */
package com.norvirex.norvirex.search;

import android.content.Context;
import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchOfficials;

import java.util.List;

/**
 * Grid cells of match officials found by a search: photo and name.
 */
public class SearchMatchOfficialsAdapter extends BaseQuickAdapter<MatchOfficials, BaseViewHolder> {

    private final Context context;
    /**
     * When this is false, every cell shows the placeholder even if the official has a photo.
     */
    private final boolean showPhoto;

    public SearchMatchOfficialsAdapter(int layoutResId, List<MatchOfficials> data, Context context, boolean showPhoto) {
        super(layoutResId, data);
        this.context = context;
        this.showPhoto = showPhoto;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchOfficials official) {
        helper.setText(R.id.tvPlayerName, official.getName());
        helper.setGone(R.id.imgSelected, false);
        helper.setGone(R.id.ivProTag, false);
        ImageView imgPlayer = helper.getView(R.id.imgPlayer);
        // The placeholder covers both cases alike: photos switched off, or an empty photo path.
        if (!showPhoto || AppUtils.isEmptyString(official.getProfilePhoto())) {
            imgPlayer.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            // These are the same trailing arguments that SearchPlayerAdapter passes for player
            // photos.
            AppUtils.loadImage(context, official.getProfilePhoto(), imgPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
    }
}
