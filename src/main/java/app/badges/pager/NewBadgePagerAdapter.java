/*
 * Builds one celebratory page per newly earned badge, each showing the badge icon, name and
 * description with the player's photo and a formatted line carrying the player's name. Unlike the
 * gamification pager, every page uses the same passed-in player and has no click handling. Pages
 * are plain views matched by identity and removed on destroy. celebrate runs a confetti burst on a
 * given view from a posted Runnable.
 */
package app.badges.pager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.util.AppUtils;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Player;

import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class NewBadgePagerAdapter extends PagerAdapter {
    public List<Gamification> badges;
    public Context context;
    public LayoutInflater inflater;
    public View rootView;
    public Player player;

    public NewBadgePagerAdapter(Context context, List<Gamification> badges, Player player) {
        this.context = context;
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
        // Reads the live list, so the position must stay below badges.size().
        Gamification badge = badges.get(position);

        rootView = inflater.inflate(R.layout.raw_new_badge_pager, container, false);

        ImageView ivBadge = rootView.findViewById(R.id.ivBadge);
        KonfettiView viewKonfetti = rootView.findViewById(R.id.viewKonfetti);
        CircleImageView ivPlayerPhoto = rootView.findViewById(R.id.ivPlayerPhoto);
        TextView tvPlayerName = (com.norvirex.android.view.TextView) rootView.findViewById(R.id.tvPlayerName);
        TextView tvName = (com.norvirex.android.view.TextView) rootView.findViewById(R.id.tvName);
        TextView tvDesc = (com.norvirex.android.view.TextView) rootView.findViewById(R.id.tvDesc);

        tvName.setText(badge.getName());
        tvDesc.setText(badge.getDescription());
        // An empty icon shows the placeholder drawable instead of a network load.
        if (AppUtils.isEmptyString(badge.getIcon()))
            ivBadge.setImageResource(R.drawable.ic_placeholder_player);
        else
            AppUtils.loadImage(context, badge.getIcon(), ivBadge, true, true, -1, false, null, "m", "gamification_icon/");

        // Requires a non-null player, since its photo and name are read without a check.
        if (AppUtils.isEmptyString(player.getPhoto()))
            ivPlayerPhoto.setImageResource(R.drawable.ic_placeholder_player);
        else
            AppUtils.loadImage(context, player.getPhoto(), ivPlayerPhoto, true, true, -1, false, null, "m", "user_profile/");
        // new_badge_got is a format string that takes the player's name as its argument.
        tvPlayerName.setText(context.getString(R.string.new_badge_got, player.getName()));
        container.addView(rootView);

        rootView.setTag("myview" +position);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void celebrate(KonfettiView viewKonfetti) {
        // Handler() binds to the calling thread's Looper, so celebrate must run on a thread with
        // one; posting defers the work until after the current message, giving a just-added view a
        // chance to be laid out, since before layout its width and height are 0 and the burst
        // would start at the top-left corner.
        Handler h = new Handler();
        h.post(new Runnable() {

            @Override
            public void run() {
                int screenWidth = viewKonfetti.getWidth();
                int screenHeight = viewKonfetti.getHeight();
                // The emitter sits at the horizontal centre and two fifths down: for a 1080x1920
                // view, x = 540 and y = (1920/5)*2 = 768; integer division truncates, so a height
                // of 1001 gives 200*2 = 400.
                int fivePartX = screenWidth / 2;
                int twoFourthY = (screenHeight / 5) * 2;
                ParticleSystem particleSystem = viewKonfetti.build();
                particleSystem.addColors(Color.parseColor("#f99f0d"));
                // Particles fly in every direction, 0 to 359 degrees, at speeds 5 to 10, each
                // living up to 10 seconds and fading out.
                particleSystem.setDirection(0, 359);
                particleSystem.setSpeed(5, 10);
                particleSystem.setFadeOutEnabled(true);
                particleSystem.setTimeToLive(10 * 1000L);
                particleSystem.addShapes(Shape.RECT);
                particleSystem.addSizes(new Size(7, 2f));
                particleSystem.setPosition(fivePartX, twoFourthY);
                // Emits 500 particles per second for 60 seconds.
                particleSystem.streamFor(500, 60 * 1000L);
            }
        });


    }
}
