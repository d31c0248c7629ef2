/*
 * Shows the referral campaign screen for a signed-in user. It fetches the gift text, promo code
 * and invitee count, then fills in the text, the prize image and the gift photos. From there the
 * user can copy the code or share a screenshot of the page through a chosen app. Guests get a
 * sign-in prompt instead, and no request is made. The share choice is kept in fields, so that when
 * the storage permission must be asked for first, onRequestPermissionsResult can repeat the same
 * share once it is granted. The invitee badge lives in the options menu, so it is set both when
 * the response arrives and when the menu is rebuilt.
 */
package com.norvirex.norvirex.tournament;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.text.style.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.live.streaming.ImageSliderDialogFragment;
import app.logging.core.Logger;

import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.Media;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends AppCompatActivity {
    public final static String TAG = InviteFriendsActivity.class.getSimpleName();

    @BindView(R.id.tvText)
    public TextView txtText;
    @BindView(R.id.tvPriceName)
    public TextView txtPriceName;
    @BindView(R.id.tvPromoCode)
    public TextView txtPromoCode;
    @BindView(R.id.imgPricePhoto)
    public ImageView imgPricePhoto;
    @BindView(R.id.imgWhatsApp)
    public ImageView imgWhatsApp;
    @BindView(R.id.imgFacebook)
    public ImageView imgFacebook;
    @BindView(R.id.imgSms)
    public ImageView imgSms;
    @BindView(R.id.txtCopy)
    public TextView txtCopy;
    @BindView(R.id.btnLogin)
    public Button btnLogin;
    @BindView(R.id.llFullLayout)
    public LinearLayout llFullLayout;
    @BindView(R.id.llRootLayout)
    public LinearLayout llRootLayout;
    @BindView(R.id.layoutGuestUser)
    public View llGuestUser;
    @BindView(com.norvirex.cau.R.id.tvInfo)
    public TextView tvInfo;
    /**
     * Full URL of the prize photo, built from the price_photo path in the response; empty until
     * the response arrives.
     */
    public String imageUrl = "";

    @BindView(R.id.llGiftLayout)
    public LinearLayout llGiftLayout;
    @BindView(R.id.rvGift)
    public RecyclerView rvGiftView;
    /**
     * Gift photos from the response's photos array, handed to the image slider when the prize
     * image is tapped.
     */
    public ArrayList<Media> giftPhotos = new ArrayList<>();
    /**
     * Together with shareTarget, these record the last share button pressed, so the permission
     * callback can replay that share.
     */
    public boolean isFacebookShare, isSmsShare;
    public String shareTarget = "";
    /**
     * Badge text view inside the options menu; null until onCreateOptionsMenu runs.
     */
    public TextView countView;
    /**
     * Invitee counter from the response, 0 when the key is missing; shown on the badge and passed
     * to the invitee dialog.
     */
    public int inviteeCount = 0;
    public boolean hasInvitee;
    /**
     * Campaign text from the response, passed to the invitee dialog.
     */
    public String campaignDetail;
    /**
     * Progress dialog of the latest gift request, kept so onRestart can dismiss it before asking
     * again.
     */
    private Dialog giftDialog;
    /**
     * True from queuing the gift request until its callback runs.
     */
    private boolean giftRequestPending;

    public final void loadInviteeGift() {
        // Guests get the sign-in layout and the root layout is hidden; no progress dialog or
        // request is started.
        if (NorviRex.getInstance().isUserMissing()) {
            llGuestUser.setVisibility(View.VISIBLE);
            llRootLayout.setVisibility(View.GONE);
            return;
        }
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        giftDialog = dialog;
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                // Cleared on every response, error or success, so onRestart only retries a request
                // that never answered.
                giftRequestPending = false;
                // Each exit path dismisses the dialog itself.
                if (err != null) {
                    Logger.log("err " + err);
                    AppUtils.dismissProgressDialog(dialog);
                    DialogUtils.showError(InviteFriendsActivity.this, err.getMessage());
                } else {
                    Logger.debug(TAG, "onApiResponse: " + response.getData());
                    // A null payload is shown as a retry error; otherwise the Gson object is read
                    // again below as an org.json object through its string form.
                    JsonObject respData = (JsonObject) response.getData();
                    if (respData == null) {
                        AppUtils.dismissProgressDialog(dialog);
                        DialogUtils.showError(InviteFriendsActivity.this, "Please try again.");
                        return;
                    }
                    try {
                        JSONObject jsonObjData = new JSONObject(response.getData().toString());
                        // optString and optInt give empty text and 0 for missing keys, so only the
                        // photos lookup below can make parsing fail.
                        String text = jsonObjData.optString("text");
                        String price = jsonObjData.optString("price");
                        String priceName = jsonObjData.optString("price_name");
                        String priceImage = jsonObjData.optString("price_photo");
                        String promoCode = jsonObjData.optString("promo_code");
                        String footerInfo = jsonObjData.optString("footer_text");
                        campaignDetail = jsonObjData.optString("campaign_detail");
                        inviteeCount = jsonObjData.optInt("invitee_counter");
                        tvInfo.setText(footerInfo);
                        imageUrl = "https://media-host.example/" + priceImage;

                        // getJSONArray throws when photos is missing or not an array; the catch
                        // then shows the retry error, although the fields read above are already
                        // set.
                        JSONArray arrGift = jsonObjData.getJSONArray("photos");
                        for (int i = 0; i < arrGift.length(); i++) {
                            Media media = new Media();
                            media.setGiftDate(arrGift.getJSONObject(i));
                            // Photos are appended to the existing list in response order.
                            giftPhotos.add(media);
                        }

                        // Only the price is highlighted, so the price value inside the text
                        // appears in the semibold face.
                        ArrayList<String> keyWordArray = new ArrayList<>();
                        keyWordArray.add(price);
                        txtText.setText(buildHighlightedText(InviteFriendsActivity.this, text, keyWordArray));

                        txtPriceName.setText(priceName);
                        txtPromoCode.setText(promoCode);
                        // A count of 0 hides the badge and any other count shows the number; the
                        // call changes nothing until the menu exists.
                        if (inviteeCount > 0) {
                            hasInvitee = true;
                            updateCountBadge(inviteeCount);
                        } else {
                            hasInvitee = false;
                            updateCountBadge(0);
                        }
                        // Rebuilding the menu runs onCreateOptionsMenu, which sets the badge again
                        // from inviteeCount once countView exists.
                        invalidateOptionsMenu();
                        AppUtils.loadImage(getApplicationContext(), imageUrl, imgPricePhoto, false, false, -1, false, null, "", "");
                        AppUtils.dismissProgressDialog(dialog);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.dismissProgressDialog(dialog);
                        DialogUtils.showError(InviteFriendsActivity.this, "Please try again.");
                    }
                }

            }
        };
        // Set before queuing, so if the screen stops before a response is handled, the flag is
        // still true for onRestart.
        giftRequestPending = true;
        // The request is tagged get_invitee_gift, the same tag onStop cancels.
        ApiClient.enqueue("get_invitee_gift", NorviRex.apiService.getInviteeData(AppUtils.getRequestHeader(this), NorviRex.getInstance().getAccessToken2()), callback);
    }

    /**
     * Bolds the first occurrence of each keyword in the text. For text "Win 500 points" and
     * keyword "500", characters 4 to 7 are bolded. A keyword that is absent is skipped.
     */
    public final SpannableString buildHighlightedText(Context context, String textView, ArrayList<String> keyWord) {
        // The semibold font is loaded from assets on every call.
        Typeface typefaceBold = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_sourcesans_pro_semibold));
        SpannableString spannableString = new SpannableString(textView);
        for (int i = 0; i < keyWord.size(); i++) {
            // Skipping absent keywords avoids calling setSpan with a start of -1.
            if (textView.indexOf(keyWord.get(i)) < 0) {
                continue;
            }
            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right after the keyword take the bold
            // face as well.
            spannableString.setSpan(new CustomTypefaceSpan("", typefaceBold), textView.indexOf(keyWord.get(i)), textView.indexOf(keyWord.get(i)) + keyWord.get(i).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }
        return spannableString;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // Binding needs the content view set first, and it must come before loadInviteeGift, whose
        // guest branch touches bound views.
        ButterKnife.bind(this);
        loadInviteeGift();
        // Goes through the overridden setTitle, which styles the action bar title.
        setTitle(getString(R.string.title_game_is_on));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Gift thumbnails scroll horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(InviteFriendsActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvGiftView.setLayoutManager(layoutManager);

        //Copy promocode
        txtCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Honeycomb the older text clipboard takes the code. From Honeycomb on, the
                // clip is labelled Copied and a success message follows. Any exception is
                // swallowed with no message.
                int sdk = Build.VERSION.SDK_INT;
                try {
                    if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager clipboardManager = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(txtPromoCode.getText());
                    } else {
                        android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        android.content.ClipData clipData = android.content.ClipData.newPlainText("Copied", txtPromoCode.getText());
                        clipboardManager.setPrimaryClip(clipData);
                        DialogUtils.showSuccessMessage(InviteFriendsActivity.this, "", "Copied");

                    }
                } catch (Exception ignored) {

                }
            }
        });

        //to share on whatsapp
        imgWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target, the SMS flag and the isFb flag are stored before the permission
                // check, so a later grant repeats this exact share.
                shareTarget = "com.whatsapp";
                isSmsShare = false;
                isFacebookShare = false;
                if (checkStoragePermission()) {
                    shareScreenshot(llFullLayout, shareTarget, isSmsShare, isFacebookShare);
                }
            }
        });

        //to share on facebook
        imgFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the isFb flag is set here, so shareScreenshot sends the image alone to this
                // package, without the message text.
                shareTarget = "com.facebook.katana";
                isSmsShare = false;
                isFacebookShare = true;
                if (checkStoragePermission()) {
                    shareScreenshot(llFullLayout, shareTarget, isSmsShare, isFacebookShare);
                }
            }
        });

        //to share on sms
        imgSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For SMS, target serves as the intent extra key for the message, not as a package
                // name.
                shareTarget = "sms_body";
                isSmsShare = true;
                isFacebookShare = false;

                if (checkStoragePermission()) {
                    shareScreenshot(llFullLayout, shareTarget, isSmsShare, isFacebookShare);
                }
            }
        });

        imgPricePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the gift list visible and opens a slider over giftPhotos, starting at the
                // first photo with sharing enabled.
                rvGiftView.setVisibility(View.VISIBLE);
                Bundle b = new Bundle();
                b.putParcelableArrayList("images", giftPhotos);
                b.putBoolean("isShare", true);
                b.putInt("position", 0);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ImageSliderDialogFragment newFragment = ImageSliderDialogFragment.newInstance();
                newFragment.setArguments(b);
                newFragment.show(ft, "slideshow");
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The sign-up screen replaces this one; finish keeps back navigation from
                // returning to the guest prompt.
                Intent intentLogin = new Intent(InviteFriendsActivity.this, SignUpActivity.class);
                startActivity(intentLogin);
                finish();
            }
        });


    }

    public boolean checkStoragePermission() {
        // Below Marshmallow storage access is granted at install time, so true is returned without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(InviteFriendsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Logger.info(TAG, "Permission is granted");
                return true;
            } else {
                Logger.info(TAG, "Permission is revoked");
                // Only the dialog's btnAction button requests the permission, with request code 1,
                // which onRequestPermissionsResult matches; other clicks do nothing here.
                View.OnClickListener positiveButtonClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == com.norvirex.cau.R.id.btnAction) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    }
                };

                AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), positiveButtonClick, false);

                // false stops the caller from sharing now; the share runs from the permission
                // result instead.
                return false;
            }
        } else {
            Logger.info(TAG, "Permission is granted");
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_invite, menu);
        // The badge item is always shown. Its action view holds the count text and opens the
        // invitee dialog on tap.
        menu.findItem(R.id.action_count).setVisible(true);
        View view = (menu.findItem(R.id.action_count)).getActionView();
        countView = view.findViewById(R.id.txtCount);
        // Applies the count the response may already have stored, because the response's own badge
        // update does nothing while countView is null.
        updateCountBadge(inviteeCount);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showInviteeDialog();
            }
        });
        return true;
    }

    public final void showInviteeDialog() {
        FragmentManager fm = getSupportFragmentManager();
        InviteeCountFragment editNameDialogFragment = InviteeCountFragment.newInstance();
        // Style 1 is DialogFragment.STYLE_NO_TITLE.
        editNameDialogFragment.setStyle(1, 0);
        Bundle bundle = new Bundle();
        // The arguments carry the current count and the campaign text under these two keys.
        bundle.putInt("extra_count_invite", inviteeCount);
        bundle.putString("campaign_detail", campaignDetail);
        editNameDialogFragment.setArguments(bundle);
        editNameDialogFragment.show(fm, "fragment_alert");
    }

    /**
     * This method is used to share promocode image
     *
     * @param layout whole page layout
     */
    public final void shareScreenshot(final LinearLayout layout, final String target, final boolean isSMS, final boolean isFb) {
        // The copy link is hidden so the screenshot leaves it out; the 200 ms delay gives the
        // layout time to redraw without it. It is shown again once sharing ends, whether or not it
        // got through.
        txtCopy.setVisibility(View.GONE);
        // The Handler is created on the calling thread, which is the UI thread for the click and
        // permission callbacks, so run() may touch views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap shareBitmap = createShareBitmap(layout);
                    // The image goes to external storage under <package
                    // name>/photo-picker/Promocode.jpg, and any older file of that name is deleted
                    // first.
                    String DIR = getApplicationContext().getPackageName() + File.separator + "photo-picker";
                    File folder = new File(Environment.getExternalStorageDirectory() + File.separator + DIR + File.separator);
                    folder.mkdirs();
                    final File innerShareFile = new File(folder, "Promocode.jpg");
                    if (innerShareFile.exists()) {
                        innerShareFile.delete();
                    }
                    final FileOutputStream fOut = new FileOutputStream(innerShareFile);
                    try {
                        // PNG ignores the quality argument. A null bitmap from createShareBitmap
                        // makes this call throw, and the outer catch turns that into the retry
                        // error.
                        shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                    } finally {
                        fOut.close();
                    }
                    // The file is made readable by all apps, and it is also exposed through the
                    // FileProvider URI below.
                    innerShareFile.setReadable(true, false);
                    Logger.log("path " + innerShareFile.getAbsolutePath());
                    // The message embeds the current promo code and the app link string.
                    final String msg = "Hey, Please download The ScoreBuddy App and register using my referral code " + txtPromoCode.getText().toString() + " to help me win this awesome gift. You can also win this if you invite your friends from the app. " + (getString(R.string.Url));
                    // There are three cases. The isFb share sends only the image to the target
                    // package. The SMS share opens an sms: view with the message under the extra
                    // key held in target and no image. Any other share sends both the text and the
                    // image to the target package.
                    if (isSMS || isFb) {
                        if (isFb) {
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.setPackage(target);
                            // The content URI authority is the package name followed by .provider.
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(InviteFriendsActivity.this, getApplicationContext().getPackageName() + ".provider", innerShareFile));
                            startActivity(Intent.createChooser(intent, "Share via"));
                        } else {
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse("sms:"));
                            sendIntent.putExtra(target, msg);
                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(sendIntent);
                        }
                    } else {
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.setPackage(target);
                        intent.putExtra(Intent.EXTRA_TEXT, msg);
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(InviteFriendsActivity.this, getApplicationContext().getPackageName() + ".provider", innerShareFile));
                        startActivity(Intent.createChooser(intent, "Share via"));
                    }

                    // Reached once the share activity is started, so the copy link comes back
                    // while the chooser is up.
                    txtCopy.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    txtCopy.setVisibility(View.VISIBLE);
                    DialogUtils.showError(InviteFriendsActivity.this, "Please try again.");
                }
            }
        }, 200);
    }

    public final Bitmap createShareBitmap(LinearLayout mainLayout) {
        try {
            //Define a bitmap with the same size as the view
            Bitmap returnedBitmap = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
            //Bind a canvas to it
            Canvas canvas = new Canvas(returnedBitmap);

            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);

            mainLayout.draw(canvas);


            // An 80-pixel strip as wide as the layout holds the website link, centred, in 40-pixel
            // text with a baseline 30 pixels down.
            Bitmap linkBitmap = Bitmap.createBitmap(canvas.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas linkCanvas = new Canvas(linkBitmap);
            Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint linkPaint = new Paint();
            linkPaint.setColor(ContextCompat.getColor(this, R.color.black_text));
            linkPaint.setTextAlign(Paint.Align.CENTER);
            linkPaint.setTypeface(typeface);
            linkPaint.setTextSize(40);
            linkCanvas.drawText(getString(R.string.website_link), linkCanvas.getWidth() / 2, 30, linkPaint);

            // Logo on top, then the layout, then the website link line
            Bitmap newCombinedBitMap = Bitmap.createBitmap(returnedBitmap.getWidth(),
                    returnedBitmap.getHeight() + logo.getHeight() + linkBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(newCombinedBitMap);
            // For a 1080x1500 layout and a logo 200 pixels tall, the result is 1080 by 1780: the
            // logo is centred from y 10, the layout starts at y 200 and the link strip at y 1720.
            c.drawBitmap(logo, (returnedBitmap.getWidth() / 2) - (logo.getWidth() / 2), 10, null);
            c.drawBitmap(returnedBitmap, 0, logo.getHeight(), null);
            c.drawBitmap(linkBitmap, 0, logo.getHeight() + returnedBitmap.getHeight() + 20, null);


            return newCombinedBitMap;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, which the caller reports through its error message.
            return null;
        }
    }

    public void updateCountBadge(final int count) {

        // Without the menu there is nothing to update, and onCreateOptionsMenu applies the count
        // later; runOnUiThread lets callers on any thread use this.
        if (countView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A count of 0 hides the badge instead of showing 0.
                    if (count == 0) {
                        countView.setVisibility(View.GONE);
                    } else {
                        countView.setVisibility(View.VISIBLE);
                        countView.setText(Integer.toString(count));
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The Roboto Slab span needs the support action bar; without one the platform title is set
        // unstyled.
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.updateActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 1 is the storage request from checkStoragePermission. On a grant the stored
            // share runs; on a denial nothing happens.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareScreenshot(llFullLayout, shareTarget, isSmsShare, isFacebookShare);
                }

            }
            break;
        }
    }

    @Override
    public void onStop() {
        // Cancels the queued gift request while the screen is hidden.
        ApiClient.cancel("get_invitee_gift");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If no response was handled since the last request was queued, its dialog is dismissed
        // and the request is sent again.
        if (giftRequestPending) {
            AppUtils.dismissProgressDialog(giftDialog);
            loadInviteeGift();
        }
    }


}
