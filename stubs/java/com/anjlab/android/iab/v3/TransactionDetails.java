package com.anjlab.android.iab.v3;

import java.util.Date;

/**
 * Stand-in for the in-app billing library's transaction details. It only carries the values of a
 * purchase and prints them in the one form the app parses; it reads no store response and checks
 * no signature. Nothing in the app's main code creates one (the billing stand-in never reports a
 * purchase); the public constructor is there for tests.
 */
public class TransactionDetails {

    private final String productId;
    private final String orderId;
    private final String purchaseToken;
    private final Date purchaseTime;
    private final String signature;

    public TransactionDetails(String productId, String orderId, String purchaseToken, Date purchaseTime, String signature) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.signature = signature;
    }

    /**
     * Returns {@code <productId> purchased at <purchaseTime>(<orderId>). Token: <purchaseToken>,
     * Signature: <signature>}; the app cuts the order id and the token out of this string.
     */
    @Override
    public String toString() {
        return productId + " purchased at " + purchaseTime + "(" + orderId + "). Token: "
                + purchaseToken + ", Signature: " + signature;
    }
}
