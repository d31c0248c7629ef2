package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.boost.dialog.ValueCallback;

/**
 * Messages to the user: a dialog with an OK button (plain, error, warning, login-required and
 * titled messages), or a toast where the screen may close right after (success messages, short
 * notes). A dialog needs a running activity: from any other context the message is a toast.
 * Also the market's seller payment checks and the tournament invite, which ask the server first.
 */
public final class DialogUtils {

    /** Told when the user goes on with a promotion from the promote dialog. */
    public interface PromoteCallback {
        void onPromote();
    }

    private DialogUtils() {
    }

    public static void showMessage(Context context, String message) {
        showDialog(context, null, message);
    }

    /** A message under a title; an empty title shows the message alone. */
    public static void showMessage(Context context, String title, String message) {
        showDialog(context, title, message);
    }

    /** A short note shown for about the given time (ms), as a toast: a long one from 3.5 s on. */
    public static void showMessage(Context context, String message, int durationMs) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, durationMs >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showAlert(Context context, String title, String message) {
        showDialog(context, title, message);
    }

    public static void showInfo(Context context, String title, String message) {
        showDialog(context, title, message);
    }

    public static void showMessageWithTitle(Context context, String title, String message) {
        showDialog(context, title, message);
    }

    public static void showTitledMessage(Context context, String title, String message) {
        showDialog(context, title, message);
    }

    public static void showDialog(Context context, String message) {
        showDialog(context, null, message);
    }

    public static void showNotice(Context context, String message) {
        showDialog(context, null, message);
    }

    public static void showInfoMessage(Context context, String message) {
        showDialog(context, null, message);
    }

    public static void showError(Context context, String message) {
        showErrorDialog(context, null, message);
    }

    public static void showErrorDialog(Context context, String message) {
        showErrorDialog(context, null, message);
    }

    /** An error under the given title, or under "Error" when the title is empty. */
    public static void showErrorDialog(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        showDialog(context, TextUtils.isEmpty(title) ? context.getString(R.string.core_dialog_title_error) : title, message);
    }

    public static void showWarning(Context context, String message) {
        if (context == null) {
            return;
        }
        showDialog(context, context.getString(R.string.core_dialog_title_warning), message);
    }

    /** For a guest: the action needs a logged-in user. */
    public static void showLoginPrompt(Context context, String message) {
        if (context == null) {
            return;
        }
        showDialog(context, context.getString(R.string.core_dialog_title_login), message);
    }

    public static void showLoginMessage(Context context, String message) {
        showLoginPrompt(context, message);
    }

    public static void showLoginRequired(Context context, String message) {
        showLoginPrompt(context, message);
    }

    /** Success is told in a toast: the screen often closes right after it. */
    public static void showSuccessMessage(Context context, String message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showSuccessMessage(Context context, String title, String message) {
        toast(context, titled(title, message), Toast.LENGTH_SHORT);
    }

    public static void showSuccess(Context context, String title, String message) {
        toast(context, titled(title, message), Toast.LENGTH_SHORT);
    }

    public static void showInfoToast(Context context, String message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    /** A toast kept for about the given time: a long toast above two seconds, else a short one. */
    public static void showToast(Context context, String message, int durationMillis) {
        toast(context, message, durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * The promote dialog for an ecosystem entry (an academy, shop, ground or service provider of
     * the given id and type): "Promote" tells the callback.
     */
    public static void showPromote(Context context, Integer id, String type, final PromoteCallback callback) {
        showPromoteDialog(context, type, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btnAction && callback != null) {
                    callback.onPromote();
                }
            }
        });
    }

    /**
     * The promote dialog for an ecosystem entry: the listener gets the clicked button, R.id.btnAction
     * ("Promote") or R.id.btnCancel.
     */
    public static void showPromote(Context context, Integer id, String type, View.OnClickListener listener) {
        showPromoteDialog(context, type, listener);
    }

    /** The promote dialog whose "Promote" reports success (with the entry's id) to the callback. */
    public static void showPromote(Context context, final Integer id, String type, final ValueCallback callback) {
        showPromote(context, id, type, new PromoteCallback() {
            @Override
            public void onPromote() {
                if (callback != null) {
                    callback.onSuccess(id);
                }
            }
        });
    }

    private static void showPromoteDialog(Context context, String type, final View.OnClickListener listener) {
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_promote_core, null);
        TextView message = view.findViewById(R.id.tvPromoteMessage);
        String what = TextUtils.isEmpty(type) ? "" : type.replace('_', ' ').toLowerCase(java.util.Locale.ROOT);
        message.setText(activity.getString(R.string.core_promote_message, what));
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        view.findViewById(R.id.btnAction).setOnClickListener(click);
        view.findViewById(R.id.btnCancel).setOnClickListener(click);
        dialog.show();
    }

    /**
     * Whether the current user, a seller, must choose a paid plan before posting on the market:
     * the server's seller payment flow for the user's seller id and no post (-1). The callback
     * gets the BaseResponse ("is_payment_flag", "plan_id") or, after the error is shown, the
     * ErrorResponse. With askServer false (not a seller yet) it gets null at once.
     */
    public static void checkPaymentFlag(Context context, ValueCallback callback, boolean askServer) {
        checkSellerPaymentFlow(context, currentSellerId(), -1, callback, askServer);
    }

    public static void showSellerCheck(Context context, ValueCallback callback, boolean askServer) {
        checkSellerPaymentFlow(context, currentSellerId(), -1, callback, askServer);
    }

    public static void checkSellerPlan(Context context, ValueCallback callback, boolean askServer) {
        checkSellerPaymentFlow(context, currentSellerId(), -1, callback, askServer);
    }

    /** The seller payment flow for one of the seller's posts (a null id counts as -1). */
    public static void checkSellerPayment(Context context, Integer sellerId, Integer marketPlaceId, ValueCallback callback) {
        checkSellerPaymentFlow(context, sellerId == null ? -1 : sellerId, marketPlaceId == null ? -1 : marketPlaceId,
                callback, true);
    }

    private static int currentSellerId() {
        User user = NorviRex.getApp() == null ? null : NorviRex.getApp().getCurrentUser();
        return user == null ? -1 : user.getSellerId();
    }

    private static void checkSellerPaymentFlow(final Context context, int sellerId, int marketPlaceId,
                                               final ValueCallback callback, boolean askServer) {
        if (!askServer) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        final Dialog progress = AppUtils.showProgressDialog(context, true);
        ApiClient.enqueue("check-seller-payment-flow", NorviRex.apiService.checkSellerPaymentFlow(
                AppUtils.getDeviceId(context), NorviRex.getApp().getAccessToken2(), sellerId, marketPlaceId),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse err, BaseResponse response) {
                        AppUtils.dismissDialog(progress);
                        if (err != null) {
                            showError(context, err.getMessage());
                            if (callback != null) {
                                callback.onError(err);
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * Invites to a tournament: the server's share pin of the tournament, shown with a Share button
     * that sends the invite text. The callback gets the BaseResponse, or the ErrorResponse after
     * the error is shown.
     */
    public static void showInviteDialog(final Context context, int tournamentId, final String type, final ValueCallback callback) {
        final Dialog progress = AppUtils.showProgressDialog(context, true);
        ApiClient.enqueue("share-tournament-pin", NorviRex.apiService.shareTournamentPin(
                AppUtils.getDeviceId(context), NorviRex.getApp().getAccessToken2(), tournamentId),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse err, BaseResponse response) {
                        AppUtils.dismissDialog(progress);
                        if (err != null) {
                            showError(context, err.getMessage());
                            if (callback != null) {
                                callback.onError(err);
                            }
                            return;
                        }
                        showShareDialog(context, type, response);
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }

    private static void showShareDialog(final Context context, String type, BaseResponse response) {
        JSONObject data = null;
        try {
            data = response == null ? null : response.getJsonObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String message = response == null ? "" : response.getMessage();
        String pin = data == null ? "" : data.optString("pin", data.optString("share_pin", ""));
        final String text = data != null && data.has("share_text") ? data.optString("share_text")
                : (TextUtils.isEmpty(pin) ? message : context.getString(R.string.core_invite_text, type, pin));
        final Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.core_invite_title)
                .setMessage(TextUtils.isEmpty(message) ? text : message + "\n\n" + text)
                .setPositiveButton(R.string.core_invite_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_TEXT, text);
                        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.core_invite_share)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static String titled(String title, String message) {
        return TextUtils.isEmpty(title) ? message : title + "\n" + message;
    }

    private static void showDialog(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            toast(context, titled(title, message), Toast.LENGTH_LONG);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message == null ? "" : message)
                .setPositiveButton(android.R.string.ok, null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    private static void toast(Context context, String message, int length) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, length).show();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
