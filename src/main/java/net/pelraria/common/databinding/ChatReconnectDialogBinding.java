/*
 * Maps the dialog's root, a text view and an edit field by slot, checks the root's layout tag in
 * bind and tracks one dirty flag. invalidateAll, called at the end of the constructor, sets the
 * flag and requests a rebind. executeBindings clears the flag under the lock, and
 * hasPendingBindings reports it.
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
 * Binding for chat_reconnect_dialog: the reconnect cost and the message to send, with no bound
 * variables.
 */
public class ChatReconnectDialogBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, point_text takes slot 1 and message_edit takes slot 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.point_text, 1);
        sViewsWithIds.put(R.id.message_edit, 2);
    }
    // views
    private final LinearLayout mboundView0;
    public final TextView pointText;
    public final EditText messageEdit;

    public ChatReconnectDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 3 is one root plus 2 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tag that bind checked is cleared, so this root cannot pass bind a second time.
        this.mboundView0.setTag(null);
        this.pointText = (TextView) bindings[1];
        // Slot 2 must hold an EditText, or this cast throws ClassCastException.
        this.messageEdit = (EditText) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // There are no variables, so every id gives false.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ChatReconnectDialogBinding bind(View root, DataBindingComponent bindingComponent) {
        // equals is called on the literal, so a null tag is rejected with the same exception as a
        // wrong one.
        if (!"layout/chat_reconnect_dialog_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ChatReconnectDialogBinding(bindingComponent, root);
    }
}
