package com.anjlab.android.iab.v3;

/** Test side only: makes the billing stand-in report a paid purchase to the activity's handler. */
public final class PaidBilling {
    private PaidBilling() {
    }

    public static void reportPurchase(BillingProcessor bp, TransactionDetails details) {
        bp.handler.onProductPurchased("paid", details);
    }
}
