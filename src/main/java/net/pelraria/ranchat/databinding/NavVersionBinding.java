/*
 * Binds the small navigation version layout, exposing a version text and an update text under a
 * private LinearLayout root. Construction maps both IDs, clears the root tag and invalidates so
 * the runtime requests a rebind. The layout has no variables, so executeBindings just clears the
 * dirty flag and setVariable rejects every ID.
 */
package net.pelraria.ranchat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.ranchat.R;

public class NavVersionBinding extends ViewDataBinding  {
    
    private final LinearLayout rootLayout;
    public final TextView update;
    public final TextView version;

    /**
     * The initial -1L keeps the binding pending even before invalidateAll sets it to 0x1L.
     */
    private long mDirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
sViewsWithIds.put(R.id.version, 1);
sViewsWithIds.put(R.id.update, 2);
    }
    public NavVersionBinding (DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        // Three slots: 0 root, 1 version, 2 update, per the static map.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
            this.rootLayout = (LinearLayout) bindings[0];
            this.rootLayout.setTag(null);
            this.update = (TextView) bindings[2];
            this.version = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending from construction until the first executeBindings clears the flag.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static NavVersionBinding bind(View root, DataBindingComponent bindingComponent) {
        // Throws RuntimeException, including the found tag, for any root whose tag is not this
        // layout's.
        if (!"layout/nav_version_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new NavVersionBinding(bindingComponent, root);
    }
}
