/*
 * Looks up the message dialog's root, point notice and message input once and exposes them as
 * fields. bind accepts only a root tagged for the new_friend_message_dialog layout. Construction
 * maps the views by slot, registers the binding on the root and leaves one pending bind, which
 * executeBindings clears without touching any view.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding of the send-message dialog: the point cost notice and the message input.
 */
public class NewFriendMessageDialogBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    /**
     * Keys are view ids and values are slot indexes into the array mapBindings returns.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 2 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.point_inform_text, 1);
        sViewsWithIds.put(R.id.message_input, 2);
    }
    // views
    private final LinearLayout mboundView0;
    public final EditText messageInput;
    public final TextView pointInformText;

    public NewFriendMessageDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 3 is one root plus 2 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // messageInput is slot 2 and pointInformText slot 1, matching the puts above, not the
        // order of these assignments.
        this.messageInput = (EditText) bindings[2];
        this.pointInformText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x1 is ever set after construction, since this and the zeroing in
            // executeBindings are the only later writes.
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
        synchronized(this) {
            // The copy is taken and the field zeroed in the same locked block, so
            // hasPendingBindings turns false only once a bind pass starts.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static NewFriendMessageDialogBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/new_friend_message_dialog_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new NewFriendMessageDialogBinding(bindingComponent, root);
    }
}
