/*
 * Keeps the permission dialog's root and storage notice as fields, mapped once from the inflated
 * view. bind accepts only a root tagged with the permission_dialog layout. The constructor maps
 * two slots and registers the binding, and a single dirty bit tracks whether a bind pass is still
 * due.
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
 * Binding of the storage-permission dialog.
 */
public class PermissionDialogBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root and slot 1 the one id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.storage_notice, 1);
    }
    // views
    private final LinearLayout mboundView0;
    public final TextView storageNotice;

    public PermissionDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 2 is one root plus 1 id.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // storageNotice is the only public view; the root stays private and is reached through
        // getRoot().
        this.storageNotice = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting 0x1 rather than all ones still makes hasPendingBindings true, which is all
            // the single flag has to show.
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
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so returning false leaves a change with no rebind.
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
    public static PermissionDialogBinding bind(View root, DataBindingComponent bindingComponent) {
        // On failure the message includes the tag actually found, or null when there is none.
        if (!"layout/permission_dialog_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PermissionDialogBinding(bindingComponent, root);
    }
}
