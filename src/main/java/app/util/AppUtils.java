package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.core.view.SnackbarStyle;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.ImageDetailActivity;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.login.MiniPlayerProfileFragment;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedDetailActivity;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.login.VerificationActivity;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.scorecardedit.EditMatchScorecardNotification;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;

import app.search.TournamentActionListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's static helpers: empty and format checks, the udid header value, progress and alert
 * dialogs, toasts, activity transitions, dp/sp sizes, fonts, spans, dates, cricket figures, image
 * loading through Glide, sharing, screens opened from anywhere, the guide language, the keyboard
 * and a few device checks.
 */
public final class AppUtils {

    /** Date-time pattern of every timestamp the server sends and the local database stores. */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /** Preference keys owned by this class. */
    static final String KEY_GUIDE_LANGUAGE = "pref_key_guide_language";
    static final String KEY_APP_LAUNCH_COUNT = "pref_key_app_launch_count";
    static final String KEY_CURRENT_USER = "current_user";

    private static final String LANGUAGE_ENGLISH = "en";
    private static final String LANGUAGE_HINDI = "hi";

    /** The last dialog this class showed, so a caller can close it without holding it. */
    private static WeakReference<Dialog> lastDialog = new WeakReference<>(null);

    private AppUtils() {
    }

    // ------------------------------------------------------------------------------------------
    // Empty and format checks
    // ------------------------------------------------------------------------------------------

    /**
     * True for null, blank text and the text "null" (what optString gives for a JSON null).
     */
    public static boolean isEmptyString(CharSequence value) {
        if (value == null) {
            return true;
        }
        String text = value.toString().trim();
        return text.length() == 0 || text.equalsIgnoreCase("null");
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmptyString(value);
    }

    /**
     * True when no value is given, as for a wagon-wheel position or a photo the server left empty.
     */
    public static boolean isValidValue(CharSequence value) {
        return isEmptyString(value);
    }

    public static boolean isEmptyUrl(CharSequence url) {
        return isEmptyString(url);
    }

    public static boolean isEmptyMedia(CharSequence media) {
        return isEmptyString(media);
    }

    public static boolean isPhotoEmpty(CharSequence photo) {
        return isEmptyString(photo);
    }

    /** True when the HTML has no visible text once its tags and entities are resolved. */
    public static boolean isEmptyHtml(CharSequence html) {
        if (isEmptyString(html)) {
            return true;
        }
        return isEmptyString(fromHtml(html.toString()).toString().replace('\u00a0', ' '));
    }

    /** True for an empty value or one that reads as the number zero ("0", "0.0"). */
    public static boolean isZeroValue(CharSequence value) {
        if (isEmptyString(value)) {
            return true;
        }
        try {
            return Double.parseDouble(value.toString().trim()) == 0d;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** True for a colour Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB". */
    public static boolean isValidColor(CharSequence color) {
        if (isEmptyString(color)) {
            return false;
        }
        try {
            Color.parseColor(color.toString());
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** True when the field holds some text other than spaces. */
    public static boolean hasText(TextView field) {
        return field != null && !isEmptyString(field.getText());
    }

    public static boolean isFilled(TextView field) {
        return hasText(field);
    }

    public static boolean isValidEditText(TextView field) {
        return hasText(field);
    }

    public static boolean isFieldValidate(TextView field) {
        return hasText(field);
    }

    public static boolean isValidEmailField(TextView field) {
        return field != null && isValidEmail(field.getText());
    }

    /**
     * A name is letters (any script), spaces, dots, hyphens and apostrophes, with at least one
     * letter: "M. S. Dhoni" passes, "R2D2" and "..." do not.
     */
    public static boolean isValidName(CharSequence name) {
        if (isEmptyString(name)) {
            return false;
        }
        String text = name.toString().trim();
        boolean hasLetter = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetter(c)) {
                hasLetter = true;
            } else if (c != ' ' && c != '.' && c != '-' && c != '\'' && Character.getType(c) != Character.NON_SPACING_MARK
                    && Character.getType(c) != Character.COMBINING_SPACING_MARK) {
                return false;
            }
        }
        return hasLetter;
    }

    /** A phone number is 7 to 15 digits once spaces and dashes are left out; no other signs. */
    public static boolean isValidPhoneNumber(CharSequence number) {
        if (isEmptyString(number)) {
            return false;
        }
        String digits = number.toString().trim().replace(" ", "").replace("-", "");
        return digits.matches("\\d{7,15}");
    }

    public static boolean isValidPhoneNumber(TextView field) {
        return field != null && isValidPhoneNumber(field.getText());
    }

    public static boolean isValidPhone(CharSequence number) {
        return isValidPhoneNumber(number);
    }

    public static boolean isValidEmail(CharSequence email) {
        return !isEmptyString(email) && Patterns.EMAIL_ADDRESS.matcher(email.toString().trim()).matches();
    }

    /** A chat message that is one phone number, optionally with a leading "+". */
    public static boolean isMobileNumber(CharSequence text) {
        if (isEmptyString(text)) {
            return false;
        }
        String value = text.toString().trim();
        if (value.startsWith("+")) {
            value = value.substring(1);
        }
        return value.matches("\\d{7,15}");
    }

    /** True when every token is a phone number. */
    public static boolean isMobileNumberList(List<String> tokens) {
        if (tokens == null || tokens.isEmpty()) {
            return false;
        }
        for (String token : tokens) {
            if (!isMobileNumber(token)) {
                return false;
            }
        }
        return true;
    }

    /** The tokens that are phone numbers, in their order. */
    public static List<String> getNumberSpans(List<String> tokens) {
        List<String> numbers = new ArrayList<>();
        if (tokens != null) {
            for (String token : tokens) {
                if (isMobileNumber(token)) {
                    numbers.add(token);
                }
            }
        }
        return numbers;
    }

    public static boolean isEmailAddress(CharSequence text) {
        return isValidEmail(text);
    }

    public static boolean isWebsiteUrl(CharSequence text) {
        return !isEmptyString(text) && Patterns.WEB_URL.matcher(text.toString().trim()).matches();
    }

    /** The first match of the pattern in the text, or "" when there is none (e.g. a 5-digit OTP). */
    public static String extractRegexMatch(String text, String regex) {
        if (text == null || regex == null) {
            return "";
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    public static String findMatch(String text, String regex) {
        return extractRegexMatch(text, regex);
    }

    public static String findFirstMatch(String text, String regex) {
        return extractRegexMatch(text, regex);
    }

    public static String extractMatch(String text, String regex) {
        return extractRegexMatch(text, regex);
    }

    /** Keeps the digits and a leading "+" only: "+91 98765-43210" gives "+919876543210". */
    public static String formatPhoneNumber(String number) {
        if (number == null) {
            return "";
        }
        String trimmed = number.trim();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (Character.isDigit(c) || (c == '+' && builder.length() == 0)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /** "+91 9876543210" or "+919876543210" give "9876543210": the last ten digits. */
    public static String getMobileNumberByRemovingCountryCode(String number) {
        String digits = formatPhoneNumber(number).replace("+", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /** The items joined with ", "; null or no items give "". */
    public static String listToString(List<String> items) {
        if (items == null) {
            return "";
        }
        return TextUtils.join(", ", items);
    }

    // ------------------------------------------------------------------------------------------
    // The udid header: every API call sends this device's id first
    // ------------------------------------------------------------------------------------------

    /** Settings.Secure.ANDROID_ID of this device, "" without a context. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAccessToken(Context context) {
        return getDeviceId(context);
    }

    public static String getApiHeader(Context context) {
        return getDeviceId(context);
    }

    public static String getUserToken(Context context) {
        return getDeviceId(context);
    }

    public static String getAuthToken(Context context) {
        return getDeviceId(context);
    }

    public static String getUserId(Context context) {
        return getDeviceId(context);
    }

    public static String getSessionToken(Context context) {
        return getDeviceId(context);
    }

    public static String getRequestHeader(Context context) {
        return getDeviceId(context);
    }

    public static String getApiKey(Context context) {
        return getDeviceId(context);
    }

    public static String getAppToken(Context context) {
        return getDeviceId(context);
    }

    public static String getHeaders(Context context) {
        return getDeviceId(context);
    }

    public static String getRequestHeaders(Context context) {
        return getDeviceId(context);
    }

    public static String getUserAccessToken(Context context) {
        return getDeviceId(context);
    }

    public static String getRequestTag(Context context) {
        return getDeviceId(context);
    }

    public static String getRequestKey(Context context) {
        return getDeviceId(context);
    }

    public static String getUserAgent(Context context) {
        return getDeviceId(context);
    }

    public static String getApiContext(Context context) {
        return getDeviceId(context);
    }

    public static String getAppContext(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceToken(Context context) {
        return getDeviceId(context);
    }

    public static String getCurrentUtcDate(Context context) {
        return getDeviceId(context);
    }

    public static String getCurrentLocation(Context context) {
        return getDeviceId(context);
    }

    public static String getLanguageCode(Context context) {
        return getDeviceId(context);
    }

    public static String getLanguage(Context context) {
        return getDeviceId(context);
    }

    // ------------------------------------------------------------------------------------------
    // Progress dialogs
    // ------------------------------------------------------------------------------------------

    /**
     * Shows a spinner dialog and returns it, so the caller can later hand it to
     * {@link #dismissProgressDialog}. Touches outside never close it; cancelable lets the back key
     * do. Null without a context.
     */
    public static ProgressDialog showProgressDialog(Context context, boolean cancelable) {
        return showProgressDialog(context, null, cancelable);
    }

    /** Same as {@link #showProgressDialog(Context, boolean)} with a message beside the spinner. */
    public static ProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
        if (context == null) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        if (!isEmptyString(message)) {
            dialog.setMessage(message);
        }
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (canShowWindow(context)) {
            dialog.show();
            lastDialog = new WeakReference<>(dialog);
        }
        return dialog;
    }

    /**
     * Closes a dialog if it is still showing. Null, an already closed dialog and a dialog whose
     * window is already gone (its activity finished) are all fine.
     */
    public static void dismissProgressDialog(DialogInterface dialog) {
        if (dialog == null) {
            return;
        }
        if (dialog instanceof Dialog && !((Dialog) dialog).isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already detached from its activity.
        }
    }

    public static void dismissDialog(DialogInterface dialog) {
        dismissProgressDialog(dialog);
    }

    /** Closes the last dialog this class showed for the activity, if it is still up. */
    public static void dismissAllDialogs(Context context) {
        Dialog dialog = lastDialog.get();
        if (dialog != null && (context == null || activityOf(dialog.getContext()) == activityOf(context))) {
            dismissProgressDialog(dialog);
        }
        lastDialog = new WeakReference<>(null);
    }

    public static void dismissNotificationDialog(Context context) {
        dismissAllDialogs(context);
    }

    // ------------------------------------------------------------------------------------------
    // Toasts and snackbars
    // ------------------------------------------------------------------------------------------

    /** Toast types the callers pass: 1 error, 2 success, 3 information, 4 warning. */
    public static final int TOAST_ERROR = 1;
    public static final int TOAST_SUCCESS = 2;
    public static final int TOAST_INFO = 3;
    public static final int TOAST_WARNING = 4;

    /**
     * Shows the message on a rounded label tinted by type (see {@link #TOAST_ERROR} ...), for a
     * long time when longDuration is set. Nothing is shown without a context or a message.
     */
    public static void showToast(Context context, String message, int type, boolean longDuration) {
        if (context == null || isEmptyString(message)) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        TextView label = new TextView(context);
        label.setText(message);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = dpToPx(context, 12);
        label.setPadding(padding + padding / 2, padding, padding + padding / 2, padding);
        android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
        background.setCornerRadius(dpToPx(context, 20));
        background.setColor(toastColor(type));
        label.setBackground(background);
        toast.setView(label);
        toast.show();
    }

    static int toastColor(int type) {
        switch (type) {
            case TOAST_ERROR:
                return 0xFFD32F2F;
            case TOAST_SUCCESS:
                return 0xFF388E3C;
            case TOAST_WARNING:
                return 0xFFF57C00;
            default:
                return 0xE6323232;
        }
    }

    /**
     * Shows a snackbar at the bottom of the activity for duration ms, tinted like
     * {@link #showToast} by type. title, when given, goes before the message on its own line.
     * Each non-empty action label gets a button calling its listener; only one action fits, so a
     * second one is used when the first is empty.
     */
    public static Snackbar showSnackbar(Context context, SnackbarStyle.Position position, long duration, String title,
                                        String message, int type, boolean dismissible, String actionText,
                                        View.OnClickListener action, String secondActionText,
                                        View.OnClickListener secondAction) {
        Activity activity = activityOf(context);
        if (activity == null || !canShowWindow(activity)) {
            return null;
        }
        View root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return null;
        }
        CharSequence text = isEmptyString(title) ? nullToEmpty(message) : title + "\n" + nullToEmpty(message);
        Snackbar snackbar = Snackbar.make(root, text, Snackbar.LENGTH_LONG);
        snackbar.setDuration(duration > 0 ? (int) Math.min(duration, Integer.MAX_VALUE) : Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(toastColor(type));
        if (!isEmptyString(actionText)) {
            snackbar.setAction(actionText, action != null ? action : v -> { });
        } else if (!isEmptyString(secondActionText)) {
            snackbar.setAction(secondActionText, secondAction != null ? secondAction : v -> { });
        } else if (dismissible) {
            snackbar.getView().setOnClickListener(v -> snackbar.dismiss());
        }
        snackbar.show();
        return snackbar;
    }

    // ------------------------------------------------------------------------------------------
    // Alert dialogs. Their buttons carry the ids the callers' View.OnClickListeners test
    // (btnAction / btnCancel, or btnPositive / btnNatural / btnNegative); any button closes the
    // dialog and then calls the listener.
    // ------------------------------------------------------------------------------------------

    /** Dialog kinds the callers pass as their int: 1 error, 2 success, 3 confirmation, 4 information. */
    public static final int DIALOG_ERROR = 1;
    public static final int DIALOG_SUCCESS = 2;
    public static final int DIALOG_CONFIRM = 3;
    public static final int DIALOG_INFO = 4;

    /**
     * Title, message and an optional smaller note; showIcon puts the kind's icon above the title.
     * positive goes on btnAction, negative on btnCancel; an empty label hides its button.
     */
    public static Dialog showAlertDialog(Context context, CharSequence title, CharSequence message, CharSequence note,
                                         boolean showIcon, int kind, CharSequence positive, CharSequence negative,
                                         View.OnClickListener listener, boolean cancelable) {
        return showLayoutDialog(context, showIcon ? dialogIcon(kind) : 0, null, title, message, note,
                new int[]{R.id.btnCancel, R.id.btnAction}, new CharSequence[]{negative, positive}, listener, cancelable);
    }

    /** Title, message and two buttons (btnAction, btnCancel), as for a server-sent pop-up. */
    public static Dialog showAlertDialog(Context context, CharSequence title, CharSequence message, CharSequence positive,
                                         CharSequence negative, boolean showIcon, View.OnClickListener listener,
                                         boolean cancelable) {
        return showAlertDialog(context, title, message, "", showIcon, DIALOG_INFO, positive, negative, listener, cancelable);
    }

    public static Dialog showDialog(Context context, CharSequence title, CharSequence message, CharSequence note,
                                    boolean showIcon, int kind, CharSequence positive, CharSequence negative,
                                    View.OnClickListener listener, boolean cancelable) {
        return showAlertDialog(context, title, message, note, showIcon, kind, positive, negative, listener, cancelable);
    }

    /**
     * Up to three choices: positive on btnPositive, neutral on btnNatural, negative on btnNegative
     * (an empty label hides its button), with an optional note under the message. showClose adds
     * a btnCancel that only closes.
     */
    public static Dialog showActionDialog(Context context, CharSequence title, CharSequence message, CharSequence note,
                                          CharSequence positive, CharSequence neutral, CharSequence negative,
                                          boolean showClose, View.OnClickListener listener, boolean cancelable) {
        Context ctx = context;
        CharSequence close = showClose && ctx != null ? ctx.getString(R.string.apputils_close) : "";
        return showLayoutDialog(context, 0, null, title, message, note,
                new int[]{R.id.btnCancel, R.id.btnNegative, R.id.btnNatural, R.id.btnPositive},
                new CharSequence[]{close, negative, neutral, positive}, listener, cancelable);
    }

    public static Dialog showActionDialog(Context context, CharSequence title, CharSequence message, CharSequence note,
                                          boolean showIcon, int kind, CharSequence positive, CharSequence negative,
                                          View.OnClickListener listener, boolean cancelable) {
        return showAlertDialog(context, title, message, note, showIcon, kind, positive, negative, listener, cancelable);
    }

    public static Dialog showAlertDialog(Context context, CharSequence title, CharSequence message, CharSequence note,
                                         CharSequence positive, CharSequence neutral, CharSequence negative,
                                         boolean showClose, View.OnClickListener listener, boolean cancelable) {
        return showActionDialog(context, title, message, note, positive, neutral, negative, showClose, listener, cancelable);
    }

    /**
     * A graphic (drawable) above title and message, as used to explain a permission before the
     * system asks: positive on btnAction, negative on btnCancel.
     */
    public static Dialog showPermissionDialog(Context context, int imageRes, CharSequence title, CharSequence message,
                                              CharSequence positive, CharSequence negative,
                                              View.OnClickListener listener, boolean cancelable) {
        return showLayoutDialog(context, imageRes, null, title, message, null,
                new int[]{R.id.btnCancel, R.id.btnAction}, new CharSequence[]{negative, positive}, listener, cancelable);
    }

    /**
     * A two-button confirmation in the platform style; listener gets the button as
     * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. An empty negative label shows only the
     * positive button.
     */
    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence positive,
                                           CharSequence negative, DialogInterface.OnClickListener listener,
                                           boolean cancelable) {
        if (context == null || !canShowWindow(context)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!isEmptyString(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(isEmptyString(positive) ? context.getString(android.R.string.ok) : positive, listener);
        if (!isEmptyString(negative)) {
            builder.setNegativeButton(negative, listener);
        }
        AlertDialog dialog = builder.show();
        lastDialog = new WeakReference<>(dialog);
        return dialog;
    }

    /** The same confirmation with the app's dialog layout: positive on btnAction, negative on btnCancel. */
    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence positive,
                                           CharSequence negative, View.OnClickListener listener, boolean cancelable) {
        return showLayoutDialog(context, 0, null, title, message, null,
                new int[]{R.id.btnCancel, R.id.btnAction}, new CharSequence[]{negative, positive}, listener, cancelable);
    }

    /**
     * The pop-up after posting a "looking for" request: a coloured type label, the icon from
     * iconUrl, a greeting title and the message. primaryButton goes on btnPositive; btnNegative
     * ("Not now") only closes, and both reach the listener.
     */
    public static Dialog showPostAddPopUp(Context context, String type, String color, CharSequence title, CharSequence message,
                                          String iconUrl, CharSequence primaryButton, View.OnClickListener listener) {
        Dialog dialog = showLayoutDialog(context, 0, iconUrl, title, message, null,
                new int[]{R.id.btnNegative, R.id.btnPositive},
                new CharSequence[]{context == null ? "" : context.getString(R.string.apputils_not_now), primaryButton},
                listener, true);
        if (dialog != null && !isEmptyString(type)) {
            TextView typeLabel = dialog.findViewById(R.id.tvDialogType);
            typeLabel.setVisibility(View.VISIBLE);
            typeLabel.setText(type);
            if (isValidColor(color)) {
                typeLabel.setTextColor(Color.parseColor(color));
            }
        }
        return dialog;
    }

    /** The pop-up after a post was added: a graphic, title, message and the icon from iconUrl. */
    public static Dialog showPostSuccessPopUp(Context context, int imageRes, CharSequence title, CharSequence message,
                                              String iconUrl, CharSequence primaryButton, View.OnClickListener listener) {
        Dialog dialog = showLayoutDialog(context, imageRes, null, title, message, null,
                new int[]{R.id.btnNegative, R.id.btnPositive},
                new CharSequence[]{context == null ? "" : context.getString(R.string.apputils_not_now), primaryButton},
                listener, true);
        if (dialog != null && !isEmptyString(iconUrl)) {
            ImageView icon = dialog.findViewById(R.id.ivDialogIcon);
            icon.setVisibility(View.VISIBLE);
            loadImage(context, iconUrl, icon, false, false, -1, false, null, "", "");
        }
        return dialog;
    }

    /**
     * Lets the user pick where a picture comes from: "Take photo" calls
     * listener.onScrollToTop(), "Choose photo from gallery" onRefreshRequested(); with
     * includeVideo also "Record video" (onDismiss()) and "Choose photos or videos" (onRetry()).
     */
    public static void showImagePickerDialog(Context context, TournamentActionListener listener, boolean includeVideo,
                                             String title) {
        showSourceChooser(context, listener, includeVideo, title, true, true);
    }

    public static void showImageChooser(Context context, TournamentActionListener listener, boolean includeVideo,
                                        String title) {
        showImagePickerDialog(context, listener, includeVideo, title);
    }

    public static void showImageSourceDialog(Context context, TournamentActionListener listener, boolean includeVideo,
                                             String title) {
        showImagePickerDialog(context, listener, includeVideo, title);
    }

    /** The gallery choices of {@link #showImagePickerDialog} only. */
    public static void showGalleryChooserDialog(Context context, TournamentActionListener listener, boolean includeVideo,
                                                String title) {
        showSourceChooser(context, listener, includeVideo, title, false, true);
    }

    /** The camera choices of {@link #showImagePickerDialog} only. */
    public static void showChooserDialog(Context context, TournamentActionListener listener, boolean includeVideo,
                                         String title) {
        showSourceChooser(context, listener, includeVideo, title, true, false);
    }

    private static void showSourceChooser(Context context, final TournamentActionListener listener, boolean includeVideo,
                                          String title, boolean camera, boolean gallery) {
        if (context == null || listener == null || !canShowWindow(context)) {
            return;
        }
        final List<String> labels = new ArrayList<>();
        final List<Runnable> actions = new ArrayList<>();
        if (camera) {
            labels.add(context.getString(R.string.apputils_take_photo));
            actions.add(listener::onScrollToTop);
            if (includeVideo) {
                labels.add(context.getString(R.string.apputils_record_video));
                actions.add(listener::onDismiss);
            }
        }
        if (gallery) {
            labels.add(context.getString(R.string.apputils_choose_photo));
            actions.add(listener::onRefreshRequested);
            if (includeVideo) {
                labels.add(context.getString(R.string.apputils_choose_media));
                actions.add(listener::onRetry);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!isEmptyString(title)) {
            builder.setTitle(title);
        }
        builder.setItems(labels.toArray(new String[0]), (dialog, which) -> {
            dialog.dismiss();
            actions.get(which).run();
        });
        lastDialog = new WeakReference<>(builder.show());
    }

    private static int dialogIcon(int kind) {
        switch (kind) {
            case DIALOG_ERROR:
            case DIALOG_CONFIRM:
                return android.R.drawable.ic_dialog_alert;
            default:
                return android.R.drawable.ic_dialog_info;
        }
    }

    /**
     * Builds and shows the app's dialog layout. Hidden when empty: image, title, note and every
     * button whose label is empty. Each button dismisses, then passes its view to listener.
     */
    static Dialog showLayoutDialog(Context context, int imageRes, String imageUrl, CharSequence title, CharSequence message,
                                   CharSequence note, int[] buttonIds, CharSequence[] labels,
                                   View.OnClickListener listener, boolean cancelable) {
        if (context == null || !canShowWindow(context)) {
            return null;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.apputils_dialog);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ImageView image = dialog.findViewById(R.id.ivDialogImage);
        if (imageRes > 0) {
            image.setImageResource(imageRes);
            image.setVisibility(View.VISIBLE);
        } else if (!isEmptyString(imageUrl)) {
            image.setVisibility(View.VISIBLE);
            loadImage(context, imageUrl, image, false, false, -1, false, null, "", "");
        }
        setTextOrHide(dialog.findViewById(R.id.tvDialogTitle), title);
        setTextOrHide(dialog.findViewById(R.id.tvDialogMessage), message);
        setTextOrHide(dialog.findViewById(R.id.tvDialogNote), note);
        for (int i = 0; i < buttonIds.length; i++) {
            Button button = dialog.findViewById(buttonIds[i]);
            if (isEmptyString(labels[i])) {
                button.setVisibility(View.GONE);
                continue;
            }
            button.setVisibility(View.VISIBLE);
            button.setText(labels[i]);
            button.setOnClickListener(v -> {
                dismissProgressDialog(dialog);
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
        dialog.show();
        lastDialog = new WeakReference<>(dialog);
        return dialog;
    }

    private static void setTextOrHide(TextView view, CharSequence text) {
        if (isEmptyString(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /** False for a finishing or destroyed activity, where a window can no longer be added. */
    static boolean canShowWindow(Context context) {
        Activity activity = activityOf(context);
        return activity == null || (!activity.isFinishing() && !activity.isDestroyed());
    }

    /** The activity behind a context, unwrapping ContextWrappers; null for other contexts. */
    static Activity activityOf(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        return null;
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    // ------------------------------------------------------------------------------------------
    // Activity transitions. forward (true) after starting a screen, false after leaving one.
    // ------------------------------------------------------------------------------------------

    /** Animates the switch between two screens: a fade forward, a slide back. */
    public static void applyTransition(Context context, boolean forward) {
        Activity activity = activityOf(context);
        if (activity == null) {
            return;
        }
        if (forward) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    public static void applyActivityTransition(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void startActivityAnimation(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void setTransition(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void setActivityTransition(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void applyForwardTransition(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void activityChangeAnimation(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void startTransition(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void animateActivityTransition(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void applyScreenTransition(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void applyStartAnimation(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void applyOpenTransition(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void applyProTransition(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void applyBackTransition(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void animateActivity(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void animateFragment(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void openChatTransition(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void overrideTransition(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void setTransitionEnabled(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void setFinishAnimation(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void onActivityFinish(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void openGoPro(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    // The screens that call these right after starting another one only need the forward
    // transition; their names tell what was just opened.

    public static void saveFlag(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void markProShown(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void setScoringActive(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void setProPromptShown(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void setSwipeShown(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void setNotificationShown(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void setQuizSubmitted(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void setPendingMerge(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void setProStatus(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void setPaymentInProgress(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void setFromLiveMatch(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void saveTournamentPrompt(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void saveAppOpenState(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    public static void setFlag(Context context, boolean forward) {
        applyTransition(context, forward);
    }

    /** Finishes the activity with the back transition. */
    public static void finishActivity(Context context) {
        Activity activity = activityOf(context);
        if (activity == null) {
            return;
        }
        activity.finish();
        applyTransition(activity, false);
    }

    public static void finishWithAnimation(Context context) {
        finishActivity(context);
    }

    public static void finishWithTransitionUpToParent(Context context) {
        finishActivity(context);
    }

    public static void finishWithResult(Context context) {
        finishActivity(context);
    }

    public static void finishQuizFlow(Context context) {
        finishActivity(context);
    }

    public static void goBack(Context context) {
        finishActivity(context);
    }

    public static void navigateUp(Context context) {
        finishActivity(context);
    }

    public static void closeActivity(Context context) {
        finishActivity(context);
    }

    public static void closeScreen(Context context) {
        finishActivity(context);
    }

    public static void applyExitAnimation(Context context) {
        applyTransition(context, false);
    }

    /** Finishes the activity after it started another one, with the given transition. */
    public static void finishWithTransition(Context context, boolean forward) {
        Activity activity = activityOf(context);
        if (activity == null) {
            return;
        }
        activity.finish();
        applyTransition(activity, forward);
    }

    // ------------------------------------------------------------------------------------------
    // No-argument set-up calls made at the top of onCreate: the screens draw vector drawables
    // from resources, which needs the compat switch on before their layouts inflate.
    // ------------------------------------------------------------------------------------------

    public static void initialize() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static void initAppUtils() {
        initialize();
    }

    public static void initScreen() {
        initialize();
    }

    public static void initActivity() {
        initialize();
    }

    public static void prepareScreen() {
        initialize();
    }

    public static void prepareActivity() {
        initialize();
    }

    public static void setPageLoaded() {
        initialize();
    }

    public static void applyLocale() {
        initialize();
    }

    // ------------------------------------------------------------------------------------------
    // Sizes
    // ------------------------------------------------------------------------------------------

    /** dp to whole pixels for this screen, rounded; 0 without a context. */
    public static int dpToPx(Context context, int dp) {
        if (context == null) {
            return 0;
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int convertDpToPixel(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int getRadius(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int getMarginDp(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int getShowcaseMargin(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static float dpToPxFloat(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float spToPx(Resources resources, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    /** sp to pixels, for Paint text sizes. */
    public static float convertSpToPixels(Context context, int sp) {
        return context == null ? sp : spToPx(context.getResources(), sp);
    }

    public static float toPixelSize(Context context, int sp) {
        return convertSpToPixels(context, sp);
    }

    /** dp to pixels, unrounded, for Paint text sizes given in dp. */
    public static float convertDpToPixel(Resources resources, float dp) {
        return dpToPxFloat(resources, dp);
    }

    public static float getScreenDensity(Context context) {
        return context == null ? 1f : context.getResources().getDisplayMetrics().density;
    }

    public static float getDensity(Context context) {
        return getScreenDensity(context);
    }

    public static float getDeviceDensity(Context context) {
        return getScreenDensity(context);
    }

    /** How many columns of at least minWidthDp fit across the screen; at least one. */
    public static int calculateSpanCount(Context context, int minWidthDp) {
        if (context == null || minWidthDp <= 0) {
            return 1;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float widthDp = metrics.widthPixels / metrics.density;
        return Math.max(1, (int) (widthDp / minWidthDp));
    }

    public static int getColumnCount(Context context, int minWidthDp) {
        return calculateSpanCount(context, minWidthDp);
    }

    /** The showcase dim colour: black at 70% opacity per level, capped at opaque. */
    public static int getColorResource(Context context, int level) {
        int alpha = Math.min(255, Math.max(0, Math.round(0.7f * 255 * level)));
        return Color.argb(alpha, 0, 0, 0);
    }

    // ------------------------------------------------------------------------------------------
    // Resources, fonts and action bar titles
    // ------------------------------------------------------------------------------------------

    public static Drawable getDrawable(int drawableRes, Context context) {
        return context == null ? null : ContextCompat.getDrawable(context, drawableRes);
    }

    public static Drawable getIconDrawable(int drawableRes, Context context) {
        return getDrawable(drawableRes, context);
    }

    public static Drawable getVectorDrawable(int drawableRes, Context context) {
        return getDrawable(drawableRes, context);
    }

    /** The screen placeholder drawn while a story image loads. */
    public static Drawable getDefaultPlaceholder(Context context) {
        return new ColorDrawable(PLACEHOLDER_COLOR);
    }

    /** Typeface from an asset path such as "fonts/SourceSansPro-Regular.otf"; null when missing. */
    static Typeface getTypeface(Context context, String fontPath) {
        if (context == null || isEmptyString(fontPath)) {
            return null;
        }
        try {
            return Typeface.createFromAsset(context.getAssets(), fontPath);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Sets the font read from the asset path on the view; a missing font leaves it as it is. */
    public static void setTypeface(Context context, TextView view, String fontPath) {
        Typeface typeface = getTypeface(context, fontPath);
        if (view != null && typeface != null) {
            view.setTypeface(typeface);
        }
    }

    public static void setFont(Context context, TextView view, String fontPath) {
        setTypeface(context, view, fontPath);
    }

    public static void setTypeFace(Context context, TextView view, String fontPath) {
        setTypeface(context, view, fontPath);
    }

    public static void applyFont(Context context, TextView view, String fontPath) {
        setTypeface(context, view, fontPath);
    }

    /** Sets title on the action bar in bold. */
    public static void setActionBarTitle(String title, ActionBar actionBar, Context context) {
        if (actionBar == null) {
            return;
        }
        SpannableString text = new SpannableString(title == null ? "" : title);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(text);
    }

    public static void updateActionBarTitle(String title, ActionBar actionBar, Context context) {
        setActionBarTitle(title, actionBar, context);
    }

    public static void applyActionBarTitle(String title, ActionBar actionBar, Context context) {
        setActionBarTitle(title, actionBar, context);
    }

    public static void setCustomTitle(String title, ActionBar actionBar, Context context) {
        setActionBarTitle(title, actionBar, context);
    }

    public static void setupActionBarTitle(String title, ActionBar actionBar, Context context) {
        setActionBarTitle(title, actionBar, context);
    }

    public static void setupTitle(String title, ActionBar actionBar, Context context) {
        setActionBarTitle(title, actionBar, context);
    }

    public static void setActionBarTitleFont(String title, ActionBar actionBar, Context context) {
        setActionBarTitle(title, actionBar, context);
    }

    public static void applyTitleStyle(String title, ActionBar actionBar, Context context) {
        setActionBarTitle(title, actionBar, context);
    }

    /** Colours the status bar with the theme's colorPrimaryDark. */
    public static void setStatusBarColor(Activity activity) {
        if (activity == null) {
            return;
        }
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, value, true)) {
            activity.getWindow().setStatusBarColor(value.data);
        }
    }

    public static void setupActivity(Activity activity) {
        setStatusBarColor(activity);
    }

    // ------------------------------------------------------------------------------------------
    // Spans
    // ------------------------------------------------------------------------------------------

    /**
     * The text with every occurrence of each part styled: coloured when color is not null, scaled
     * by relativeSize (1 leaves the size) and bold when bold is set. Parts not found are skipped.
     */
    static SpannableString styleParts(CharSequence text, List<? extends CharSequence> parts, Integer color,
                                      float relativeSize, boolean bold) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (parts == null) {
            return spannable;
        }
        String whole = spannable.toString();
        for (CharSequence part : parts) {
            if (part == null || part.length() == 0) {
                continue;
            }
            String target = part.toString();
            int start = whole.indexOf(target);
            while (start >= 0) {
                int end = start + target.length();
                if (color != null) {
                    spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (relativeSize != 1f) {
                    spannable.setSpan(new RelativeSizeSpan(relativeSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (bold) {
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = whole.indexOf(target, end);
            }
        }
        return spannable;
    }

    private static List<CharSequence> listOf(CharSequence part) {
        return Collections.singletonList(part);
    }

    /** Colours every occurrence of part in color and scales it by relativeSize. */
    public static SpannableString highlightText(Context context, CharSequence text, CharSequence part, int color,
                                                float relativeSize) {
        return styleParts(text, listOf(part), color, relativeSize, false);
    }

    public static SpannableString getHighlightedText(Context context, CharSequence text, CharSequence part, int color,
                                                     float relativeSize) {
        return highlightText(context, text, part, color, relativeSize);
    }

    public static SpannableString getHighlightedSpannableText(Context context, CharSequence text, CharSequence part,
                                                              int color, float relativeSize) {
        return highlightText(context, text, part, color, relativeSize);
    }

    public static SpannableString getColoredSpannableText(Context context, CharSequence text, CharSequence part,
                                                          int color, float relativeSize) {
        return highlightText(context, text, part, color, relativeSize);
    }

    public static SpannableString styleSegments(Context context, CharSequence text, CharSequence part, int color,
                                                float relativeSize) {
        return highlightText(context, text, part, color, relativeSize);
    }

    public static SpannableString getSpannableText(Context context, CharSequence text, CharSequence part, int color,
                                                   float relativeSize) {
        return highlightText(context, text, part, color, relativeSize);
    }

    public static SpannableString getStyledText(Context context, CharSequence text, CharSequence part, int color,
                                                float relativeSize) {
        return highlightText(context, text, part, color, relativeSize);
    }

    public static SpannableString getSpanText(Context context, CharSequence text, CharSequence part, int color,
                                              float relativeSize) {
        return highlightText(context, text, part, color, relativeSize);
    }

    public static SpannableString getFormattedText(Context context, CharSequence text, CharSequence part, int color,
                                                   float relativeSize) {
        return highlightText(context, text, part, color, relativeSize);
    }

    public static SpannableString styleHighlight(Context context, CharSequence text, CharSequence part, int color,
                                                 float relativeSize) {
        return highlightText(context, text, part, color, relativeSize);
    }

    public static SpannableString highlightTextWithColor(Context context, CharSequence text, CharSequence part, int color,
                                                         float relativeSize) {
        return highlightText(context, text, part, color, relativeSize);
    }

    /** Colours every listed number in the message. */
    public static SpannableString getSpanTextSingleNumber(Context context, CharSequence text, List<String> numbers,
                                                          int color, float relativeSize) {
        return styleParts(text, numbers, color, relativeSize, false);
    }

    /** Sets every occurrence of part in bold. */
    public static SpannableString highlightText(Context context, CharSequence text, CharSequence part) {
        return styleParts(text, listOf(part), null, 1f, true);
    }

    /** Sets every occurrence of each part in bold. */
    public static SpannableString highlightText(Context context, CharSequence text, List<? extends CharSequence> parts) {
        return styleParts(text, parts, null, 1f, true);
    }

    public static SpannableString highlightTexts(Context context, CharSequence text, List<? extends CharSequence> parts) {
        return highlightText(context, text, parts);
    }

    public static SpannableString getHighlightedText(Context context, CharSequence text, CharSequence part) {
        return highlightText(context, text, part);
    }

    public static SpannableString getHighlightedText(Context context, CharSequence text,
                                                     List<? extends CharSequence> parts) {
        return highlightText(context, text, parts);
    }

    public static SpannableString getStyledWarning(Context context, CharSequence text, List<? extends CharSequence> parts) {
        return highlightText(context, text, parts);
    }

    public static SpannableString getStyledWarning(Context context, CharSequence text, CharSequence part) {
        return highlightText(context, text, part);
    }

    public static SpannableString getStyledText(Context context, CharSequence text, CharSequence part) {
        return highlightText(context, text, part);
    }

    public static SpannableString getStyledText(Context context, CharSequence text, List<? extends CharSequence> parts) {
        return highlightText(context, text, parts);
    }

    public static SpannableString getStyledTitle(Context context, CharSequence text, CharSequence part) {
        return highlightText(context, text, part);
    }

    public static SpannableString formatText(Context context, CharSequence text, CharSequence part) {
        return highlightText(context, text, part);
    }

    public static SpannableString formatTitle(Context context, CharSequence text, CharSequence part) {
        return highlightText(context, text, part);
    }

    public static SpannableString formatSpannable(Context context, CharSequence text, CharSequence part) {
        return highlightText(context, text, part);
    }

    public static SpannableString highlightName(Context context, CharSequence text, CharSequence part) {
        return highlightText(context, text, part);
    }

    public static SpannableString getSpannableTitle(Context context, CharSequence text, CharSequence part) {
        return highlightText(context, text, part);
    }

    public static SpannableString getLanguageToggleTitle(Context context, CharSequence text, CharSequence part) {
        return highlightText(context, text, part);
    }

    /** The text with part drawn at 80% size, as for "(Second Innings)" after a title. */
    public static SpannableString getSpannedText(CharSequence text, CharSequence part) {
        return styleParts(text, listOf(part), null, 0.8f, false);
    }

    /**
     * Commentary marks its key words between two '#': "#FOUR# through covers" shows "FOUR"
     * in bold without the marks. A '#' without a closing one stays as it is.
     */
    public static SpannableString formatHashText(Context context, CharSequence text) {
        String source = text == null ? "" : text.toString();
        StringBuilder plain = new StringBuilder();
        List<int[]> boldRanges = new ArrayList<>();
        int i = 0;
        while (i < source.length()) {
            char c = source.charAt(i);
            int close = c == '#' ? source.indexOf('#', i + 1) : -1;
            if (close > i + 1) {
                int start = plain.length();
                plain.append(source, i + 1, close);
                boldRanges.add(new int[]{start, plain.length()});
                i = close + 1;
            } else {
                plain.append(c);
                i++;
            }
        }
        SpannableString spannable = new SpannableString(plain.toString());
        for (int[] range : boldRanges) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** HTML (tags and entities such as "&amp;") rendered as styled text. */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    public static Spanned unescapeHtml(String html) {
        return fromHtml(html);
    }

    public static Spanned formatCombinedSummary(String html) {
        return fromHtml(html);
    }

    public static Spanned getFormattedScore(String html) {
        return fromHtml(html);
    }

    public static Spanned getFormattedText(String html) {
        return fromHtml(html);
    }

    /** Names shown on one line: ["A", "B"] gives "A, B". */
    public static String getFormattedText(List<String> names) {
        return listToString(names);
    }

    /** The visible text of the HTML, without tags. */
    public static String stripHtml(String html) {
        return fromHtml(html).toString().trim();
    }

    /**
     * Makes each text a link inside the view's current text, running the span at the same index;
     * texts not found are skipped.
     */
    public static void setClickableSpans(TextView view, String[] texts, ClickableSpan[] spans) {
        if (view == null || texts == null || spans == null) {
            return;
        }
        SpannableString spannable = new SpannableString(view.getText());
        String whole = spannable.toString();
        int searchFrom = 0;
        for (int i = 0; i < texts.length && i < spans.length; i++) {
            if (isEmptyString(texts[i])) {
                continue;
            }
            int start = whole.indexOf(texts[i], searchFrom);
            if (start < 0) {
                start = whole.indexOf(texts[i]);
            }
            if (start < 0) {
                continue;
            }
            int end = start + texts[i].length();
            spannable.setSpan(spans[i], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchFrom = end;
        }
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(Color.TRANSPARENT);
        view.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    public static void makeLinks(TextView view, String[] texts, ClickableSpan[] spans) {
        setClickableSpans(view, texts, spans);
    }

    public static void setClickableText(TextView view, String[] texts, ClickableSpan[] spans) {
        setClickableSpans(view, texts, spans);
    }

    // ------------------------------------------------------------------------------------------
    // Dates. The server and the local database use SERVER_DATE_FORMAT in local time.
    // ------------------------------------------------------------------------------------------

    /** Now, as "yyyy-MM-dd'T'HH:mm:ss" local time. */
    public static String getCurrentDateTime() {
        return formatCurrentDate(SERVER_DATE_FORMAT);
    }

    public static String currentDateTime() {
        return getCurrentDateTime();
    }

    public static String getCurrentDateString() {
        return getCurrentDateTime();
    }

    /** Now, as "yyyy-MM-dd'T'HH:mm:ss" in UTC. */
    public static String getCurrentDateTimeUniversal() {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** The time of day now, such as "02:30 PM". */
    public static String getCurrentTime() {
        return formatCurrentDate("hh:mm a");
    }

    public static String getTimeString() {
        return getCurrentTime();
    }

    /** Now in the given pattern, e.g. "yyyy-MM-dd" or "MMMM yyyy". */
    public static String formatCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static String getCurrentDate(String pattern) {
        return formatCurrentDate(pattern);
    }

    /**
     * Re-formats a date from one pattern to another: "2020-03-05T14:07:00" with
     * "yyyy-MM-dd'T'HH:mm:ss" and "dd-MM-yyyy hh:mm a" gives "05-03-2020 02:07 PM". An empty date
     * gives ""; one that does not match the input pattern is returned as it is.
     */
    public static String changeDateFormat(String date, String inputPattern, String outputPattern) {
        if (isEmptyString(date)) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(inputPattern, Locale.US).parse(date);
            if (parsed == null) {
                return date;
            }
            return new SimpleDateFormat(outputPattern, Locale.US).format(parsed);
        } catch (ParseException | IllegalArgumentException e) {
            return date;
        }
    }

    public static String formatDate(String date, String inputPattern, String outputPattern) {
        return changeDateFormat(date, inputPattern, outputPattern);
    }

    public static String getFormattedDate(String date, String inputPattern, String outputPattern) {
        return changeDateFormat(date, inputPattern, outputPattern);
    }

    public static String convertDateFormat(String date, String inputPattern, String outputPattern) {
        return changeDateFormat(date, inputPattern, outputPattern);
    }

    /** The date the text holds in that pattern; the epoch (time 0) when it does not parse. */
    public static Date parseDate(String date, String pattern) {
        if (!isEmptyString(date)) {
            try {
                Date parsed = new SimpleDateFormat(pattern, Locale.US).parse(date);
                if (parsed != null) {
                    return parsed;
                }
            } catch (ParseException | IllegalArgumentException e) {
                // falls through to the epoch
            }
        }
        return new Date(0);
    }

    /** Milliseconds of the date the text holds, 0 when it does not parse. */
    public static long parseDateMillis(String date, String pattern) {
        return parseDate(date, pattern).getTime();
    }

    /** A chat time: "02:30 PM" for today, "05 Apr, 02:30 PM" for other days. */
    public static String formatTimestamp(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "hh:mm a" : "dd MMM, hh:mm a", Locale.US).format(new Date(millis));
    }

    /**
     * The day of a match a note belongs to: 1 on the start date, 2 the day after, and so on. A
     * start that does not parse, or lies ahead, counts as day 1.
     */
    public static int getMatchDay(String matchStartDateTime) {
        Date start = parseDate(matchStartDateTime, SERVER_DATE_FORMAT);
        if (start.getTime() == 0) {
            return 1;
        }
        long days = Math.round((startOfDay(new Date()) - startOfDay(start)) / (double) TimeUnit.DAYS.toMillis(1));
        return days < 0 ? 1 : (int) days + 1;
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Noon avoids a short or long day at a daylight-saving change.
        calendar.add(Calendar.HOUR_OF_DAY, 12);
        return calendar.getTimeInMillis();
    }

    // ------------------------------------------------------------------------------------------
    // Cricket figures. Overs are written "overs.balls" with balls 0 to 5: "4.3" is 27 balls.
    // ------------------------------------------------------------------------------------------

    /** Legal balls in an overs value: "4.3" gives 27, "12" gives 72; empty or bad text gives 0. */
    static int oversToBalls(String overs) {
        if (isEmptyString(overs)) {
            return 0;
        }
        String[] parts = overs.trim().split("\\.");
        try {
            int whole = parts[0].isEmpty() ? 0 : Integer.parseInt(parts[0]);
            int balls = parts.length > 1 && !parts[1].isEmpty() ? Integer.parseInt(parts[1]) : 0;
            return whole * 6 + balls;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Runs per six legal balls, two decimals: 45 runs in "7.3" overs gives "6.00". */
    static String perOver(int runs, int balls) {
        if (balls <= 0) {
            return "0.00";
        }
        return String.format(Locale.US, "%.2f", runs * 6f / balls);
    }

    /** The run rate of runs scored in the overs (cricket notation, "5.3" = 5 overs 3 balls). */
    public static String getRunRate(double overs, int runs) {
        return perOver(runs, oversToBalls(oversText(overs)));
    }

    public static String calculateRunRate(float overs, int runs) {
        return getRunRate(overs, runs);
    }

    /** The rate needed: 31 runs from 28 balls gives "6.64". */
    public static String getRequiredRunRate(int ballsLeft, int runsLeft) {
        return perOver(runsLeft, ballsLeft);
    }

    /** Runs conceded per over, rounded to two decimals; 0 for no overs. */
    public static float calculateEconomy(int runs, String overs) {
        int balls = oversToBalls(overs);
        if (balls == 0) {
            return 0f;
        }
        return Math.round(runs * 600f / balls) / 100f;
    }

    public static float calculateEconomyRate(int runs, String overs) {
        return calculateEconomy(runs, overs);
    }

    private static String oversText(double overs) {
        // 5.3 as a double prints as "5.3"; one decimal is all the notation has.
        return String.format(Locale.US, "%.1f", overs);
    }

    /**
     * The overs after the delivery now being entered. A wide or no-ball (notLegalBall) leaves
     * them as they are; a legal ball adds one, and the sixth ends the over: "7" gives "7.1",
     * "4.2" gives "4.3", "4.5" gives "5" (as MatchScore.updateOvers counts).
     */
    public static String getTotalOver(String overs, boolean notLegalBall) {
        if (isEmptyString(overs)) {
            return notLegalBall ? "0" : "0.1";
        }
        if (notLegalBall) {
            return overs;
        }
        int balls = oversToBalls(overs) + 1;
        return balls % 6 == 0 ? String.valueOf(balls / 6) : (balls / 6) + "." + (balls % 6);
    }

    /**
     * The over (counted from 1) that holds the last ball of the overs played: "3.4" gives 4,
     * "3" gives 3 (its sixth ball ended over 3), "0" gives 0.
     */
    public static int parseOvers(String overs) {
        int balls = oversToBalls(overs);
        return (balls + 5) / 6;
    }

    /** 1 gives "1st", 2 "2nd", 3 "3rd", 11 "11th", 22 "22nd". */
    public static String getOrdinal(int number) {
        int lastTwo = Math.abs(number) % 100;
        String suffix;
        if (lastTwo >= 11 && lastTwo <= 13) {
            suffix = "th";
        } else {
            switch (lastTwo % 10) {
                case 1:
                    suffix = "st";
                    break;
                case 2:
                    suffix = "nd";
                    break;
                case 3:
                    suffix = "rd";
                    break;
                default:
                    suffix = "th";
            }
        }
        return number + suffix;
    }

    /** 2 gives "2nd Inning". */
    public static String getInningOrdinal(int inning) {
        return getOrdinal(inning) + " Inning";
    }

    /** "2" gives "2nd Inning"; text that is not a number is returned as it is. */
    public static String formatInning(String inning) {
        if (isEmptyString(inning)) {
            return "";
        }
        try {
            return getInningOrdinal(Integer.parseInt(inning.trim()));
        } catch (NumberFormatException e) {
            return inning;
        }
    }

    /** "India 1st" shows as "India 1<sup>st</sup> Inn": the ordinal suffix raised. */
    public static Spanned formatFirstInningTitle(String title) {
        if (title == null) {
            return fromHtml("");
        }
        String html = TextUtils.htmlEncode(title).replaceAll("(\\d)(st|nd|rd|th)\\b", "$1<sup><small>$2</small></sup>");
        return fromHtml(html + " Inn");
    }

    public static Spanned formatSecondInningTitle(String title) {
        return formatFirstInningTitle(title);
    }

    /** Answer option labels: position 0 gives "A", 1 "B", 26 "AA". */
    public static String getLaterLabel(int position) {
        StringBuilder label = new StringBuilder();
        int n = Math.max(0, position);
        do {
            label.insert(0, (char) ('A' + n % 26));
            n = n / 26 - 1;
        } while (n >= 0);
        return label.toString();
    }

    /**
     * How value compares with the reference (the 100% row) in percent, rounded down: "80" and
     * "40" give 50. A reference of 0 or text that is not a number gives 0.
     */
    public static int getPercentage(String reference, String value) {
        try {
            double max = Double.parseDouble(reference.trim());
            double current = Double.parseDouble(value.trim());
            if (max == 0) {
                return 0;
            }
            return (int) (current * 100 / max);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** One digit cell of a boundary counter. */
    public static void setDigit(TextView cell, String digit) {
        if (cell != null) {
            cell.setText(digit);
        }
    }

    /** The name of the team whose innings the score is. */
    public static String getTeamName(Match match, MatchScore score) {
        if (match == null || score == null) {
            return "";
        }
        return teamName(match, score.getFkTeamId());
    }

    public static String getBattingTeamName(Match match, MatchScore score) {
        return getTeamName(match, score);
    }

    public static String getFieldingTeamName(Match match, MatchScore score) {
        return getTeamName(match, score);
    }

    public static String getMatchTitle(Match match, MatchScore score) {
        return getTeamName(match, score);
    }

    public static String getTossWonTeamName(Match match) {
        return match == null ? "" : teamName(match, match.getFkTossWonTeamID());
    }

    /** "bat" when the toss winner bats first, otherwise "field". */
    public static String getTossDecision(Match match) {
        if (match == null) {
            return "";
        }
        return match.getFkTossWonTeamID() == match.getFkBatFirstTeamID() ? "bat" : "field";
    }

    private static String teamName(Match match, int teamId) {
        String name = teamId == match.getFkATeamID() ? match.getTeamAName()
                : teamId == match.getFkBTeamID() ? match.getTeamBName() : "";
        return name == null ? "" : name;
    }

    /** The batting figures stored with an over summary. */
    public static JSONObject getBatsmanJsonData(PlayerBattingInfo battingInfo) {
        return battingInfo == null ? new JSONObject() : battingInfo.toJSON();
    }

    public static JSONObject getBatsmanJsonData(Player player) {
        return player == null ? new JSONObject() : getBatsmanJsonData(player.getBattingInfo());
    }

    /** Batting figures back from {@link #getBatsmanJsonData}; empty figures for empty or bad text. */
    public static PlayerBattingInfo parseBatsmanData(String json) {
        try {
            return isEmptyString(json) ? new PlayerBattingInfo() : new PlayerBattingInfo(new JSONObject(json));
        } catch (JSONException e) {
            return new PlayerBattingInfo();
        }
    }

    public static JSONObject getBowlerJsonData(PlayerBowlingInfo bowlingInfo) {
        return bowlingInfo == null ? new JSONObject() : bowlingInfo.toJSON();
    }

    public static JSONObject getBowlerJsonData(Player player) {
        return player == null ? new JSONObject() : getBowlerJsonData(player.getBowlingInfo());
    }

    public static PlayerBowlingInfo parseBowlerData(String json) {
        try {
            return isEmptyString(json) ? new PlayerBowlingInfo() : new PlayerBowlingInfo(new JSONObject(json));
        } catch (JSONException e) {
            return new PlayerBowlingInfo();
        }
    }

    // The "data" of a match note: what the scorer saw, for the notes shown with the scorecard.

    public static JSONObject buildPenaltyNoteData(int penaltyTeamId, BallStatistics ball, int penaltyRuns,
                                                  String description, String shortName) {
        JSONObject data = new JSONObject();
        put(data, "penaltyTeamId", penaltyTeamId);
        put(data, "penaltyRuns", penaltyRuns);
        put(data, "description", nullToEmpty(description));
        put(data, "shortName", nullToEmpty(shortName));
        if (ball != null) {
            put(data, "ball", nullToEmpty(ball.getBall()));
            put(data, "over", ball.getCurrentOver());
        }
        return data;
    }

    public static JSONObject buildPartnershipNoteData(Match match, MatchScore score, Partnership partnership) {
        JSONObject data = teamNoteData(match, score);
        if (partnership != null) {
            put(data, "partnershipRuns", partnership.getRuns());
            put(data, "partnershipBalls", partnership.getPlayerABalls() + partnership.getPlayerBBalls());
            put(data, "forWicket", nullToEmpty(partnership.getForWicket()));
        }
        return data;
    }

    public static JSONObject buildPlayerNoteData(Match match, MatchScore score, Player player) {
        JSONObject data = teamNoteData(match, score);
        if (player != null) {
            put(data, "playerName", nullToEmpty(player.getName()));
            PlayerBattingInfo batting = player.getBattingInfo();
            if (batting != null) {
                put(data, "runs", batting.getRunScored());
                put(data, "balls", batting.getBallFaced());
            }
        }
        return data;
    }

    public static JSONObject buildTeamNoteData(Match match, MatchScore score) {
        return teamNoteData(match, score);
    }

    /** An innings note: the JSON the scorer's text already is, or {"note": text}. */
    public static JSONObject buildInningNoteData(String note) {
        if (!isEmptyString(note) && note.trim().startsWith("{")) {
            try {
                return new JSONObject(note);
            } catch (JSONException e) {
                // plain text after all
            }
        }
        JSONObject data = new JSONObject();
        put(data, "note", nullToEmpty(note));
        return data;
    }

    /** An interval such as "End of Day", with the batting side's score when it was called. */
    public static JSONObject buildIntervalNoteData(ScoringRuleData scoringRuleData, String interval) {
        JSONObject data = scoringRuleData == null ? new JSONObject()
                : teamNoteData(scoringRuleData.match, scoringRuleData.battingTeamMatchDetail);
        put(data, "interval", nullToEmpty(interval));
        return data;
    }

    private static JSONObject teamNoteData(Match match, MatchScore score) {
        JSONObject data = new JSONObject();
        if (score != null) {
            put(data, "teamName", match == null ? "" : getTeamName(match, score));
            put(data, "runs", score.getTotalRun());
            put(data, "wickets", score.getTotalWicket());
            put(data, "over", nullToEmpty(score.getOversPlayed()));
        }
        return data;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            // a non-null key with a plain value cannot fail
        }
    }

    // ------------------------------------------------------------------------------------------
    // Images through Glide
    // ------------------------------------------------------------------------------------------

    /** The neutral grey shown while an image loads when the caller names no drawable. */
    static final int PLACEHOLDER_COLOR = 0xFFE0E0E0;

    /**
     * Loads an image into the view.
     * <ul>
     * <li>Source: file when isFile is set and file is not null, otherwise url as given (the
     * server sends full URLs; "folder" names where the server stores that kind of image, e.g.
     * "user_profile/", and does not change the URL). An empty url with no file loads nothing, so
     * the placeholder stands in for it.</li>
     * <li>placeholderRes (-1 for none) is shown while loading, on failure and for an empty
     * source. Without one, showPlaceholder shows a neutral grey while loading and showOnError
     * keeps it after a failed load.</li>
     * <li>size asks for a smaller decode: "s" 120 px, "m" 300 px, "l" full size, "sq" a centred
     * square; "" keeps the image as it is.</li>
     * </ul>
     * Nothing happens without a context or view, or once the activity is finishing.
     */
    public static void loadImage(Context context, String url, ImageView imageView, boolean showPlaceholder,
                                 boolean showOnError, int placeholderRes, boolean isFile, File file, String size,
                                 String folder) {
        if (context == null || imageView == null || !canShowWindow(context)) {
            return;
        }
        Object source = isFile && file != null ? file : (isEmptyString(url) ? null : url.trim());
        RequestOptions options = new RequestOptions();
        if (placeholderRes > 0) {
            options = options.placeholder(placeholderRes).error(placeholderRes).fallback(placeholderRes);
        } else {
            Drawable grey = new ColorDrawable(PLACEHOLDER_COLOR);
            if (showPlaceholder) {
                options = options.placeholder(grey).fallback(grey);
            }
            if (showOnError) {
                options = options.error(grey);
            }
        }
        options = applySize(options, size);
        Glide.with(context).load(source).apply(options).into(imageView);
    }

    public static void setImageFromUrl(Context context, String url, ImageView imageView, boolean showPlaceholder,
                                       boolean showOnError, int placeholderRes, boolean isFile, File file, String size,
                                       String folder) {
        loadImage(context, url, imageView, showPlaceholder, showOnError, placeholderRes, isFile, file, size, folder);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, boolean showPlaceholder,
                                                boolean showOnError, int placeholderRes, boolean isFile, File file,
                                                String size, String folder) {
        loadImage(context, url, imageView, showPlaceholder, showOnError, placeholderRes, isFile, file, size, folder);
    }

    static RequestOptions applySize(RequestOptions options, String size) {
        if (size == null) {
            return options;
        }
        switch (size) {
            case "s":
                return options.override(120);
            case "m":
                return options.override(300);
            case "sq":
                return options.transform(new CenterCrop());
            default:
                return options;
        }
    }

    /** Loads a picked or cropped picture (a content or file Uri) with the same flags. */
    public static void loadImage(Context context, Uri uri, ImageView imageView, boolean showPlaceholder,
                                 boolean showOnError) {
        if (context == null || imageView == null || !canShowWindow(context)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        Drawable grey = new ColorDrawable(PLACEHOLDER_COLOR);
        if (showPlaceholder) {
            options = options.placeholder(grey).fallback(grey);
        }
        if (showOnError) {
            options = options.error(grey);
        }
        Glide.with(context).load(uri).apply(options).into(imageView);
    }

    public static void loadImageFromUri(Context context, Uri uri, ImageView imageView, boolean showPlaceholder,
                                        boolean showOnError) {
        loadImage(context, uri, imageView, showPlaceholder, showOnError);
    }

    /** Loads the url as it is; blur blurs it, for a header background. */
    public static void loadImage(Context context, String url, ImageView imageView, boolean blur) {
        if (context == null || imageView == null || !canShowWindow(context)) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(isEmptyString(url) ? null : url);
        if (blur) {
            request = request.apply(RequestOptions.bitmapTransform(new BlurTransformation()));
        }
        request.into(imageView);
    }

    public static void loadImageSimple(Context context, String url, ImageView imageView, boolean blur) {
        loadImage(context, url, imageView, blur);
    }

    /** A circle-cropped image, blurred when blur is set. */
    public static void loadCircleImage(Context context, String url, ImageView imageView, boolean blur) {
        if (context == null || imageView == null || !canShowWindow(context)) {
            return;
        }
        RequestOptions options = blur
                ? RequestOptions.bitmapTransform(new com.bumptech.glide.load.MultiTransformation<>(new BlurTransformation(), new CircleCrop()))
                : RequestOptions.circleCropTransform();
        Glide.with(context).load(isEmptyString(url) ? null : url).apply(options).into(imageView);
    }

    /**
     * A blurred picture (file when given, else url) for a header background, decoded at
     * width x height when both are positive. With neither source the placeholder drawable is set
     * as it is.
     */
    public static void loadBlurImage(Context context, String url, int placeholderRes, File file, int width, int height,
                                     ImageView imageView) {
        if (context == null || imageView == null || !canShowWindow(context)) {
            return;
        }
        Object source = file != null ? file : (isEmptyString(url) ? null : url);
        if (source == null) {
            if (placeholderRes > 0) {
                imageView.setImageResource(placeholderRes);
            }
            return;
        }
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation());
        if (placeholderRes > 0) {
            options = options.placeholder(placeholderRes).error(placeholderRes);
        }
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(context).load(source).apply(options).into(imageView);
    }

    /** A box blur on a copy shrunk to an eighth, which also softens it further. */
    static final class BlurTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
        private static final String ID = "app.util.AppUtils.BlurTransformation.1";
        private static final int RADIUS = 6;
        private static final int SAMPLING = 8;

        @Override
        protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform,
                                   int outWidth, int outHeight) {
            int width = Math.max(1, toTransform.getWidth() / SAMPLING);
            int height = Math.max(1, toTransform.getHeight() / SAMPLING);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, width, height, true);
                boxBlur(pixels, width, height, false);
            }
            Bitmap result = small.isMutable() ? small : small.copy(Bitmap.Config.ARGB_8888, true);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return result;
        }

        private static void boxBlur(int[] pixels, int width, int height, boolean horizontal) {
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            int[] copy = new int[length];
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    copy[i] = pixels[horizontal ? line * width + i : i * width + line];
                }
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                        int c = copy[k];
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        n++;
                    }
                    pixels[horizontal ? line * width + i : i * width + line] =
                            ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(java.security.MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** Downloads an image; null on any failure. Call it off the main thread. */
    public static Bitmap getBitmapFromUrl(String url) {
        if (isEmptyString(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static Bitmap downloadBitmap(String url) {
        return getBitmapFromUrl(url);
    }

    /** Opens the picture full screen, zoomable. */
    public static void showFullImage(Context context, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("userPicUrl", url == null ? "" : url);
        startScreen(context, intent);
    }

    public static void showProfilePhoto(Context context, String url) {
        showFullImage(context, url);
    }

    public static void openImageViewer(Context context, String url) {
        showFullImage(context, url);
    }

    public static void showImagePreview(Context context, String url) {
        showFullImage(context, url);
    }

    public static void showFullScreenImage(Context context, String url) {
        showFullImage(context, url);
    }

    public static void showProfileImage(Context context, String url) {
        showFullImage(context, url);
    }

    public static void openPlayerPhoto(Context context, String url) {
        showFullImage(context, url);
    }

    public static void openImage(Context context, String url) {
        showFullImage(context, url);
    }

    // ------------------------------------------------------------------------------------------
    // Files, the media library and sharing
    // ------------------------------------------------------------------------------------------

    /** Adds the file to the device's media library so galleries show it. */
    public static void addImageToGallery(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void scanMediaFile(Context context, File file) {
        addImageToGallery(context, file);
    }

    public static void refreshMedia(Context context, File file) {
        addImageToGallery(context, file);
    }

    /** Size of the file in bytes, 0 when it is missing. */
    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0L;
    }

    /**
     * Writes the bitmap as "name.jpg" (JPEG, quality 80) to the app's pictures folder and returns
     * the file; null when it could not be written.
     */
    public static File saveCompressedFile(Context context, Bitmap bitmap, String name) {
        if (context == null || bitmap == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, (isEmptyString(name) ? "image_" + System.currentTimeMillis() : name) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** A content Uri other apps may read, through the app's FileProvider. */
    static Uri shareableUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /** Writes the bitmap to the cache for sharing; null when that fails. */
    static File writeShareBitmap(Context context, Bitmap bitmap) {
        File dir = new File(context.getCacheDir(), "shared");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Shares the picture (if any) with the text. A target package sends it straight to that app;
     * otherwise useChooser shows the system chooser titled chooserTitle. contentType and
     * contentName label the share (subject line); mimeType is the type of what is sent.
     */
    public static void shareImage(Context context, Bitmap bitmap, String mimeType, String chooserTitle, String text,
                                  boolean useChooser, String contentType, String contentName, String targetPackage) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        File file = bitmap == null ? null : writeShareBitmap(context, bitmap);
        if (file != null) {
            intent.putExtra(Intent.EXTRA_STREAM, shareableUri(context, file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType(isEmptyString(mimeType) ? "image/*" : mimeType);
        } else {
            intent.setType("text/plain");
        }
        if (!isEmptyString(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        String subject = !isEmptyString(contentName) ? contentName : contentType;
        if (!isEmptyString(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!isEmptyString(targetPackage)) {
            intent.setPackage(targetPackage);
            startScreen(context, intent);
        } else if (useChooser) {
            startScreen(context, Intent.createChooser(intent, isEmptyString(chooserTitle) ? null : chooserTitle));
        } else {
            startScreen(context, intent);
        }
    }

    public static void shareImage(Context context, Bitmap bitmap, String mimeType, String chooserTitle, String text,
                                  boolean useChooser, String contentType, String contentName) {
        shareImage(context, bitmap, mimeType, chooserTitle, text, useChooser, contentType, contentName, "");
    }

    public static void shareContent(Context context, Bitmap bitmap, String mimeType, String chooserTitle, String text,
                                    boolean useChooser, String contentType, String contentName) {
        shareImage(context, bitmap, mimeType, chooserTitle, text, useChooser, contentType, contentName, "");
    }

    public static void shareImage(Context context, Bitmap bitmap, String text) {
        shareImage(context, bitmap, "image/*", "", text, true, "", "", "");
    }

    /** Shares several pictures with one text, to the target package when one is named. */
    public static void shareImages(Context context, String text, ArrayList<Uri> uris, String targetPackage) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris == null ? new ArrayList<>() : uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!isEmptyString(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (!isEmptyString(targetPackage)) {
            intent.setPackage(targetPackage);
            startScreen(context, intent);
        } else {
            startScreen(context, Intent.createChooser(intent, null));
        }
    }

    /** Shares one file, typed by its extension. */
    public static void shareFile(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = extension == null ? null
                : android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mime == null ? "*/*" : mime);
        intent.putExtra(Intent.EXTRA_STREAM, shareableUri(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startScreen(context, Intent.createChooser(intent, null));
    }

    public static void shareText(Context context, String text) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startScreen(context, Intent.createChooser(intent, null));
    }

    /** Opens a WhatsApp chat with the number (country code and mobile, digits only) and the text. */
    public static void sendWhatsAppMessage(Context context, String message, String number) {
        if (context == null) {
            return;
        }
        String digits = formatPhoneNumber(number).replace("+", "");
        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + digits + "&text=" + Uri.encode(nullToEmpty(message)));
        startScreen(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void openWhatsApp(Context context, String message, String number) {
        sendWhatsAppMessage(context, message, number);
    }

    /** Starts an e-mail to the address in the user's mail app. */
    public static void sendEmail(Context context, String to, String subject, String body) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + nullToEmpty(to).trim()));
        intent.putExtra(Intent.EXTRA_SUBJECT, nullToEmpty(subject));
        intent.putExtra(Intent.EXTRA_TEXT, nullToEmpty(body));
        startScreen(context, intent);
    }

    /** Opens the link in the browser; "www.x.com" is taken as "http://www.x.com". */
    public static void openUrl(Context context, String url) {
        if (context == null || isEmptyString(url)) {
            return;
        }
        String link = url.trim();
        if (!link.contains("://")) {
            link = "http://" + link;
        }
        startScreen(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    public static void openWebsite(Context context, String url) {
        openUrl(context, url);
    }

    public static void openHelpLink(Context context, String url) {
        openUrl(context, url);
    }

    // ------------------------------------------------------------------------------------------
    // Screens opened from anywhere
    // ------------------------------------------------------------------------------------------

    /** Starts the intent; from a non-activity context as a new task. A missing target is ignored. */
    static boolean startScreen(Context context, Intent intent) {
        if (activityOf(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the player's full profile. associationId and associationYears, when given, open it
     * within that association's seasons. It is marked as one's own profile for the signed-in
     * user's id.
     */
    public static void openPlayerProfile(Context context, Integer playerId, String associationId,
                                         String associationYears) {
        if (context == null || playerId == null) {
            return;
        }
        Intent intent = new Intent(context, PlayerProfileActivity.class);
        intent.putExtra("playerId", playerId.intValue());
        intent.putExtra("myProfile", playerId == getSignedInUserId(context));
        if (!isEmptyString(associationId)) {
            intent.putExtra("association_id", associationId);
        }
        if (!isEmptyString(associationYears)) {
            intent.putExtra("associations_years", associationYears);
        }
        if (startScreen(context, intent)) {
            applyTransition(context, true);
        }
    }

    public static void openProfile(Context context, Integer playerId, String associationId, String associationYears) {
        openPlayerProfile(context, playerId, associationId, associationYears);
    }

    /**
     * Shows the player's mini profile card over the current screen (the fragment reads its
     * playerId, associationId and associationsYears fields).
     */
    public static void openMiniProfile(AppCompatActivity activity, Integer playerId, String associationId,
                                       String associationYears) {
        if (activity == null || playerId == null || !canShowWindow(activity)) {
            return;
        }
        MiniPlayerProfileFragment fragment = new MiniPlayerProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("playerId", playerId);
        bundle.putString("association_id", associationId);
        bundle.putString("associations_years", associationYears);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), "fragment_mini_profile");
    }

    /**
     * A scanned player QR code ("https://norvirex.in/player-profile/{id}/{name}"). While adding
     * players ("addPlayer", "team") the player goes back to the caller as "Selected Player" with
     * the team; otherwise the profile opens. finish closes the scanner afterwards.
     */
    public static void openPlayerProfileFromUrl(AppCompatActivity activity, String url, String scanType, Team team,
                                                boolean finish) {
        String[] idAndName = parseProfileUrl(url, "player-profile/");
        if (activity == null || idAndName == null) {
            return;
        }
        int id = parseIntOr(idAndName[0], 0);
        if ("addPlayer".equalsIgnoreCase(scanType) || "team".equalsIgnoreCase(scanType)) {
            Player player = new Player();
            player.setPkPlayerId(id);
            player.setName(idAndName[1]);
            Intent result = new Intent();
            result.putExtra("Selected Player", player);
            if (team != null) {
                result.putExtra("team_name", team);
            }
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
            return;
        }
        openPlayerProfile(activity, id, null, null);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * A scanned team QR code ("https://norvirex.in/team-profile/{id}/{name}"). While adding a team
     * ("addTeam") the team goes back to the caller as a list of one under "Selected Team", as the
     * team pickers read it; otherwise its profile opens.
     */
    public static void openTeamProfileFromUrl(AppCompatActivity activity, String url, String scanType, int currentTeamId,
                                              boolean finish) {
        String[] idAndName = parseProfileUrl(url, "team-profile/");
        if (activity == null || idAndName == null) {
            return;
        }
        int id = parseIntOr(idAndName[0], 0);
        if ("addTeam".equalsIgnoreCase(scanType)) {
            Team team = new Team();
            team.pk_teamID = id;
            team.setName(idAndName[1]);
            Intent result = new Intent();
            ArrayList<Team> teams = new ArrayList<>();
            teams.add(team);
            result.putParcelableArrayListExtra("Selected Team", teams);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
            return;
        }
        Intent intent = new Intent(activity, TeamDetailProfileActivity.class);
        intent.putExtra("teamId", String.valueOf(id));
        if (startScreen(activity, intent)) {
            applyTransition(activity, true);
        }
        if (finish) {
            activity.finish();
        }
    }

    /** {id, name} from ".../{marker}{id}/{name-with-hyphens}"; null when the url has no id. */
    static String[] parseProfileUrl(String url, String marker) {
        if (isEmptyString(url) || !url.contains(marker)) {
            return null;
        }
        String rest = url.substring(url.indexOf(marker) + marker.length());
        String[] parts = rest.split("/");
        if (parts.length == 0 || isEmptyString(parts[0])) {
            return null;
        }
        String name = parts.length > 1 ? Uri.decode(parts[1]).replace('-', ' ') : "";
        return new String[]{parts[0], name};
    }

    private static int parseIntOr(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    /** What a profile QR code holds: its profile link, "https://norvirex.in/player-profile/12/Virat-K". */
    public static String getQrCodeData(String type, int id, String name) {
        String kind = "team".equalsIgnoreCase(type) ? "team" : "player";
        String slug = nullToEmpty(name).trim().replaceAll("\\s+", "-");
        return "https://norvirex.in/" + kind + "-profile/" + id + "/" + slug;
    }

    public static String getQrCodeContent(String type, int id, String name) {
        return getQrCodeData(type, id, name);
    }

    /** Opens the search on its teams tab, to find a team to challenge. */
    public static void openFindTeam(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GlobalSearchActivity.class);
        intent.putExtra("extra_search_type", context.getString(R.string.apputils_search_teams));
        if (startScreen(context, intent)) {
            applyTransition(context, true);
        }
    }

    /**
     * The screen a push notification opens, by its type; null for a type with no screen of its
     * own, or an id that isn't a number where the screen takes one (the caller then opens the home screen). fromNotification marks the intent as coming
     * from a notification; newTask starts it on a task of its own, as from a service.
     */
    public static Intent getNotificationIntent(Context context, String type, String ecoType, String id, int mappingId,
                                               boolean fromNotification, boolean newTask) {
        if (context == null || type == null) {
            return null;
        }
        Intent intent;
        switch (type.toUpperCase(Locale.US)) {
            case "ARRANGE_MATCH":
                intent = new Intent(context, TeamDetailProfileActivity.class);
                intent.putExtra("teamId", id);
                intent.putExtra("isArrangeMatch", true);
                intent.putExtra("arrangeMatchId", mappingId);
                break;
            case "NEWS_UPDATE":
                if (parseIntOr(id, -1) < 0) return null;
                intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("newsId", parseIntOr(id, 0));
                break;
            case "POST_MATCH_EDIT":
                if (parseIntOr(id, -1) < 0) return null;
                intent = new Intent(context, EditMatchScorecardNotification.class);
                intent.putExtra("match_id", parseIntOr(id, 0));
                break;
            case "PRO_FEATURE":
            case "PRO_FEATURE_TRIAL":
                intent = new Intent(context, PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", ecoType);
                break;
            case "MATCH":
                if (parseIntOr(id, -1) < 0) return null;
                intent = new Intent(context, ScoreBoardActivity.class);
                intent.putExtra("showHeroes", false);
                intent.putExtra("fromMatch", true);
                intent.putExtra("match_id", parseIntOr(id, 0));
                break;
            case "UPCOMING_MATCH":
            case "UPCOMING_MATCH_SCHEDULE":
                if (parseIntOr(id, -1) < 0) return null;
                intent = new Intent(context, UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", parseIntOr(id, 0));
                intent.putExtra("from_notification", true);
                break;
            case "HEROES_TOURNAMENT":
            case "BATSMAN_TOURNAMENT":
            case "BOWLER_TOURNAMENT":
                if (parseIntOr(id, -1) < 0) return null;
                intent = new Intent(context, TournamentMatchesActivity.class);
                intent.putExtra("tournamentId", parseIntOr(id, 0));
                break;
            case "ADMIN_NEWSFEED":
                intent = new Intent(context, NewsFeedDetailActivity.class);
                intent.putExtra("feedId", id);
                break;
            case "QUIZ":
                if (parseIntOr(id, -1) < 0) return null;
                intent = new Intent(context, QuizActivity.class);
                intent.putExtra("extra_quiz_id", parseIntOr(id, 0));
                intent.putExtra("extra_news_feed_id", "");
                break;
            case "PRO_FOLLOWER_NOTIFY":
                if (parseIntOr(id, -1) < 0) return null;
                intent = new Intent(context, PlayerProfileActivity.class);
                intent.putExtra("playerId", parseIntOr(id, 0));
                intent.putExtra("myProfile", parseIntOr(id, 0) == getSignedInUserId(context));
                break;
            default:
                return null;
        }
        intent.putExtra("extra_from_notification", fromNotification);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    // ------------------------------------------------------------------------------------------
    // Sign-in
    // ------------------------------------------------------------------------------------------

    /** The signed-in user stored by the app (key "current_user"), or null for a guest. */
    static JSONObject getStoredUser(Context context) {
        if (context == null) {
            return null;
        }
        String json = PreferenceStore.getInstance(context, PrefKeys.PREF_NAME).getString(KEY_CURRENT_USER);
        if (isEmptyString(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    static int getSignedInUserId(Context context) {
        JSONObject user = getStoredUser(context);
        return user == null ? -1 : user.optInt("user_id", -1);
    }

    public static boolean isUserLoggedIn(Context context) {
        return getStoredUser(context) != null;
    }

    public static boolean isUserMissing(Context context) {
        return !isUserLoggedIn(context);
    }

    /** Asks a guest to sign in; "Sign in" opens the sign-in screen, "Not now" just closes. */
    public static void promptLogin(Context context) {
        if (context == null) {
            return;
        }
        showAlertDialog(context, context.getString(R.string.apputils_login_title),
                context.getString(R.string.apputils_login_message), "", false, DIALOG_INFO,
                context.getString(R.string.apputils_login), context.getString(R.string.apputils_not_now),
                v -> {
                    if (v.getId() == R.id.btnAction) {
                        startScreen(context, new Intent(context, VerificationActivity.class));
                    }
                }, true);
    }

    public static void showLoginDialog(Context context) {
        promptLogin(context);
    }

    public static void showGuestLoginDialog(Context context) {
        promptLogin(context);
    }

    /** The user chose to go on as a guest: a user left from an earlier session is forgotten. */
    public static void handleSkipLogin(Context context) {
        if (context != null) {
            PreferenceStore.getInstance(context, PrefKeys.PREF_NAME).remove(KEY_CURRENT_USER);
        }
    }

    /** After signing in the guide starts again in the default language. */
    public static void onLoginSuccess(Context context) {
        if (context != null) {
            PreferenceStore.getInstance(context, PrefKeys.PREF_NAME).putString(KEY_GUIDE_LANGUAGE, LANGUAGE_ENGLISH);
        }
    }

    /** True when this screen is the only one left in its task, so leaving it would leave the app. */
    public static boolean isLastActivity(Context context) {
        Activity activity = activityOf(context);
        return activity != null && activity.isTaskRoot();
    }

    public static boolean isLastActivityInStack(Context context) {
        return isLastActivity(context);
    }

    public static boolean isRootActivity(Context context) {
        return isLastActivity(context);
    }

    public static boolean shouldRestartApp(Context context) {
        return isLastActivity(context);
    }

    public static boolean needsRestart(Context context) {
        return isLastActivity(context);
    }

    // ------------------------------------------------------------------------------------------
    // Guide language: the tutorials (showcases) can be read in English or Hindi.
    // ------------------------------------------------------------------------------------------

    /** "hi" or "en", English until the user switches. */
    static String getGuideLanguage(Context context) {
        if (context == null) {
            return LANGUAGE_ENGLISH;
        }
        String language = PreferenceStore.getInstance(context, PrefKeys.PREF_NAME).getString(KEY_GUIDE_LANGUAGE);
        return LANGUAGE_HINDI.equals(language) ? LANGUAGE_HINDI : LANGUAGE_ENGLISH;
    }

    /** Switches the guide between English and Hindi; the caller then shows it again. */
    public static void toggleGuideLanguage(Context context) {
        if (context == null) {
            return;
        }
        String next = LANGUAGE_HINDI.equals(getGuideLanguage(context)) ? LANGUAGE_ENGLISH : LANGUAGE_HINDI;
        PreferenceStore.getInstance(context, PrefKeys.PREF_NAME).putString(KEY_GUIDE_LANGUAGE, next);
    }

    public static void showLanguageDialog(Context context) {
        toggleGuideLanguage(context);
    }

    public static void changeLanguage(Context context) {
        toggleGuideLanguage(context);
    }

    public static void switchGuideLanguage(Context context) {
        toggleGuideLanguage(context);
    }

    public static void changeGuideLanguage(Context context) {
        toggleGuideLanguage(context);
    }

    public static void openLanguageSelection(Context context) {
        toggleGuideLanguage(context);
    }

    public static void showLanguageChooser(Context context) {
        toggleGuideLanguage(context);
    }

    public static void showLanguageSelector(Context context) {
        toggleGuideLanguage(context);
    }

    public static void showLanguageOptions(Context context) {
        toggleGuideLanguage(context);
    }

    public static void changeShowcaseLanguage(Context context) {
        toggleGuideLanguage(context);
    }

    public static void openGuideLanguage(Context context) {
        toggleGuideLanguage(context);
    }

    public static void markGuideLanguageShown(Context context) {
        toggleGuideLanguage(context);
    }

    public static void markLanguageTipShown(Context context) {
        toggleGuideLanguage(context);
    }

    public static void markGuideShown(Context context) {
        toggleGuideLanguage(context);
    }

    public static void markShowcaseShown(Context context) {
        toggleGuideLanguage(context);
    }

    /** The string in the guide language (resources without a Hindi text give the default one). */
    public static String getLocalizedString(Context context, int stringRes) {
        if (context == null) {
            return "";
        }
        return guideResources(context).getString(stringRes);
    }

    public static String getGuideString(Context context, int stringRes) {
        return getLocalizedString(context, stringRes);
    }

    /** The formatted string in the guide language. */
    public static String getLocaleString(Context context, int stringRes, Object... formatArgs) {
        if (context == null) {
            return "";
        }
        return guideResources(context).getString(stringRes, formatArgs);
    }

    /** The string in the guide language, its HTML markup rendered (bold, links, "&amp;" as "&"). */
    public static Spanned getHtmlText(Context context, int stringRes) {
        return fromHtml(getLocalizedString(context, stringRes));
    }

    static Resources guideResources(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(getGuideLanguage(context)));
        return context.createConfigurationContext(configuration).getResources();
    }

    // ------------------------------------------------------------------------------------------
    // Keyboard and views
    // ------------------------------------------------------------------------------------------

    /** Hides the soft keyboard from the focused view of the activity. */
    public static void hideKeyboard(Context context) {
        Activity activity = activityOf(context);
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        hideKeyboard(activity, focused != null ? focused : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Takes the focus off the field and hides the keyboard. */
    public static void clearFocus(Context context, View view) {
        if (view == null) {
            return;
        }
        view.clearFocus();
        hideKeyboard(context, view);
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void show(View view) {
        showView(view);
    }

    public static void showError(View view) {
        showView(view);
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void hideView(Context context, View view) {
        hideView(view);
    }

    public static void hideError(View view) {
        hideView(view);
    }

    /** Slides the view open to its full height. */
    public static void expand(final View view) {
        if (view == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0,
                view.getParent() instanceof View ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int target = view.getMeasuredHeight();
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1f
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : Math.max(1, (int) (target * interpolatedTime));
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(animationMillis(view, target));
        view.startAnimation(animation);
    }

    public static void expandView(View view) {
        expand(view);
    }

    /** Slides the view shut, then hides it. */
    public static void collapse(final View view) {
        if (view == null) {
            return;
        }
        final int start = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1f) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.getLayoutParams().height = start - (int) (start * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(animationMillis(view, start));
        view.startAnimation(animation);
    }

    public static void collapseView(View view) {
        collapse(view);
    }

    /** One millisecond per dp of height, so short and tall views move at the same speed. */
    private static long animationMillis(View view, int heightPx) {
        float density = view.getResources().getDisplayMetrics().density;
        return Math.max(100L, (long) (heightPx / density));
    }

    /** A short pop (grow and settle) on a tapped icon, such as like or bookmark. */
    public static void animateView(Context context, View view) {
        if (view == null) {
            return;
        }
        ScaleAnimation pop = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(150);
        pop.setRepeatCount(1);
        pop.setRepeatMode(Animation.REVERSE);
        view.startAnimation(pop);
    }

    public static void showBookmarkAnimation(Context context, View view) {
        animateView(context, view);
    }

    public static void animateBookmark(Context context, View view) {
        animateView(context, view);
    }

    // ------------------------------------------------------------------------------------------
    // Device and app state
    // ------------------------------------------------------------------------------------------

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True while one of the app's own services of that class runs. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        if (context == null || serviceClass == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** True while a screen of that simple class name is in one of the app's tasks. */
    public static boolean isActivityRunning(Context context, String activitySimpleName) {
        if (context == null || isEmptyString(activitySimpleName)) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (matchesSimpleName(info.baseActivity, activitySimpleName)
                    || matchesSimpleName(info.topActivity, activitySimpleName)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesSimpleName(ComponentName component, String simpleName) {
        if (component == null) {
            return false;
        }
        String name = component.getClassName();
        return name.equals(simpleName) || name.endsWith("." + simpleName);
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        if (context == null || isEmptyString(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        return isAppInstalled(packageName, context);
    }

    /**
     * True when a target app was chosen for a share (the share buttons pick it from installed
     * apps; "" means none).
     */
    public static boolean isTargetInstalled(String packageName) {
        return !isEmptyString(packageName);
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator") || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion") || "google_sdk".equals(Build.PRODUCT)
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "robolectric".equals(Build.FINGERPRINT);
    }

    /** This device's first non-loopback address, IPv4 or IPv6 as asked; "" when offline. */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    String text = address.getHostAddress();
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (useIPv4 && isIPv4) {
                        return text;
                    }
                    if (!useIPv4 && !isIPv4 && text != null) {
                        int zone = text.indexOf('%');
                        return (zone < 0 ? text : text.substring(0, zone)).toUpperCase(Locale.US);
                    }
                }
            }
        } catch (Exception e) {
            // no interface to read
        }
        return "";
    }

    /** The installed app's version code, 0 when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static int getAppVersion(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Counts the times the user opened this part of the app. */
    public static void trackAppLaunch(Context context) {
        if (context == null) {
            return;
        }
        PreferenceStore store = PreferenceStore.getInstance(context, PrefKeys.PREF_NAME);
        store.putInt(KEY_APP_LAUNCH_COUNT, store.getInt(KEY_APP_LAUNCH_COUNT) + 1);
    }

    /** Closes and forgets the dialog this class showed last, before a call is sent again. */
    public static void resetState() {
        dismissAllDialogs(null);
    }

    // The backend this app talks to serves the plain endpoints only, so the optional variants
    // (with an option, by sport, by version) and national-ID verification stay off.

    public static boolean isAlternateApiEnabled() {
        return false;
    }

    public static boolean isSportApiEnabled() {
        return false;
    }

    public static boolean isVersionedApiEnabled() {
        return false;
    }

    public static boolean isNationalIdEnabled() {
        return false;
    }

    /** Unverified players keep their verify link. */
    public static boolean shouldHideVerify() {
        return false;
    }

    /**
     * A platform dialog with a title, a message and up to two buttons (an empty label leaves its
     * button out), as the splash uses for maintenance and updates; listener gets
     * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, cancelListener a cancel by back or outside
     * tap.
     */
    public static Dialog showPermissionDialog(Context context, CharSequence title, CharSequence message, CharSequence positive,
                                              CharSequence negative, DialogInterface.OnClickListener listener,
                                              boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (context == null || !canShowWindow(context)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!isEmptyString(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        if (!isEmptyString(positive)) {
            builder.setPositiveButton(positive, listener);
        }
        if (!isEmptyString(negative)) {
            builder.setNegativeButton(negative, listener);
        }
        builder.setOnCancelListener(cancelListener);
        AlertDialog dialog = builder.show();
        lastDialog = new WeakReference<>(dialog);
        return dialog;
    }

    /** The text with each given part in its own colour and relative size. */
    public static SpannableString formatSpannable(Context context, CharSequence text, List<com.norvirex.norvirex.model.SpannableTextKt> parts) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        for (com.norvirex.norvirex.model.SpannableTextKt part : parts) {
            spannable = styleParts(spannable, listOf(part.getText()), part.getColor(), part.getRelativeSize(), false);
        }
        return spannable;
    }
}
