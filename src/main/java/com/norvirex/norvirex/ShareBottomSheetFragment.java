/*
 * A bottom sheet that shares a picture and text to one chosen app or through the system chooser.
 * newInstance keeps the bitmap in a field, and the other settings come from the arguments, read
 * through arg. Each button method passes a package name to share, which checks that the app is
 * installed, hands everything to AppUtils.shareImage and closes the sheet.
 */
package com.norvirex.norvirex;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.AppUtils;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The share sheet: offers WhatsApp, Facebook, Instagram, Twitter or the system chooser for a
 * picture (given to newInstance, may be null) and the text and labels the caller puts in the
 * arguments (extra_share_type, dialog_title, extra_share_text, extra_is_share,
 * extra_share_content_type, extra_share_content_name).
 */
public class ShareBottomSheetFragment extends BottomSheetDialogFragment {

    public LinearLayout layMain;
    public ProgressBar progressBar;

    /**
     * Set only through newInstance, not the arguments; may be null.
     */
    private Bitmap bitmap;
    private Unbinder unbinder;

    public static ShareBottomSheetFragment newInstance(Bitmap bitmap) {
        ShareBottomSheetFragment fragment = new ShareBottomSheetFragment();
        fragment.bitmap = bitmap;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_bottom_sheet, container, false);
        unbinder = ButterKnife.bind(this, view);
        String title = arg("dialog_title");
        android.widget.TextView tvTitle = view.findViewById(R.id.tvTitle);
        // The title label keeps its layout text unless the arguments hold a non-empty
        // dialog_title.
        if (tvTitle != null && !AppUtils.isEmptyString(title)) {
            tvTitle.setText(title);
        }
        return view;
    }

    private String arg(String key) {
        // Null when there are no arguments or the key is absent, so every optional setting may
        // arrive as null.
        return getArguments() == null ? null : getArguments().getString(key);
    }

    /** Shares to the app with the given package, or through the chooser when it is empty. */
    private void share(String targetPackage) {
        if (getActivity() == null) {
            return;
        }
        // An empty package skips the install check; a missing app only shows a toast and leaves
        // the sheet open for another choice.
        if (!AppUtils.isEmptyString(targetPackage) && !AppUtils.isAppInstalled(targetPackage, getActivity())) {
            AppUtils.showToast(getActivity(), getString(R.string.app_not_installed), AppUtils.TOAST_ERROR, false);
            return;
        }
        // The chooser is used unless the caller put extra_is_share false; with no arguments or no
        // such key it is used.
        boolean useChooser = getArguments() == null || getArguments().getBoolean("extra_is_share", true);
        AppUtils.shareImage(getActivity(), bitmap, arg("extra_share_type"), arg("dialog_title"), arg("extra_share_text"),
                useChooser, arg("extra_share_content_type"), arg("extra_share_content_name"), targetPackage);
        dismiss();
    }

    public void onWhatsAppClick() {
        share("com.whatsapp");
    }

    public void onFacebookClick() {
        share("com.facebook.katana");
    }

    public void onInstagramClick() {
        share("com.instagram.android");
    }

    public void onTwitterClick() {
        share("com.twitter.android");
    }

    public void onMoreClick() {
        // The empty package means no target app, so share goes through the chooser.
        share("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView; null when the view was never
        // created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
