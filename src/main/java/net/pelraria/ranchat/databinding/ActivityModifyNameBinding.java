/*
 * Exposes the views of the name-editing activity layout (toolbar, confirm text, question label,
 * name field and limit label) as final fields for activity code. Construction maps the view tree
 * once by ID, clears the root's tag and schedules a rebind. executeBindings then just resets the
 * dirty state, since no variables or observable fields are bound. bind() rejects roots whose tag
 * does not match this layout.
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

public class ActivityModifyNameBinding extends ViewDataBinding  {
    
    private final LinearLayout rootLayout;
    
    public final TextView confirm;
    public final EditText editName;
    public final TextView limit;
    public final TextView nameQuestion;
    public final Toolbar toolbar;

    private long mDirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
sViewsWithIds.put(R.id.toolbar, 1);
sViewsWithIds.put(R.id.confirm, 2);
sViewsWithIds.put(R.id.name_question, 3);
sViewsWithIds.put(R.id.edit_name, 4);
sViewsWithIds.put(R.id.limit, 5);
    }
    public ActivityModifyNameBinding (DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        // The 6 slots cover the root at index 0 and the five IDs registered in the static block,
        // so editName, for example, is read from slot 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
            this.confirm = (TextView) bindings[2];
            this.editName = (EditText) bindings[4];
            this.limit = (TextView) bindings[5];
            this.rootLayout = (LinearLayout) bindings[0];
            this.rootLayout.setTag(null);
            this.nameQuestion = (TextView) bindings[3];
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

    /**
     * Only swaps the dirty flags to 0 under the lock; with no variables there is nothing to write
     * to the views, and hasPendingBindings turns false afterwards.
     */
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

    public static ActivityModifyNameBinding bind(View root, DataBindingComponent bindingComponent) {
        // A null or different tag fails equals and throws a RuntimeException naming the tag
        // actually found.
        if (!"layout/activity_modify_name_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityModifyNameBinding(bindingComponent, root);
    }
}
