/*
 * Typed view holder for the chat-room fragment layout: an empty-state wrapper, the room list and a
 * bottom find-new label under a RelativeLayout root. The constructor looks up the three IDs with
 * mapBindings, nulls the root tag and invalidates, which triggers requestRebind. Pending state
 * lives in one long guarded by this object's monitor, and executeBindings clears it without
 * touching any view.
 */
package net.pelraria.ranchat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.pelraria.ranchat.R;

public class ChatRoomFragmentBinding extends ViewDataBinding  {
    
    public final TextView findNewBottom;
    public final RecyclerView list;
    /**
     * Private; fragment code can reach the root through getRoot() instead.
     */
    private final RelativeLayout rootLayout;
    public final LinearLayout noChatWrapper;

    private long mDirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
sViewsWithIds.put(R.id.no_chat_wrapper, 1);
sViewsWithIds.put(R.id.list, 2);
sViewsWithIds.put(R.id.find_new_bottom, 3);
    }
    public ChatRoomFragmentBinding (DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        // Size 4 is the root plus three IDs: no_chat_wrapper is slot 1, list slot 2 and
        // find_new_bottom slot 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
            this.findNewBottom = (TextView) bindings[3];
            this.list = (RecyclerView) bindings[2];
            this.rootLayout = (RelativeLayout) bindings[0];
            this.rootLayout.setTag(null);
            this.noChatWrapper = (LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings, because invalidateAll leaves the
     * flag at 0x1.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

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

    public static ChatRoomFragmentBinding bind(View root, DataBindingComponent bindingComponent) {
        // The expected tag identifies this exact layout; a mismatch throws instead of casting the
        // wrong views.
        if (!"layout/chat_room_fragment_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ChatRoomFragmentBinding(bindingComponent, root);
    }
}
