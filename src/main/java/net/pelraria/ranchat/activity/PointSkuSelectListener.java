/*
 * Bridges the SkuAdapter selection callback to a PointActivity; the constructor is private, so the
 * static create factory is the only way to build one.
 */
package net.pelraria.ranchat.activity;

import com.anjlab.android.iab.v3.SkuDetails;

import net.pelraria.common.adapter.SkuAdapter;

/**
 * Passes the selected SkuDetails unchanged to PointActivity.purchaseSku, one instance per
 * activity.
 */
final class PointSkuSelectListener implements SkuAdapter.SkuSelectListener {
    private final PointActivity activity;

    private PointSkuSelectListener(PointActivity activity) {
        this.activity = activity;
    }

    public static SkuAdapter.SkuSelectListener create(PointActivity activity) {
        return new PointSkuSelectListener(activity);
    }

    @Override public void onSkuSelected(SkuDetails sku) {
        // Nothing is filtered, so a null sku is forwarded too.
        activity.purchaseSku(sku);
    }
}
