/* Stand-in for the billing client's inventory (see IabHelper): the purchases that are owned. */
package com.garbevel.util;

import java.util.List;

public class Inventory
{
    private final List<Purchase> mPurchases;

    public Inventory(List<Purchase> purchases) {
        mPurchases = purchases;
    }

    public List<Purchase> getAllPurchases() {
        return mPurchases;
    }
}
