// Stand-in for Razorpay Checkout (billing; no gateway here): every checkout ends unpaid.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONException;
import org.json.JSONObject;

public class Checkout {
    public static final int NETWORK_ERROR = 0;
    public static final int INVALID_OPTIONS = 3;
    public static final int PAYMENT_CANCELED = 2;

    /** The options of the last checkout opened (what the app asked to be paid), for inspection. */
    public static JSONObject lastOptions;

    private String keyId;

    public void setKeyID(String keyId) { this.keyId = keyId; }

    /**
     * Records the options and answers the activity (a PaymentResultWithDataListener) with a
     * cancelled payment: no payment can be made here.
     */
    public void open(final Activity activity, JSONObject options) {
        lastOptions = options;
        if (!(activity instanceof PaymentResultWithDataListener)) return;
        final PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        final JSONObject error = new JSONObject();
        try {
            JSONObject detail = new JSONObject();
            detail.put("code", "BAD_REQUEST_ERROR");
            detail.put("description", "Payment processing cancelled: payments are not available");
            if (options != null) detail.put("metadata", new JSONObject().put("order_id", options.optString("order_id")));
            error.put("error", detail);
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPaymentError(PAYMENT_CANCELED, error.toString(), new PaymentData(error));
            }
        });
    }

    public static void preload(android.content.Context context) {
    }
}
