/*
 * Holds typed references to the play_voice_dialog_fragment layout's views: the root LinearLayout,
 * a time TextView and a play ImageView. The constructor pulls them from the array mapBindings
 * returns, and bind requires the matching root tag first. With no layout variables, the dirty flag
 * only records that a rebind was requested, and executeBindings clears it.
 */
package net.pelraria.ranchat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.ranchat.R;

public class PlayVoiceDialogFragmentBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to slots 1 and 2, because slot 0 holds the root, which gives the array size 3
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.time, 1);
        sViewsWithIds.put(R.id.play_button, 2);
    }
    // views
    private final LinearLayout mboundView0;
    public final ImageView playButton;
    public final TextView time;

    public PlayVoiceDialogFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then associates the root with
        // this binding.
        this.mboundView0.setTag(null);
        this.playButton = (ImageView) bindings[2];
        this.time = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Immediately replaced by 1 through the invalidateAll call in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        // Locked because the two methods below read and reset the same value; nonzero means
        // pending.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for this layout, so nothing is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static PlayVoiceDialogFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // A wrong or missing layout tag throws, with the tag in the message, before any mapping is
        // done.
        if (!"layout/play_voice_dialog_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayVoiceDialogFragmentBinding(bindingComponent, view);
    }
}
