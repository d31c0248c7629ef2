package com.norvirex.norvirex.user;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.ContactInviteModel;

import java.util.List;

/**
 * Rows of contacts to invite: the name and number, and the WhatsApp and SMS invite buttons (reported
 * as child clicks); an invited contact shows as invited.
 */
public class ContactsToInviteAdapter extends BaseQuickAdapter<ContactInviteModel, BaseViewHolder> {

    public Activity activity;

    public ContactsToInviteAdapter(int layoutResId, List<ContactInviteModel> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, ContactInviteModel item) {
        helper.setText(R.id.tvPlayerName, item.getName());
        helper.setText(R.id.tvMobile, item.getCountryCode() + " " + item.getMobile());
        helper.setText(R.id.tvInvite, item.isInvite() ? activity.getString(R.string.invited) : activity.getString(R.string.invite));
        helper.addOnClickListener(R.id.ivWhatsApp);
        helper.addOnClickListener(R.id.frmInviteSendSMS);
    }
}
