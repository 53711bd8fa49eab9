/*
 * Holds the drawer's root, two images and twelve text views, each found by its slot in one mapping
 * pass, and tracks one dirty flag with nothing else to bind. bind checks the root's layout tag.
 * The constructor maps and casts the views, tags the root with this binding and calls
 * invalidateAll, which sets the flag to 1 and requests a rebind. executeBindings takes and clears
 * the flag under the binding's lock, and hasPendingBindings reads it under the same lock.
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
 * Binding for chat_nav_body, the chat drawer with the partner's picture, name and the room
 * actions. activity_chat includes it as content. No variables are bound.
 */
public class ChatContentBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root and the fourteen ids take slots 1 to 14. Each number here must match
        // the index the constructor casts, so adding a view means a new slot and a count one
        // higher in mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.placeholder_image, 1);
        sViewsWithIds.put(R.id.friend_image, 2);
        sViewsWithIds.put(R.id.name_text, 3);
        sViewsWithIds.put(R.id.room_type_text, 4);
        sViewsWithIds.put(R.id.gender_text, 5);
        sViewsWithIds.put(R.id.info_button, 6);
        sViewsWithIds.put(R.id.profile_button, 7);
        sViewsWithIds.put(R.id.block_button, 8);
        sViewsWithIds.put(R.id.report_button, 9);
        sViewsWithIds.put(R.id.add_friend_button, 10);
        sViewsWithIds.put(R.id.delete_friend_button, 11);
        sViewsWithIds.put(R.id.unblock_button, 12);
        sViewsWithIds.put(R.id.leave_button, 13);
        sViewsWithIds.put(R.id.chat_info_button, 14);
    }
    // views
    private final LinearLayout mboundView0;
    public final ImageView placeholderImage;
    public final ImageView friendImage;
    public final TextView nameText;
    public final TextView roomTypeText;
    public final TextView genderText;
    public final TextView infoButton;
    public final TextView profileButton;
    public final TextView blockButton;
    public final TextView reportButton;
    public final TextView addFriendButton;
    public final TextView deleteFriendButton;
    public final TextView unblockButton;
    public final TextView leaveButton;
    public final TextView chatInfoButton;

    public ChatContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 15 is one root plus 14 ids. For example, chat_info_button at slot 14 is the
        // last index the array holds.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, so a second bind on the same root finds a null
        // tag and throws.
        this.mboundView0.setTag(null);
        this.placeholderImage = (ImageView) bindings[1];
        this.friendImage = (ImageView) bindings[2];
        this.nameText = (TextView) bindings[3];
        this.roomTypeText = (TextView) bindings[4];
        this.genderText = (TextView) bindings[5];
        this.infoButton = (TextView) bindings[6];
        this.profileButton = (TextView) bindings[7];
        this.blockButton = (TextView) bindings[8];
        this.reportButton = (TextView) bindings[9];
        this.addFriendButton = (TextView) bindings[10];
        this.deleteFriendButton = (TextView) bindings[11];
        this.unblockButton = (TextView) bindings[12];
        this.leaveButton = (TextView) bindings[13];
        this.chatInfoButton = (TextView) bindings[14];
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Field initializers run right after super(), so this all-ones value is set before mapBindings
     * runs. The constructor's call to invalidateAll then replaces it with 1.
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
        // No variable id is handled, so false comes back for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flag is taken and zeroed under the same lock that invalidateAll and
        // hasPendingBindings use.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ChatContentBinding bind(View root, DataBindingComponent bindingComponent) {
        // A null tag fails this equals check just as a wrong tag does, and both throw the same
        // exception.
        if (!"layout/chat_nav_body_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ChatContentBinding(bindingComponent, root);
    }
}
