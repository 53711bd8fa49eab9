/*
 * Holds typed references to the views of the block-friend-list activity layout and tracks a dirty
 * flag for the data binding runtime. The constructor maps the inflated tree once, stores the
 * toolbar, empty-state wrapper and list, then invalidates so a rebind is requested.
 * executeBindings only clears the flag because the layout declares no variables. bind() is the
 * checked entry point for an existing root view.
 */
package net.pelraria.ranchat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import net.pelraria.ranchat.R;

public class ActivityBlockFriendListBinding extends ViewDataBinding  {
    
    private final LinearLayout rootLayout;
    public final RecyclerView list;
    public final LinearLayout noFriendWrapper;
    
    public final Toolbar toolbar;

    /**
     * Starts at -1L, with every bit set, so the binding counts as pending even before
     * invalidateAll narrows it to 0x1L.
     */
    private long mDirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to its slot in the array returned by mapBindings; slot 0 is reserved for
     * the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
sViewsWithIds.put(R.id.toolbar, 1);
sViewsWithIds.put(R.id.no_friend_wrapper, 2);
sViewsWithIds.put(R.id.list, 3);
    }
    public ActivityBlockFriendListBinding (DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        // Array size 4 is the root plus the three IDs above: toolbar at 1, no_friend_wrapper at 2,
        // list at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
            this.list = (RecyclerView) bindings[3];
            this.rootLayout = (LinearLayout) bindings[0];
            this.rootLayout.setTag(null);
            this.noFriendWrapper = (LinearLayout) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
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

    public static ActivityBlockFriendListBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/activity_block_friend_list_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityBlockFriendListBinding(bindingComponent, root);
    }
}
