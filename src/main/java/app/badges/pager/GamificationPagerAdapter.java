/*
 * Builds one page per badge for a view pager, showing a locked badge as its icon alone and an
 * unlocked one with the icon plus the holder's photo, name and pro tag. The holder comes from the
 * badge itself when it names a player, otherwise from the player passed in. Clicks are routed
 * outward: the match button opens the scoreboard for the badge's match, and tapping the photo asks
 * the hosting context, through BadgeActionListener, to prompt for a photo. Pages are plain views,
 * so isViewFromObject compares by identity and destroyItem just detaches the view.
 */
package app.badges.pager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import app.util.AppUtils;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;

import java.util.List;

public class GamificationPagerAdapter extends PagerAdapter {
    public List<Gamification> badges;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Holds only the most recently inflated page; each instantiateItem call overwrites it.
     */
    public View rootView;
    public Player player;

    public BadgeActionListener listener;

    public GamificationPagerAdapter(Context context, List<Gamification> badges, Player player) {
        this.context = context;
        // The context must implement BadgeActionListener, or this cast throws ClassCastException
        // at construction.
        this.listener = (BadgeActionListener) context;
        this.badges = badges;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.player = player;
    }

    @Override
    public int getCount() {
        return badges.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reads the live list, so the position must stay below badges.size(), as getCount reports.
        Gamification badge = badges.get(position);

        rootView = inflater.inflate(R.layout.raw_gamification_pager, container, false);

        ImageView ivBadge = rootView.findViewById(R.id.ivBadge);
        ImageView ivProTag = rootView.findViewById(R.id.ivProTag);
        CircleImageView ivUnlockedBadge = rootView.findViewById(R.id.ivUnlockedBadge);
        CircleImageView ivPlayerPhoto = rootView.findViewById(R.id.ivPlayerPhoto);
        TextView tvPlayerName = (com.norvirex.android.view.TextView) rootView.findViewById(R.id.tvPlayerName);
        TextView tvName = (com.norvirex.android.view.TextView) rootView.findViewById(R.id.tvName);
        TextView tvDesc = (com.norvirex.android.view.TextView) rootView.findViewById(R.id.tvDesc);
        Button btnViewMatch = (com.norvirex.android.view.Button) rootView.findViewById(R.id.btnViewMatch);

        tvName.setText(badge.getName());
        tvDesc.setText(badge.getDescription());
        // Visible only for a positive match id; 0 or a negative id hides the button.
        btnViewMatch.setVisibility(badge.getMatchId() > 0 ? View.VISIBLE : View.GONE);
        btnViewMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is captured per page, so each page's button opens the scoreboard for
                // its own match id.
                Intent i = new Intent(context, ScoreBoardActivity.class);
                i.putExtra("showHeroes", true);
                i.putExtra("fromMatch", true);
                i.putExtra("match_id", badge.getMatchId());
                i.putExtra("extra_from_notification", true);
                context.startActivity(i);
            }
        });

        ivPlayerPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a player still using the default photo is prompted
                if (player != null) {
                    // A player with no photo set is not prompted here.
                    if (player.getPhoto() != null && player.getPhoto().contains("default.png")) {
                        listener.onPhotoClick();
                    }
                }
            }
        });

        // Locked badges hide the holder's photo, name and pro tag and show the icon in the plain
        // ImageView instead of the circular one.
        if (badge.isLocked()) {
            ivPlayerPhoto.setVisibility(View.GONE);
            tvName.setTextColor(ContextCompat.getColor(context, com.paytm.pgsdk.R.color.white));
            tvPlayerName.setVisibility(View.GONE);
            ivUnlockedBadge.setVisibility(View.GONE);
            ivBadge.setVisibility(View.VISIBLE);
            // An empty icon uses the placeholder drawable instead of a network load.
            if (AppUtils.isEmptyString(badge.getIcon()))
                ivBadge.setImageResource(R.drawable.ic_placeholder_player);
            else
                AppUtils.loadImage(context, badge.getIcon(), ivBadge, true, true, -1, false, null, "m", "gamification_icon/");
            ivProTag.setVisibility(View.GONE);
        } else {
            // Unlocked badges swap to the circular icon view and show the photo view.
            ivPlayerPhoto.setVisibility(View.VISIBLE);
            ivUnlockedBadge.setVisibility(View.VISIBLE);
            ivBadge.setVisibility(View.GONE);
            if (AppUtils.isEmptyString(badge.getIcon()))
                ivUnlockedBadge.setImageResource(R.drawable.ic_placeholder_player);
            else
                AppUtils.loadImage(context, badge.getIcon(), ivUnlockedBadge, true, true, -1, false, null, "m", "gamification_icon/");
            tvName.setTextColor(ContextCompat.getColor(context, R.color.green_background_color));
            // A player name on the badge wins over the passed-in player; when both are absent, the
            // photo view stays visible but unfilled and the name and pro tag keep their layout
            // state.
            if (!AppUtils.isEmptyString(badge.getPlayerName())) {
                if (AppUtils.isEmptyString(badge.getPlayerPhoto()))
                    ivPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player);
                else
                    AppUtils.loadImage(context, badge.getPlayerPhoto(), ivPlayerPhoto, true, true, -1, false, null, "m", "user_profile/");
                tvPlayerName.setVisibility(View.VISIBLE);
                tvPlayerName.setText(badge.getPlayerName());

                // The tag shows only when the flag equals exactly 1.
                ivProTag.setVisibility(badge.getIsPlayerPro() == 1 ? View.VISIBLE : View.GONE);
            } else if (player != null) {
                if (AppUtils.isEmptyString(player.getPhoto()))
                    ivPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player);
                else
                    AppUtils.loadImage(context, player.getPhoto(), ivPlayerPhoto, true, true, -1, false, null, "m", "user_profile/");
                tvPlayerName.setVisibility(View.VISIBLE);
                tvPlayerName.setText(player.getName());
                ivProTag.setVisibility(player.getIsPlayerPro() == 1 ? View.VISIBLE : View.GONE);
            }

        }

        container.addView(rootView);

        // Tags each page "myview" plus its position, e.g. "myview2" for the third page, so its
        // view can be looked up by tag.
        rootView.setTag("myview" +position);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; nothing else is kept per page.
        container.removeView((View) object);
    }

    public interface BadgeActionListener {
        void onPhotoClick();
    }
}
