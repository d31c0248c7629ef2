/*
 * Fills notification rows in a list, showing for each record the message, an age label, a photo
 * and a read or unread card colour. convert builds the message in stages. It prefixes a quiz or
 * poll title for admin newsfeed items and swaps the ((time)) placeholder for a reformatted
 * timestamp. It then either highlights the link text and time with spans or renders the whole
 * message as HTML. removeItem deletes one entry from the adapter's backing list and tells the
 * RecyclerView which row went away.
 */
package com.norvirex.norvirex.notification;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.util.AppUtils;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.NotificationModel;

import java.util.List;

public class NotificationAdapter extends BaseQuickAdapter<NotificationModel, BaseViewHolder> {
    public Context context;

    public NotificationAdapter(Context context, List<NotificationModel> data) {
        super(R.layout.raw_notification, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, final NotificationModel model) {
        helper.setText(R.id.tvMag, model.getNotificationMsg().trim());
        helper.setText(com.norvirex.cau.R.id.tvAgo, model.getAgo());

        String msg = model.getNotificationMsg().trim();
        final String text = model.getLinkText();
        TextView tvMsg = (com.norvirex.android.view.TextView) helper.getView(R.id.tvMag);
        String time = model.getTime();
        // A null type skips the quiz or poll prefix entirely, and the message is shown as
        // received.
        if (model.getType() != null) {
            // Both flags compare the link text against a constant, so a null link text is
            // simply not a quiz or poll.
            boolean isAdminQuiz = model.getType().equalsIgnoreCase("ADMIN_NEWSFEED") && "quiz".equalsIgnoreCase(model.getLinkText());
            boolean isAdminPoll = model.getType().equalsIgnoreCase("ADMIN_NEWSFEED") && "poll".equalsIgnoreCase(model.getLinkText());
            if (isAdminQuiz) {
                msg = context.getString(R.string.quiz_title) + " " + msg;
            } else if (isAdminPoll) {
                msg = context.getString(R.string.poll_title) + " " + msg;
            }
        }

        // Replace the time placeholder with the formatted notification time
        if (!AppUtils.isEmptyString(time) && msg.contains("((time))")) {
            // The reformatted value replaces time itself, so the later highlighting step searches
            // the message for the "dd MMM, hh:mm a" form rather than the raw timestamp.
            time = AppUtils.changeDateFormat(time, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, hh:mm a");
            Logger.log("TIME "+time);
            msg = msg.replace("((time))", time);
        }
        // Only the first occurrence of the link text is coloured and bolded, because start comes
        // from indexOf. The span ends at start plus the text's length.
        if (!AppUtils.isEmptyString(text) && msg.contains(text)) {
            int start = msg.indexOf(text);
            Logger.log("POS "+helper.getLayoutPosition()+"   "+text+" INDEXT "+msg.indexOf(text)+"  LAST INDEX "+msg.lastIndexOf(text));

            SpannableString sb = new SpannableString(msg);
            sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.green_background_color)),
                               start,start + text.length(),
                               Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new StyleSpan(Typeface.BOLD), start, start + text.length(), 0);
            // If the message had no placeholder, time is still the raw string and is highlighted
            // only when that exact raw text appears in the message.
            if (!AppUtils.isEmptyString(time) && msg.contains(time)) {
                int timeIndex = msg.indexOf(time);
                sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_text)),
                        timeIndex, timeIndex + time.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new StyleSpan(Typeface.BOLD), timeIndex, timeIndex + time.length(), 0);
            }

            tvMsg.setText(sb, TextView.BufferType.SPANNABLE);
            tvMsg.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            // Without a matching link text, no spans are added, and any HTML tags in the message
            // are rendered as formatting.
            tvMsg.setText(Html.fromHtml(msg));
        }

        final ImageView coverPhoto = helper.getView(com.norvirex.cau.R.id.imgPlayer);
        // An empty photo loads an empty path with default_player as its drawable, while a present
        // photo passes -1 in that slot.
        if (AppUtils.isEmptyString(model.getPhoto())) {
            AppUtils.loadImage(mContext, "", coverPhoto, true, true, R.drawable.default_player, false, null, "", "");
        } else {
            AppUtils.loadImage(mContext, model.getPhoto(), coverPhoto, true, true, -1, false, null, "", "");
        }

        helper.addOnClickListener(com.norvirex.cau.R.id.imgPlayer);
        // Tapping the photo opens it in full-size view using the record's photo value.
        coverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showFullImage(context, model.getPhoto());

            }
        });

        CardView cardView;
        cardView = helper.getView(R.id.card_view);

        // The status is compared ignoring case. Any value other than UNREAD, such as READ, gets
        // the white card background.
        if (model.getStatus().equalsIgnoreCase("UNREAD")) {

            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.unread_notification));
        } else {
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
        }
    }

    /**
     * Positions at or past the end of the list are ignored. Only a removal that actually happened
     * is announced to the RecyclerView.
     */
    public void removeItem(int position) {
        if (getData().size() > position) {
            getData().remove(position);
            notifyItemRemoved(position);
        }
    }
}
