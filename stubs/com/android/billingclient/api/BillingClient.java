/*
 * Stand-in for Google Play Billing (library version 1 API), which no registry here serves. It
 * answers unpaid: nothing is owned and every purchase flow is cancelled, unless a test's own call
 * records a purchase (recordPurchaseForTest) or lets the next flow complete
 * (completeNextFlowForTest). Answers come later on the main thread, as Play's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponse() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean completeNextFlow;

    private final PurchasesUpdatedListener listener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test-only: the SKU counts as already owned. */
    public static synchronized void recordPurchaseForTest(String sku) {
        owned.add(new Purchase(sku));
    }

    /** Test-only: the next purchase flow completes with a purchase of the SKU it asks for. */
    public static synchronized void completeNextFlowForTest() {
        completeNextFlow = true;
    }

    /** Test-only: back to nothing owned and flows that are cancelled. */
    public static synchronized void resetForTest() {
        owned.clear();
        completeNextFlow = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        mainThread.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        mainThread.post(() -> responseListener.onSkuDetailsResponse(BillingResponse.OK, details));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new ArrayList<>(owned));
        }
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final SkuDetails details = params.getSkuDetails();
        final boolean complete;
        synchronized (BillingClient.class) {
            complete = completeNextFlow && details != null;
            if (complete) {
                completeNextFlow = false;
                owned.add(new Purchase(details.getSku()));
            }
        }
        mainThread.post(() -> {
            if (complete) {
                listener.onPurchasesUpdated(BillingResponse.OK,
                        Collections.singletonList(new Purchase(details.getSku())));
            } else {
                listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
