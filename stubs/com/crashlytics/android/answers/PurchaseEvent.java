/*
 * Stand-in for Answers' PurchaseEvent (com.crashlytics.android.answers, not served): collects the
 * attributes as text for Answers.logPurchase to log.
 */
package com.crashlytics.android.answers;

public class PurchaseEvent {

    private final StringBuilder attributes = new StringBuilder("purchase");

    public PurchaseEvent putItemType(String itemType) {
        return put("itemType", itemType);
    }

    public PurchaseEvent putItemId(String itemId) {
        return put("itemId", itemId);
    }

    public PurchaseEvent putSuccess(boolean success) {
        return put("success", success);
    }

    private PurchaseEvent put(String key, Object value) {
        attributes.append(' ').append(key).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
