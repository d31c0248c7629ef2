/*
 * Shows a dialog that pages through newly earned badges. It starts at the page given in the
 * arguments, hides the left or right arrow at either end, and plays confetti on each page that
 * becomes visible. The "badges_list" and "position" arguments must be set before the view is
 * created. Pages are found by the tag "myview" plus their index. For sharing, btnShare leads to
 * shareCurrentBadge, which after 200 ms calls shareView. shareView may ask for storage permission,
 * with request code 102 handled in onRequestPermissionsResult. shareBitmap then draws the page
 * into a bitmap for ShareBottomSheetFragment.
 */
package com.norvirex.norvirex.badges;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;
import app.badges.pager.NewBadgePagerAdapter;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

import nl.dionsegijn.konfetti.KonfettiView;

public class NewBadgeFragment extends DialogFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPagerBadge)
    public ViewPager viewPagerBadge;
    @BindView(R.id.ivLeft)
    public ImageButton ivLeft;
    @BindView(R.id.ivRight)
    public ImageButton ivRight;
    /**
     * Index of the starting page, read from the arguments; it is not updated as the user pages.
     */
    public int position;
    /**
     * This empty list is replaced by the argument list in onCreateView.
     */
    public ArrayList<Gamification> badges = new ArrayList<>();
    public NewBadgePagerAdapter badgeAdapter;
    public KonfettiView konfettiView;
    /**
     * Stays null when no user is signed in; sharing then uses the guest string as the content
     * name.
     */
    public Player player;

    public static NewBadgeFragment newInstance() {
        return new NewBadgeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog has no title and uses the app's DialogStyle theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.raw_dialog_new_badge, container);
        ButterKnife.bind(this, v);

        // getArguments() must be set; a missing "position" starts at page 0.
        badges = getArguments().getParcelableArrayList("badges_list");
        position = getArguments().getInt("position", 0);

        // A Player is built from the current user only when one is present; otherwise the adapter
        // gets null.
        if (!NorviRex.getInstance().isUserMissing()) {
            player = new Player();
            player.setName(NorviRex.getInstance().getCurrentUser().getName());
            player.setPhoto(NorviRex.getInstance().getCurrentUser().getProfilePhoto());
        }

        badgeAdapter = new NewBadgePagerAdapter(getActivity(), badges, player);
        viewPagerBadge.setAdapter(badgeAdapter);
        viewPagerBadge.addOnPageChangeListener(this);
        viewPagerBadge.setCurrentItem(position);
        // Example with three badges: at position 0 the left arrow is hidden, at 1 both show, at 2
        // the right arrow is hidden. With a single badge, both are hidden.
        ivLeft.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
        ivRight.setVisibility((position == badges.size() - 1) ? View.GONE : View.VISIBLE);

        // The 200 ms delay gives the pager time to create its pages. The lookup uses the tag of
        // the current page, so confetti plays on the visible starting page once it is laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The binding's unbind sets viewPagerBadge to null, so the delayed task checks it
                // before use.
                if (viewPagerBadge != null) {
                    View view = viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem());
                    // If the page has not been created within the delay, no confetti plays.
                    if (view != null) {
                        konfettiView = view.findViewById(com.norvirex.cau.R.id.viewKonfetti);
                        badgeAdapter.celebrate(konfettiView);
                    }
                }

            }
        }, 200);

        return v;
    }

    @OnClick({com.norvirex.cau.R.id.btnClose})
    public void btnBack(View v) {
        getDialog().dismiss();
    }

    @OnClick({R.id.btnViewAll})
    public void btnViewAll(View v) {
        // Unlike the intro dialog, this always starts BadgesActivity, whatever the host activity
        // is.
        startActivity(new Intent(getActivity(), BadgesActivity.class));
        AppUtils.activityChangeAnimation(getActivity(), true);
        getDialog().dismiss();
    }

    @OnClick({com.norvirex.cau.R.id.btnShare})
    public void btnShare(View v) {
        // The current page is looked up at tap time, so confetti plays on the badge being shared.
        View page = viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem());
        // A missing page only skips the confetti; sharing still goes ahead.
        KonfettiView currentKonfetti = (page != null) ? (KonfettiView) page.findViewById(com.norvirex.cau.R.id.viewKonfetti) : null;
        if (currentKonfetti != null) {
            badgeAdapter.celebrate(currentKonfetti);
        }
        shareCurrentBadge();
    }

    @OnClick({R.id.ivLeft})
    public void ivLeft(View v) {
        // arrowScroll moves by one page; onPageSelected then updates the arrows and plays
        // confetti.
        viewPagerBadge.arrowScroll(View.FOCUS_LEFT);
    }

    @OnClick({R.id.ivRight})
    public void ivRight(View v) {
        viewPagerBadge.arrowScroll(View.FOCUS_RIGHT);
    }

    @Override
    public void onPageSelected(int position) {
        // Same arrow rule as on creation, applied to the newly selected page.
        ivLeft.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
        ivRight.setVisibility((position == badges.size() - 1) ? View.GONE : View.VISIBLE);

        View view = viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem());
        if (view != null) {
            // Confetti plays on every page the user moves to, not just the first one.
            KonfettiView konfettiView = view.findViewById(com.norvirex.cau.R.id.viewKonfetti);
            badgeAdapter.celebrate(konfettiView);
        }


    }

    /**
     * Required by OnPageChangeListener; nothing happens while a page scrolls.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 102 is the request code used in shareView's permission request.
            case 102:
                // The permission is checked again instead of reading grantResults. On success, the
                // page shared is the one current when the result arrives.
                if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareBitmap(viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem()));
                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.permission_not_granted), Toast.LENGTH_LONG, false);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Below Android M, storage permission is granted at install, so the bitmap is shared at once.
     */
    public final void shareView(final View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareBitmap(view);
        } else {
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareBitmap(view);
            } else { // show permission dialog
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The dialog's button can be tapped after this fragment is detached;
                        // requestPermissions would then throw, so the click is ignored.
                        if (!isAdded()) {
                            return;
                        }
                        // Only the action button requests the permission; any other button just
                        // lets the dialog close without a request.
                        if (view.getId() == com.norvirex.cau.R.id.btnAction) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    }
                };
                AppUtils.showPermissionDialog(getActivity(), R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), listener, false);
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Same tolerant add as in the intro dialog: failures are printed and the dialog is simply
        // not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public final void shareBitmap(View view) {
        try {

            Bitmap bitmap;
            // A null view, or one with zero width or height (not yet laid out), throws here and is
            // caught below, so nothing is shared.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(bitmap);
            view.draw(c);
            // This runs after draw, so the background is still in the bitmap; on screen the page
            // loses it.
            view.setBackgroundResource(0);

            ShareBottomSheetFragment fragmentShareTypeDialog = ShareBottomSheetFragment.newInstance(bitmap);
            Bundle args = new Bundle();
            String shareType = "image/*";
            String dialogTitle = ("Share via");
            args.putString("extra_share_type", shareType);
            args.putString("dialog_title", dialogTitle);
            args.putString("extra_share_text", "");
            args.putBoolean("extra_is_share", true);
            args.putString("extra_share_content_type", "Badges share");
            // The share content name is the player's name, or the guest string when no user is
            // signed in.
            args.putString("extra_share_content_name", (player != null) ? player.getName() : getString(R.string.guest));

            fragmentShareTypeDialog.setArguments(args);
            // getTag() of a fragment not yet added returns null, so the share sheet is shown with
            // a null tag.
            fragmentShareTypeDialog.show(getActivity().getSupportFragmentManager(), fragmentShareTypeDialog.getTag());

        } catch (Exception e) {
            // Any failure in capture or showing is only printed; the user gets no message.
            e.printStackTrace();
        }
    }

    public final void shareCurrentBadge() {
        // The page is looked up at tap time, so the badge that was visible when tapped is the one
        // shared, even if the user pages during the delay.
        final View view = viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shareView(view);
            }
        }, 200);
    }
}
