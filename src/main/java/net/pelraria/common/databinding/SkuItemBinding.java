/*
 * Gives typed access to the icon, name, quantity and price views of one shop item. bind checks
 * that the root came from the item layout, then the constructor has mapBindings fill a five-slot
 * array and casts each slot. Unlike the other bindings, the root itself is public as itemLayout.
 * No variables are declared, so executeBindings only clears the single dirty bit that
 * invalidateAll sets.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding of one point package of the shop.
 */
public class SkuItemBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 4 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_image, 1);
        sViewsWithIds.put(R.id.name_text, 2);
        sViewsWithIds.put(R.id.quantity_text, 3);
        sViewsWithIds.put(R.id.price_text, 4);
    }
    // views
    public final ImageView iconImage;
    public final LinearLayout itemLayout;
    public final TextView nameText;
    public final TextView priceText;
    public final TextView quantityText;

    public SkuItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 5 is one root plus 4 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.iconImage = (ImageView) bindings[1];
        this.itemLayout = (LinearLayout) bindings[0];
        // Clearing the layout tag here means a second bind on this root fails its check.
        this.itemLayout.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.priceText = (TextView) bindings[4];
        this.quantityText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * All bits are set until the constructor's invalidateAll narrows them to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // The scheduled rebind runs executeBindings, and after that hasPendingBindings turns
        // false.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields were registered with super.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags under the lock is the whole bind step; no view values are set.
            mDirtyFlags = 0;
        }
    }
    public static SkuItemBinding bind(View root, DataBindingComponent bindingComponent) {
        // A root not inflated from the item_sku layout throws, and the message shows the tag that
        // was found.
        if (!"layout/item_sku_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new SkuItemBinding(bindingComponent, root);
    }
}
