/*
 * Binds one message row layout, exposing its left and right arrow frames, the message container,
 * its text and the sender name. Unlike most bindings here, the RelativeLayout root is public, so
 * callers can reach the row container directly. The constructor maps five IDs, clears the root tag
 * and invalidates. Since nothing is bound by expression, executeBindings only resets the dirty
 * bits.
 */
package net.pelraria.ranchat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.pelraria.ranchat.R;

public class ItemMessageBinding extends ViewDataBinding  {
    
    public final FrameLayout leftArrow;
    public final LinearLayout message;
    public final RelativeLayout rootLayout;
    public final TextView messageText;
    public final TextView nameText;
    public final FrameLayout rightArrow;

    private long mDirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
sViewsWithIds.put(R.id.left_arrow, 1);
sViewsWithIds.put(R.id.message, 2);
sViewsWithIds.put(R.id.message_text, 3);
sViewsWithIds.put(R.id.name_text, 4);
sViewsWithIds.put(R.id.right_arrow, 5);
    }
    public ItemMessageBinding (DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        // mapBindings returns 6 entries: index 0 is the root, and indices 1 to 5 are left_arrow,
        // message, message_text, name_text and right_arrow.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
            this.leftArrow = (FrameLayout) bindings[1];
            this.message = (LinearLayout) bindings[2];
            this.rootLayout = (RelativeLayout) bindings[0];
            this.rootLayout.setTag(null);
            this.messageText = (TextView) bindings[3];
            this.nameText = (TextView) bindings[4];
            this.rightArrow = (FrameLayout) bindings[5];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Sets the single dirty bit 0x1 and calls requestRebind; the constructor calls it so each row
     * starts pending.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings(){
        // The snapshot is taken and the field zeroed inside the lock, so a concurrent
        // invalidateAll either lands before and is consumed, or lands after and leaves the binding
        // pending.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ItemMessageBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/item_message_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ItemMessageBinding(bindingComponent, root);
    }
}
