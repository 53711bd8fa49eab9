/*
 * Maps the friend action sheet's root and four id views into typed fields, with no binding
 * expressions to evaluate. The constructor finds the views once, links the binding to the root and
 * marks it dirty. executeBindings just clears the dirty flag. bind() checks the root's layout tag
 * before building one.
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
 * Binding of the bottom sheet of one friend: the name and the rename, block and delete
 * actions.
 */
public class FriendListDialogBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 4 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.name, 1);
        sViewsWithIds.put(R.id.modify_name, 2);
        sViewsWithIds.put(R.id.block, 3);
        sViewsWithIds.put(R.id.delete, 4);
    }
    // views
    public final TextView block;
    public final TextView delete;
    private final LinearLayout mboundView0;
    public final TextView modifyName;
    public final TextView name;

    public FriendListDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 5 is one root plus 4 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.block = (TextView) bindings[3];
        this.delete = (TextView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout marker tag from the root, since mapping is complete.
        this.mboundView0.setTag(null);
        this.modifyName = (TextView) bindings[2];
        this.name = (TextView) bindings[1];
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * All ones at first; the constructor's invalidateAll leaves it at 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit is the whole dirty state because there are no variables; any non-zero value
            // means a rebind is pending.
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
        // Nothing observable is bound, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The lock makes the read and the reset one step against invalidateAll on another thread.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FriendListDialogBinding bind(View root, DataBindingComponent bindingComponent) {
        // A root from another layout is refused with a RuntimeException, since its views would not
        // match these slots.
        if (!"layout/friend_list_dialog_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FriendListDialogBinding(bindingComponent, root);
    }
}
