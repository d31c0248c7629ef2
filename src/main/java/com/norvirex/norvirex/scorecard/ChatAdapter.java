package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchChat;

import java.util.List;

import app.util.AppUtils;

/**
 * The rows of a match's viewer chat: the user's own messages on the right, the others' on the
 * left (MatchChat's item type), each with the sender's name, the text and the sender's photo.
 */
public class ChatAdapter extends BaseMultiItemQuickAdapter<MatchChat, BaseViewHolder> {

    private final Context context;

    public ChatAdapter(Context context, List<MatchChat> data) {
        super(data);
        this.context = context;
        addItemType(MatchChat.CHAT_MY_MSG, R.layout.raw_chat_user_me);
        addItemType(MatchChat.CHAT_OTHER_MSG, R.layout.raw_chat_user_other);
    }

    @Override
    protected void convert(BaseViewHolder holder, MatchChat chat) {
        holder.setText(R.id.messageView, chat.getTextMsg());
        holder.setText(R.id.timeView, chat.getItemType() == MatchChat.CHAT_MY_MSG ? chat.getCreatedData()
                : chat.getUserName() + (AppUtils.isEmptyString(chat.getCreatedData()) ? "" : "  " + chat.getCreatedData()));
        ImageView photo = holder.getView(R.id.playerImage);
        AppUtils.loadImage(context, chat.getPhotoUrl(), photo, false, false, -1, false,
                null, "m", "user_profile/");
    }
}
