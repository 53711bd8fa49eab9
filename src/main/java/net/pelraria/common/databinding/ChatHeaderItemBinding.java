/*
 * Maps the header's root and its three text views by slot, checks the root's layout tag in bind
 * and tracks one dirty flag. The constructor ends with invalidateAll, which sets the flag to 1 and
 * requests a rebind. executeBindings clears the flag under the lock, and hasPendingBindings then
 * returns false.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding for chat_header_item, the notices above the first message, with no bound variables.
 */
public class ChatHeaderItemBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, and region_notice, notice and sub_notice take slots 1 to 3, matching
        // the constructor's indexes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.region_notice, 1);
        sViewsWithIds.put(R.id.notice, 2);
        sViewsWithIds.put(R.id.sub_notice, 3);
    }
    // views
    private final LinearLayout mboundView0;
    public final TextView regionNotice;
    public final TextView notice;
    public final TextView subNotice;

    public ChatHeaderItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 4 is one root plus 3 ids. A non-TextView in slots 1 to 3 makes its cast throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the tag cleared, passing this root to bind again fails the tag check.
        this.mboundView0.setTag(null);
        this.regionNotice = (TextView) bindings[1];
        this.notice = (TextView) bindings[2];
        this.subNotice = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * This is set right after super(), and then overwritten with 1 by the invalidateAll call that
     * ends the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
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
        // No variable id is handled, so false is returned.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ChatHeaderItemBinding bind(View root, DataBindingComponent bindingComponent) {
        // equals on the literal makes a null tag fail, giving the same exception as a wrong tag.
        if (!"layout/chat_header_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ChatHeaderItemBinding(bindingComponent, root);
    }
}
