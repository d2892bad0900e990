/* Stand-in for a Google Analytics transaction (see EasyTracker): an id, a total and its items. */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Transaction
{
    private final String mId;
    private final long mTotal;
    private final List<Item> mItems = new ArrayList<Item>();

    private Transaction(String id, long total) {
        mId = id;
        mTotal = total;
    }

    public void addItem(Item item) {
        mItems.add(item);
    }

    @Override
    public String toString() {
        return mId + " total " + mTotal + " items " + mItems;
    }

    public static class Builder
    {
        private final Transaction mTransaction;

        /**
         * The real builders take totals and prices in micros; these only store and print them.
         */
        public Builder(String id, long total) {
            mTransaction = new Transaction(id, total);
        }

        public Transaction build() {
            return mTransaction;
        }
    }

    public static class Item
    {
        private final String mSku;
        private final String mName;
        private final long mPrice;
        private final long mQuantity;

        private Item(String sku, String name, long price, long quantity) {
            mSku = sku;
            mName = name;
            mPrice = price;
            mQuantity = quantity;
        }

        @Override
        public String toString() {
            return mQuantity + " x " + mSku + " (" + mName + ") at " + mPrice;
        }

        public static class Builder
        {
            private final Item mItem;

            public Builder(String sku, String name, long price, long quantity) {
                mItem = new Item(sku, name, price, quantity);
            }

            public Item build() {
                return mItem;
            }
        }
    }
}
