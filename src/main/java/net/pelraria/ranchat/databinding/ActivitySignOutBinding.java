/*
 * Binds the account sign-out activity layout, exposing its toolbar, reason selector, free-text
 * reason field and delete button to activity code. A single constructor pass fills every final
 * field from mapBindings, marks the binding dirty and requests a rebind. Because the layout
 * declares no binding variables, executeBindings has no view updates to make and merely resets the
 * dirty flag. bind() verifies the root's layout tag first.
 */
package net.pelraria.ranchat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.ranchat.R;

public class ActivitySignOutBinding extends ViewDataBinding  {
    
    public final TextView deleteButton;
    public final EditText editReason;
    private final LinearLayout rootLayout;
    public final TextView selectReason;
    public final Toolbar toolbar;

    private long mDirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
sViewsWithIds.put(R.id.toolbar, 1);
sViewsWithIds.put(R.id.select_reason, 2);
sViewsWithIds.put(R.id.edit_reason, 3);
sViewsWithIds.put(R.id.delete_button, 4);
    }
    public ActivitySignOutBinding (DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        // Five slots: 0 for the root, then toolbar 1, select_reason 2, edit_reason 3 and
        // delete_button 4, matching the static map.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
            this.deleteButton = (TextView) bindings[4];
            this.editReason = (EditText) bindings[3];
            this.rootLayout = (LinearLayout) bindings[0];
            this.rootLayout.setTag(null);
            this.selectReason = (TextView) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The constructor calls this as well, so every new instance starts with a rebind requested.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so any ID is rejected by returning false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ActivitySignOutBinding bind(View root, DataBindingComponent bindingComponent) {
        // Throws when the tag differs, which includes a view with no tag at all.
        if (!"layout/activity_sign_out_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivitySignOutBinding(bindingComponent, root);
    }
}
