package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the in-app billing library's processor. It holds the members this app calls and
 * nothing more; billing itself is not rebuilt.
 * <p>
 * What it does: the constructor posts {@link IBillingHandler#onBillingInitialized()} to the main
 * looper, so it runs after the caller has stored the processor and set its own flags. Every
 * {@link #purchase} and {@link #subscribe} is answered unpaid: it posts
 * {@link IBillingHandler#onBillingError(int, Throwable)} with code 1 (user cancelled) to the main
 * looper and returns true. After {@link #release()} no further callback runs.
 * <p>
 * What it does not do: it talks to no store, starts no activity, never reports a purchase by
 * itself and owns nothing (both owned lists are empty, {@link #consumePurchase} returns false).
 * The handler is kept in the package-private field {@code handler} so a test in this package can
 * call {@code handler.onProductPurchased(...)} to simulate a paid purchase; no main code does.
 */
public class BillingProcessor {

    /** Error code reported for every purchase and subscription: the user cancelled. */
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    /** Callbacks of the billing processor, all delivered on the main thread. */
    public interface IBillingHandler {
        void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, @Nullable Throwable error);

        void onBillingInitialized();
    }

    final IBillingHandler handler;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean released = false;

    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        this.handler = handler;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && BillingProcessor.this.handler != null) {
                    BillingProcessor.this.handler.onBillingInitialized();
                }
            }
        });
    }

    /** Answers the purchase unpaid (user cancelled); false once released. */
    public boolean purchase(Activity activity, String productId) {
        return answerUnpaid();
    }

    /** Answers the subscription unpaid (user cancelled); false once released. */
    public boolean subscribe(Activity activity, String productId) {
        return answerUnpaid();
    }

    /** Always false: this stand-in starts no activity, so no result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Always false: nothing is owned, so nothing can be consumed. */
    public boolean consumePurchase(String productId) {
        return false;
    }

    /** Always empty: nothing is owned. */
    public List<String> listOwnedProducts() {
        return new ArrayList<String>();
    }

    /** Always empty: nothing is owned. */
    public List<String> listOwnedSubscriptions() {
        return new ArrayList<String>();
    }

    /** Drops pending callbacks; no callback runs afterwards. */
    public void release() {
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private boolean answerUnpaid() {
        if (released) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && handler != null) {
                    handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
                }
            }
        });
        return true;
    }
}
