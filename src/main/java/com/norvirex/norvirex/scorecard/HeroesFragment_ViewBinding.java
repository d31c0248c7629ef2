/*
 * Connects a HeroesFragment to the views of its inflated layout. The constructor finds each
 * required view in source and stores it in the matching fragment field. The unbind method clears
 * all of those fields and throws if it is called a second time. Any ID missing from the layout, or
 * bound to a view of another type, makes construction fail with an exception.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class HeroesFragment_ViewBinding implements Unbinder {
	public HeroesFragment target;

	public HeroesFragment_ViewBinding(HeroesFragment target, View source) {
		this.target = target;

		target.rel_progress = Utils.findRequiredViewAsType(source, R.id.rel_progress, "field 'rel_progress'", RelativeLayout.class);
		// The viewEmpty field is looked up without a type, so any view with this ID fits; every
		// other lookup is checked against the class it names.
		target.viewEmpty = Utils.findRequiredView(source, com.norvirex.cau.R.id.viewEmpty, "field 'viewEmpty'");
		target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvTitle, "field 'tvTitle'", TextView.class);
		target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvDetail, "field 'tvDetail'", TextView.class);
		target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivImage, "field 'ivImage'", ImageView.class);
		target.img_like = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'img_like'", ImageView.class);
		target.layBottom = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.layBottom, "field 'layBottom'", LinearLayout.class);
		// The btnEndorse field is bound as a TextView, and btnLike further down as an ImageView,
		// so those fields must accept these types.
		target.btnEndorse = Utils.findRequiredViewAsType(source, R.id.btnEndorse, "field 'btnEndorse'", TextView.class);
		target.tvShare = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.tvShare, "field 'tvShare'", TextView.class);
		target.btnLike = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'btnLike'", ImageView.class);
		target.ivShare = Utils.findRequiredViewAsType(source, com.norvirex.cau.R.id.ivShare, "field 'ivShare'", ImageView.class);
		target.layEndorse = Utils.findRequiredViewAsType(source, R.id.layEndorse, "field 'layEndorse'", RelativeLayout.class);
		target.layShare = Utils.findRequiredViewAsType(source, R.id.layShare, "field 'layShare'", RelativeLayout.class);
		target.btnChanHero = Utils.findRequiredViewAsType(source, R.id.btnChanHero, "field 'btnChanHero'", Button.class);
	}

	@Override
	public void unbind() {
		HeroesFragment target = this.target;
		// The target is cleared before the fields, so a repeated unbind throws here and never
		// touches the fragment again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rel_progress = null;
		target.viewEmpty = null;
		target.tvTitle = null;
		target.tvDetail = null;
		target.ivImage = null;
		target.img_like = null;
		target.layBottom = null;
		target.btnEndorse = null;
		target.tvShare = null;
		target.btnLike = null;
		target.ivShare = null;
		target.layEndorse = null;
		target.layShare = null;
		target.btnChanHero = null;
	}
}
