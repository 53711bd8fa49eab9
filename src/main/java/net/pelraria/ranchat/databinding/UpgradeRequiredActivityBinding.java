/*
 * Holds typed references to the upgrade_required_activity layout's views, which are just the root
 * LinearLayout and an update TextView. The constructor reads them from the two-slot array
 * mapBindings returns, and bind checks the root's layout tag first. There are no layout variables,
 * so the dirty-flag methods only track a requested rebind.
 */
package net.pelraria.ranchat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.ranchat.R;

public class UpgradeRequiredActivityBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only one id is mapped, to slot 1, because slot 0 holds the root; this makes the array
        // size 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.update_button, 1);
    }
    // views
    private final LinearLayout mboundView0;
    public final TextView updateButton;

    public UpgradeRequiredActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's tag after mapping, then calling setRootTag, links the root to this
        // binding.
        this.mboundView0.setTag(null);
        this.updateButton = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The constructor's invalidateAll call sets this to 1 before it is read.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        // Locked because hasPendingBindings reads it and executeBindings resets it to 0.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static UpgradeRequiredActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws, naming the tag, before any mapping happens.
        if (!"layout/upgrade_required_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UpgradeRequiredActivityBinding(bindingComponent, view);
    }
}
