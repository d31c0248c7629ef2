/*
 * Fills one list row per refer-and-earn step through BRVAH's convert callback, setting texts, an
 * icon, visibility flags and a progress-line colour from the ReferEarnStep. Taps on btnAction,
 * lnrActiveView and btnContact are not handled here; they reach the adapter's item-child click
 * listener. Visibility calls on the same view run in order, so a later setGone on a view overrides
 * an earlier one. The type branch at the end runs last and has the final say.
 */
package com.norvirex.norvirex.login

import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.cau.R
import com.norvirex.norvirex.model.ReferEarnStep

class ReferAndEarnAdapterKt(layoutResId: Int, data: ArrayList<ReferEarnStep>) : BaseQuickAdapter<ReferEarnStep, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ReferEarnStep) {
        helper.setText(R.id.tvTitle,item.title)
        helper.setText(R.id.btnAction,item.buttonText)
        helper.setText(com.norvirex.norvirex.R.id.tvRemaining,item.remainingText)
        helper.setText(com.norvirex.norvirex.R.id.tvRedeemTitle,item.afterRedeem?.text)


        helper.addOnClickListener(R.id.btnAction)
        helper.addOnClickListener(com.norvirex.norvirex.R.id.lnrActiveView)
        helper.addOnClickListener(R.id.btnContact)

        // An empty photo falls back to the bundled promo icon. Otherwise an unlocked step
        // (isUnlock 1) loads activePhoto and a locked one loads photo, although only photo was
        // checked for emptiness.
        if(AppUtils.isEmptyString(item.photo)){
            helper.setImageResource(com.norvirex.norvirex.R.id.ivIcon,com.norvirex.norvirex.R.drawable.promo_code_icon)
        }else{
            if(item.isUnlock==1){
                AppUtils.setImageFromUrl(mContext,item.activePhoto,helper.getView(com.norvirex.norvirex.R.id.ivIcon),true,true,-1,false,null,"","",)
            }else{
                AppUtils.setImageFromUrl(mContext,item.photo,helper.getView(com.norvirex.norvirex.R.id.ivIcon),true,true,-1,false,null,"","",)
            }
        }

        // setGone(id, true) shows the view and false hides it, so each flag equal to 1 here makes
        // its section visible.
        helper.setGone(com.norvirex.norvirex.R.id.lnrReferView,item.isDisplayReferNow==1)
        helper.setGone(com.norvirex.norvirex.R.id.lnrRedeemView,item.isUnlock==1)
        // This visibility is replaced by the afterRedeem date check below and, for types other than
        // pro and market, by the else branch below. The last call wins.
        helper.setGone(com.norvirex.norvirex.R.id.tvRedeemDate,item.isRedeem==1)

        helper.setBackgroundColor(com.norvirex.norvirex.R.id.lnrProgressLine,if(item.isUnlock==1) ContextCompat.getColor(mContext,com.norvirex.norvirex.R.color.win_team) else ContextCompat.getColor(mContext,com.norvirex.norvirex.R.color.gray_divider))
        // The connector line shows under every row except the last: with 4 steps, positions 0 to 2
        // show it and position 3 hides it.
        helper.setGone(com.norvirex.norvirex.R.id.lnrProgressLine,helper.adapterPosition!=data.size-1)

        helper.setGone(com.norvirex.norvirex.R.id.tvRedeemDate,!AppUtils.isEmptyString(item.afterRedeem?.dateTime))
        helper.setGone(R.id.btnContact,false)

        // The pro test runs first, so a type containing both words, such as marketpro, gets the
        // Activated text. The date is reparsed from yyyy-MM-dd'T'HH:mm:ss into dd-MM-yyyy.
        if(item.type.contains("pro")){
            helper.setText(com.norvirex.norvirex.R.id.tvRedeemDate,"Activated on ${AppUtils.changeDateFormat(item.afterRedeem?.dateTime,"yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy")}")
            helper.setGone(com.norvirex.norvirex.R.id.lnrActiveView,item.isUnlock==1)
        }else if(item.type.contains("market")){
            helper.setText(com.norvirex.norvirex.R.id.tvRedeemDate,"Posted on ${AppUtils.changeDateFormat(item.afterRedeem?.dateTime,"yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy")}")
            helper.setGone(com.norvirex.norvirex.R.id.lnrActiveView,item.isUnlock==1)
        }else{
            // Other types always show the active view and never a redeem date. They show the contact
            // button instead once the step is unlocked.
            helper.setGone(com.norvirex.norvirex.R.id.lnrActiveView,true)
            helper.setGone(com.norvirex.norvirex.R.id.tvRedeemDate,false)
            helper.setGone(R.id.btnContact,item.isUnlock==1)
            helper.setText(R.id.btnContact,item.afterRedeem?.buttonText)
        }
    }
}
