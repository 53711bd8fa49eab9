/*
 * Gives the find-new-friend layout typed fields for its root and its five id views, with no
 * binding expressions to evaluate. The constructor maps the views once, ties the binding to the
 * root and marks it dirty. The rebind that requestRebind schedules runs executeBindings, which
 * just clears the flag. bind() checks the root's layout tag before building one.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding of the user search: the search bar, the results and the empty notice.
 */
public class ActivityFindNewFriendBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 5 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_container, 1);
        sViewsWithIds.put(R.id.search_input, 2);
        sViewsWithIds.put(R.id.search_button, 3);
        sViewsWithIds.put(R.id.user_list, 4);
        sViewsWithIds.put(R.id.empty_view, 5);
    }
    // views
    public final TextView emptyView;
    private final LinearLayout mboundView0;
    public final TextView searchButton;
    public final LinearLayout searchContainer;
    public final EditText searchInput;
    public final RecyclerView userList;

    public ActivityFindNewFriendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 6 is one root plus 5 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.emptyView = (TextView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout marker tag from the root now that the views are mapped, so it is not
        // left on the view.
        this.mboundView0.setTag(null);
        this.searchButton = (TextView) bindings[3];
        this.searchContainer = (LinearLayout) bindings[1];
        this.searchInput = (EditText) bindings[2];
        this.userList = (RecyclerView) bindings[4];
        // Stores this binding on the root so it can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * All ones at first; invalidateAll at the end of the constructor replaces it with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // With no variables, a single dirty bit stands for the whole layout.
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

    /**
     * Returning false tells the caller this binding accepts no variable id, so any call changes
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a change is never reported as needing a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the same lock as invalidateAll means a concurrent invalidate
        // is either seen here or left pending.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityFindNewFriendBinding bind(View root, DataBindingComponent bindingComponent) {
        // Refuses, with a RuntimeException, any root not inflated from the matching layout, since
        // the slot casts would not fit it.
        if (!"layout/activity_find_new_friend_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityFindNewFriendBinding(bindingComponent, root);
    }
}
