/*
 * Fills a row for each viewed player with the name, a pro tag and a photo, using the same image
 * loader arguments as the player-of-the-match list.
 */
package com.norvirex.norvirex.insights;

import android.widget.ImageView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

public class PlayerViewedAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public PlayerViewedAdapter(int layoutResId, ArrayList<Player> data) {
        super(layoutResId,data);
        new ArrayList<>();

    }

    @Override
    public void convert(BaseViewHolder helper, Player dataModel) {
        // The tag is shown only when the flag equals 1, and any other value hides it.
        helper.setGone(R.id.ivProTag, dataModel.getIsPlayerPro()==1? true :false );
        helper.setText(R.id.tvPlayerName,dataModel.getName());

        // A null photo shows the placeholder drawable, and any other value is loaded remotely.
        if(dataModel.getPhoto()==null) {
            helper.setImageResource(R.id.imgPlayer,com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        }else{
            AppUtils.loadImage(mContext, dataModel.getPhoto(), (ImageView) helper.getView(R.id.imgPlayer),true,true,-1,false,null,"m","user_profile/");
        }


    }
}
