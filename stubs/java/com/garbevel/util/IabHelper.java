/*
 * Stand-in for the client of Google Play's in-app billing service, which can't be had here. It
 * answers unpaid: setup succeeds, the inventory holds nothing, and a purchase flow fails. Only a
 * test may put a sku into paidPayloads; the inventory then holds it, and its purchase flow succeeds.
 */
package com.garbevel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper
{
    /** The skus marked paid by a test, each with the developer payload of its purchase. */
    public static final Map<String, String> paidPayloads = new HashMap<String, String>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * Answers at once on the caller's thread; the real helper binds to the billing service and
     * answers later.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, listener);
    }

    /**
     * Also synchronous, unlike the real background query; querySkuDetails is ignored.
     */
    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        List<Purchase> purchases = new ArrayList<Purchase>();
        for (Map.Entry<String, String> paid : paidPayloads.entrySet()) {
            purchases.add(new Purchase(paid.getKey(), paid.getValue()));
        }
        listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), new Inventory(purchases));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
        Log.d("IabHelper", "Purchase flow for " + sku);
        if (!paidPayloads.containsKey(sku)) {
            listener.onIabPurchaseFinished(new IabResult(IabResult.ERROR, "Item not paid: " + sku), null);
            return;
        }
        paidPayloads.put(sku, payload);
        listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), new Purchase(sku, payload));
    }

    /** The flow ends inside launchPurchaseFlow, so no result is awaited. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void dispose() {
    }
}
