/*
 * Maps one friend row into typed fields: the FrameLayout root, exposed as itemContainer, and four
 * id views. There are no binding expressions. The constructor finds the views once, ties the
 * binding to the root and marks it dirty. executeBindings only clears that mark. bind() accepts
 * only a root carrying the friend list item layout's tag.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding of one friend row. FriendListAdapter clicks the whole row (itemContainer), FriendAdapter
 * the inner clickArea.
 */
public class FriendViewHolder extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 4 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.click_area, 1);
        sViewsWithIds.put(R.id.profile_image, 2);
        sViewsWithIds.put(R.id.name_text, 3);
        sViewsWithIds.put(R.id.badge_view, 4);
    }
    // views
    public final View badgeView;
    public final LinearLayout clickArea;
    public final FrameLayout itemContainer;
    public final TextView nameText;
    public final ImageView profileImage;

    public FriendViewHolder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 5 is one root plus 4 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Cast to plain View, so any view type used for the badge fits.
        this.badgeView = (View) bindings[4];
        this.clickArea = (LinearLayout) bindings[1];
        this.itemContainer = (FrameLayout) bindings[0];
        // itemContainer is slot 0, the row's root. Clearing its tag removes the layout marker
        // after mapping.
        this.itemContainer.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.profileImage = (ImageView) bindings[2];
        // Records this binding on the row's root so it can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * All ones at first; invalidateAll sets it to 0x1 before the constructor returns.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit tracks the row, since the layout declares no variables.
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
        // No observable fields exist, so a change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags under the lock keeps a concurrent invalidateAll from being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FriendViewHolder bind(View root, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException for a root not inflated from the friend list item layout.
        if (!"layout/friend_list_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FriendViewHolder(bindingComponent, root);
    }
}
