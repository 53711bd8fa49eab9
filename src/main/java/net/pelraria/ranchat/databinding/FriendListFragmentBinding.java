/*
 * Holds the friend-list fragment's views (a find-new-friend row, an empty-state wrapper and the
 * friend list) as public final fields. On construction the views are pulled out of the inflated
 * tree by ID in one pass, the root's tag is cleared and the binding is invalidated so the runtime
 * schedules a rebind. With no variables in the layout, binding work reduces to resetting the dirty
 * flag.
 */
package net.pelraria.ranchat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.pelraria.ranchat.R;

public class FriendListFragmentBinding extends ViewDataBinding  {
    
    public final LinearLayout findNewFriend;
    public final RecyclerView list;
    private final RelativeLayout rootLayout;
    public final LinearLayout noFriendWrapper;

    /**
     * Holds -1L until the constructor's invalidateAll sets 0x1L, and 0 after executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
sViewsWithIds.put(R.id.find_new_friend, 1);
sViewsWithIds.put(R.id.no_friend_wrapper, 2);
sViewsWithIds.put(R.id.list, 3);
    }
    public FriendListFragmentBinding (DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        // Slot numbers follow the static map: 1 find_new_friend, 2 no_friend_wrapper, 3 list, with
        // the root at 0, hence size 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
            this.findNewFriend = (LinearLayout) bindings[1];
            this.list = (RecyclerView) bindings[3];
            this.rootLayout = (RelativeLayout) bindings[0];
            this.rootLayout.setTag(null);
            this.noFriendWrapper = (LinearLayout) bindings[2];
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

    /**
     * No observable fields are tracked, so change notifications never mark the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static FriendListFragmentBinding bind(View root, DataBindingComponent bindingComponent) {
        // Accepts only views tagged for friend_list_fragment; anything else throws
        // RuntimeException.
        if (!"layout/friend_list_fragment_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FriendListFragmentBinding(bindingComponent, root);
    }
}
