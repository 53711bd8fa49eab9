/*
 * Maps the list row's root and five child views by slot into fields, checks the root's layout tag
 * in bind and tracks one dirty flag. Unlike the child fields' private counterpart elsewhere, the
 * root here is a public field. invalidateAll sets the flag and requests a rebind, and
 * executeBindings clears it under the lock.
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
 * Binding for open_chat_list_item, one open chat of the list; the root is itemLayout. No
 * variables are bound.
 */
public class ChatItemBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, and profile_image through time_text take slots 1 to 5 in the order
        // the constructor reads them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_image, 1);
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.nickname_text, 3);
        sViewsWithIds.put(R.id.country_text, 4);
        sViewsWithIds.put(R.id.time_text, 5);
    }
    // views
    public final LinearLayout itemLayout;
    public final ImageView profileImage;
    public final TextView titleText;
    public final TextView nicknameText;
    public final TextView countryText;
    public final TextView timeText;

    public ChatItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 6 is one root plus 5 ids. A wrong view type in any slot makes its cast throw
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.itemLayout = (LinearLayout) bindings[0];
        // The root's layout tag is cleared, so this root fails bind's check if it is bound again.
        this.itemLayout.setTag(null);
        this.profileImage = (ImageView) bindings[1];
        this.titleText = (TextView) bindings[2];
        this.nicknameText = (TextView) bindings[3];
        this.countryText = (TextView) bindings[4];
        this.timeText = (TextView) bindings[5];
        setRootTag(root);
        // Marks the binding dirty and requests a rebind. With no variables, executeBindings only
        // clears the flag.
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
        // The layout has no variables, so every id gives false.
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

    public static ChatItemBinding bind(View root, DataBindingComponent bindingComponent) {
        // A null tag is rejected as well, because equals is called on the literal.
        if (!"layout/open_chat_list_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ChatItemBinding(bindingComponent, root);
    }
}
