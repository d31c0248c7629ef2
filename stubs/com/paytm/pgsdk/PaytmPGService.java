// Stand-in for the Paytm PG SDK (billing; no gateway here): every transaction ends unpaid.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Never opens a payment page: each started transaction is answered later on the main thread
 * through onTransactionCancel, with a failure status and the order's id and amount.
 */
public class PaytmPGService {
    private final boolean production;
    private PaytmOrder order;

    private PaytmPGService(boolean production) {
        this.production = production;
    }

    public static PaytmPGService getStagingService() { return new PaytmPGService(false); }

    public static PaytmPGService getProductionService() { return new PaytmPGService(true); }

    public boolean isProduction() { return production; }

    public PaytmOrder getOrder() { return order; }

    /**
     * The client certificate is ignored here; only the order is kept.
     */
    public synchronized void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    /**
     * Answers the callback with a failed transaction for the order set by initialize: no payment
     * can be made here.
     */
    public synchronized void startPaymentTransaction(Context context, boolean hideHeader,
                                                     boolean sendAllChecksumResponseParametersToPGServer,
                                                     final PaytmPaymentTransactionCallback callback) {
        if (callback == null) return;
        final Bundle response = new Bundle();
        if (order != null) {
            response.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
            response.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
        }
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPCODE", "141");
        response.putString("RESPMSG", "User has not completed transaction.");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionCancel("Payments are not available", response);
            }
        });
    }
}
