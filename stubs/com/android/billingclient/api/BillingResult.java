// Stand-in for Google Play Billing (not served by any registry here): the result of a call.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    /**
     * debugMessage is dropped here; the library returns it from getDebugMessage.
     */
    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
