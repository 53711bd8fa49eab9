/*
 * Maps the sheet's root and three text views by slot into fields, checks the root's layout tag in
 * bind and keeps one dirty flag. The constructor tags the root with this binding, then calls
 * invalidateAll, which sets the flag to 1 and requests a rebind. executeBindings takes and zeroes
 * the flag under the lock.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding for chat_room_list_dialog, the menu sheet of a chat room, with no bound variables.
 */
public class ChatRoomListDialogBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, and title_text, leave_button and rename_button take slots 1 to 3,
        // the indexes the constructor casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.leave_button, 2);
        sViewsWithIds.put(R.id.rename_button, 3);
    }
    // views
    private final LinearLayout mboundView0;
    public final TextView titleText;
    public final TextView leaveButton;
    public final TextView renameButton;

    public ChatRoomListDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 4 is one root plus 3 ids. A non-TextView in any of those slots makes its cast
        // throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the layout tag cleared, a second bind on this root throws.
        this.mboundView0.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.leaveButton = (TextView) bindings[2];
        this.renameButton = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Set after super() and before mapBindings, then replaced by 1 when the constructor calls
     * invalidateAll.
     */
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
        // No variable id is handled, so false is returned.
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

    public static ChatRoomListDialogBinding bind(View root, DataBindingComponent bindingComponent) {
        // Only a root tagged layout/chat_room_list_dialog_0 passes. A null tag also fails, because
        // equals is called on the literal.
        if (!"layout/chat_room_list_dialog_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ChatRoomListDialogBinding(bindingComponent, root);
    }
}
