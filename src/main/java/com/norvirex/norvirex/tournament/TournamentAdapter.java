/*
 * Binds each tournament row in a list built on BaseQuickAdapter. For each model, convert fills in
 * the name, the date range, the city and the cover image. It also shows a premium badge, a status
 * chip whose text and colour depend on the type, and an optional notification icon. The context
 * passed in is used to load colours and images.
 */
package com.norvirex.norvirex.tournament;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.List;

public class TournamentAdapter extends BaseQuickAdapter<TournamentModel, BaseViewHolder> {
	public Context context;
	/**
	 * This flag is read only inside convert, so changing it affects rows as they are bound again,
	 * for example after a notify call on the adapter.
	 */
	public boolean notificationEnabled=false;

	public TournamentAdapter(Context context, int layoutResId, List<TournamentModel> data) {
		super(layoutResId, data);
		this.context = context;
	}

	@Override
	public void convert(BaseViewHolder holder, TournamentModel model) {

		holder.setText(R.id.txt_name, model.getName());
		// The badge appears only when the category name equals PREMIUM, in any letter case; every
		// other category hides it.
		if (!model.getCategoryName().isEmpty() && model.getCategoryName().equalsIgnoreCase("PREMIUM")) {
			holder.setGone(R.id.imgPremium, true);
		} else {
			holder.setGone(R.id.imgPremium, false);
		}
		// The source string has the form year-month-dayThh:mm:ss. It is rewritten as the day, a
		// short month name, a comma and the year, and the end date gets a "to " prefix.
		holder.setText(R.id.txt_from_date, "" + AppUtils.changeDateFormat(model.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
		holder.setText(R.id.txt_to_date, "to " + AppUtils.changeDateFormat(model.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
		holder.setText(com.norvirex.cau.R.id.tvLocation, model.getCityName());

		ImageView imgCover = holder.getView(R.id.img_bg);

		// When there is no cover photo URL, the bundled about drawable is shown instead of a
		// remote load.
		if (AppUtils.isEmptyString(model.getCoverPhoto())) {
			imgCover.setImageResource(R.drawable.about);
		} else {
			AppUtils.loadImage(context, model.getCoverPhoto(), imgCover, false, false, -1, false, null, "l", "tournament_cover/");
		}

		CardView cvMatchStatus = holder.getView(R.id.cvMatchStatus);

		// Type 1 gives Ongoing on red, type 2 gives Upcoming on light orange, and any other value,
		// including 0 or negatives, gives Past on dark gray. The chip text is shown in all three
		// cases.
		if (model.getType() == 1) {
			//live
			holder.setGone(com.norvirex.cau.R.id.tvMatchType, true);
			holder.setText(com.norvirex.cau.R.id.tvMatchType, "Ongoing");
			cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.red_text));
		} else if (model.getType() == 2) {
			//upcoming
			holder.setGone(com.norvirex.cau.R.id.tvMatchType, true);
			holder.setText(com.norvirex.cau.R.id.tvMatchType, "Upcoming");
			cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange_light));
		} else {
			//past
			holder.setGone(com.norvirex.cau.R.id.tvMatchType, true);
			holder.setText(com.norvirex.cau.R.id.tvMatchType, "Past");
			cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dark_gray));
		}

		// The click listener is only registered when the flag is set, so the adapter's child-click
		// callback receives taps on the icon only in that mode.
		if(notificationEnabled){
			holder.setGone(R.id.imgNotification,true);
			holder.addOnClickListener(R.id.imgNotification);
		}else{
			holder.setGone(R.id.imgNotification,false);
		}


		NorviRex.getInstance().isUserMissing();
		// The follow button is hidden on every row.
		holder.setGone(com.norvirex.cau.R.id.btnFollow, false);

	}

}
