/*
 * Holds the open-chat sheet's title, nickname and three action rows, each a TextView, looked up
 * once from the inflated root. bind requires the open_chat_list_dialog layout tag on the root
 * before constructing. The constructor maps five ids plus the root into slots, registers the
 * binding on the root and sets one pending-bind flag. executeBindings later clears that flag
 * without writing to any view.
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
 * Binding of the bottom sheet of one open chat: its title, its owner and the actions.
 */
public class OpenChatListDialogBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    /**
     * Maps each view id to the slot index at which mapBindings stores that view.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 5 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.nick_name_text, 2);
        sViewsWithIds.put(R.id.send_message_button, 3);
        sViewsWithIds.put(R.id.report_button, 4);
        sViewsWithIds.put(R.id.delete_button, 5);
    }
    // views
    public final TextView deleteButton;
    private final LinearLayout mboundView0;
    public final TextView nickNameText;
    public final TextView reportButton;
    public final TextView sendMessageButton;
    public final TextView titleText;

    public OpenChatListDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 6 is one root plus 5 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // All five action and text views are cast to TextView, so the casts hold only while the
        // layout keeps that class for each id.
        this.deleteButton = (TextView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nickNameText = (TextView) bindings[2];
        this.reportButton = (TextView) bindings[4];
        this.sendMessageButton = (TextView) bindings[3];
        this.titleText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Replaced by 0x1 once the constructor calls invalidateAll, since field initializers finish
     * before that body runs.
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

    /**
     * Returns false for every id, telling the caller that no variable was set.
     */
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
            // Copy and clear together under the lock, so an invalidation during a pass is not
            // wiped by a later clear.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static OpenChatListDialogBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/open_chat_list_dialog_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new OpenChatListDialogBinding(bindingComponent, root);
    }
}
