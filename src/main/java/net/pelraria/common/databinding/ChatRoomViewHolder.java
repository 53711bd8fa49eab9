/*
 * Maps the room row's root and six child views by slot into fields, with the root exposed as a
 * public field. bind checks the root's layout tag, and the constructor casts each slot, tags the
 * root with this binding and calls invalidateAll to set the dirty flag and request a rebind.
 * executeBindings clears the flag under the lock, and hasPendingBindings reads it under the same
 * lock.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding for chat_room_item, one chat room of the list; the root is itemContainer. No variables
 * are bound.
 */
public class ChatRoomViewHolder extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, and profile_image through new_message_icon take slots 1 to 6 in the
        // order the constructor reads them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_image, 1);
        sViewsWithIds.put(R.id.chat_type_icon, 2);
        sViewsWithIds.put(R.id.name_text, 3);
        sViewsWithIds.put(R.id.last_message_text, 4);
        sViewsWithIds.put(R.id.time_text, 5);
        sViewsWithIds.put(R.id.new_message_icon, 6);
    }
    // views
    public final LinearLayout itemContainer;
    public final ImageView profileImage;
    public final ImageView chatTypeIcon;
    public final TextView nameText;
    public final TextView lastMessageText;
    public final TextView timeText;
    public final View newMessageIcon;

    public ChatRoomViewHolder(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 7 is one root plus 6 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.itemContainer = (LinearLayout) bindings[0];
        // The root's layout tag is cleared, so passing this root to bind again fails the check.
        this.itemContainer.setTag(null);
        this.profileImage = (ImageView) bindings[1];
        this.chatTypeIcon = (ImageView) bindings[2];
        this.nameText = (TextView) bindings[3];
        this.lastMessageText = (TextView) bindings[4];
        this.timeText = (TextView) bindings[5];
        // newMessageIcon is cast only to View, so slot 6 accepts any view type. Slots 1 to 5 need
        // the exact types cast above.
        this.newMessageIcon = (View) bindings[6];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * This initializer runs right after super(), and invalidateAll at the end of the constructor
     * replaces the value with 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule a rebind. With no variables, that rebind only clears the
        // flag.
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
        // The layout declares no variables, so every id gives false.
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

    public static ChatRoomViewHolder bind(View root, DataBindingComponent bindingComponent) {
        // equals is called on the literal, so a null tag throws just as a wrong tag does.
        if (!"layout/chat_room_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ChatRoomViewHolder(bindingComponent, root);
    }
}
