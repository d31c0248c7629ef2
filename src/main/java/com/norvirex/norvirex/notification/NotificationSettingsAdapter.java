/*
 * Binds each NotificationCategory to a row with a title, a description and a switch. The switch
 * shows item.isEnabled, and a toggle writes the new value back to the item before telling the
 * listener. showSwitch is fixed at construction. canChange and listener are read at bind time, so
 * they are set before the adapter is attached.
 */
package com.norvirex.norvirex.notification;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.NotificationCategory;

import java.util.List;

/**
 * Rows of notification categories (a tap opens the category) or of settings, each with a switch.
 */
public class NotificationSettingsAdapter extends BaseQuickAdapter<NotificationCategory, BaseViewHolder> {

    private final boolean showSwitch;
    public OnSettingChangeListener listener;
    public boolean canChange = true;

    public interface OnSettingChangeListener {
        void onSettingChanged(NotificationCategory setting, boolean enabled);
    }

    public NotificationSettingsAdapter(List<NotificationCategory> data, boolean showSwitch) {
        super(R.layout.raw_notification_setting, data);
        this.showSwitch = showSwitch;
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationCategory item) {
        helper.setText(R.id.tvTitle, item.categoryName);
        helper.setText(R.id.tvDetail, item.description);
        // The detail line's visibility follows whether the description is non-empty.
        helper.setGone(R.id.tvDetail, item.description != null && !item.description.isEmpty());
        helper.setGone(R.id.switchSetting, showSwitch);
        CompoundButton switchSetting = helper.getView(R.id.switchSetting);
        // A recycled row still holds the previous item's listener. Clearing it before setChecked
        // keeps a rebind from changing that item or firing a save, including the rebind after a
        // failed save is reverted.
        switchSetting.setOnCheckedChangeListener(null);
        switchSetting.setChecked(item.isEnabled);
        // When canChange is false, the switch shows the state but cannot be toggled.
        switchSetting.setEnabled(canChange);
        switchSetting.setOnCheckedChangeListener((button, checked) -> {
            // The item is updated before the listener runs, so the listener can set it back if the
            // save fails.
            item.isEnabled = checked;
            if (listener != null) {
                listener.onSettingChanged(item, checked);
            }
        });
    }
}
