/* Stand-in for the billing client's purchase (see IabHelper): a sku and its developer payload. */
package com.garbevel.util;

public class Purchase
{
    private final String mSku;
    private final String mDeveloperPayload;

    /**
     * The real class parses these from Play's JSON receipt.
     */
    public Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    @Override
    public String toString() {
        return mSku + " (payload \"" + mDeveloperPayload + "\")";
    }
}
