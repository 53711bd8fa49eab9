/*
 * Gives the add-open-chat layout typed fields for its root and five id views. The layout has no
 * binding expressions. The constructor lets mapBindings find the views once, stores them, ties the
 * binding to the root and marks it dirty. executeBindings then only clears that mark, since there
 * is nothing to set. bind() is the checked way in from an inflated root.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding of the new open chat screen: the toolbar, the title with its counter, the picture
 * grid and the create button.
 */
public class ActivityAddOpenChatBinding extends ViewDataBinding  {

    /**
     * Null because the layout includes no other layouts.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 5 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title_edit, 2);
        sViewsWithIds.put(R.id.title_count, 3);
        sViewsWithIds.put(R.id.image_list, 4);
        sViewsWithIds.put(R.id.create_button, 5);
    }
    // views
    public final Button createButton;
    public final RecyclerView imageList;
    private final LinearLayout mboundView0;
    public final TextView titleCount;
    public final EditText titleEdit;
    public final Toolbar toolbar;

    public ActivityAddOpenChatBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 6 is one root plus 5 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.createButton = (Button) bindings[5];
        this.imageList = (RecyclerView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout marker tag, the same string bind() checks, so it does not stay
        // on the view.
        this.mboundView0.setTag(null);
        this.titleCount = (TextView) bindings[3];
        this.titleEdit = (EditText) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        // Records this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll sets it to the single bit 0x1 before
     * any rebind runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough because there are no variables. Any non-zero value keeps
            // hasPendingBindings true until executeBindings clears it.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting under the lock keeps an invalidateAll from another thread from
        // being lost between the two steps.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityAddOpenChatBinding bind(View root, DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's marker, such as a view from another layout, is
        // refused with a RuntimeException instead of being cast to the wrong views.
        if (!"layout/activity_add_open_chat_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityAddOpenChatBinding(bindingComponent, root);
    }
}
