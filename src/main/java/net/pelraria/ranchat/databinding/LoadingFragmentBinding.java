/*
 * Holds the loading fragment's views: a header with a back button, a loading bar with a material
 * progress indicator, a loading container and a stop-waiting label. The constructor resolves six
 * IDs with a single mapBindings call, clears the RelativeLayout root's tag and calls
 * invalidateAll, which stores the dirty bit and requests a rebind. No variables or observed fields
 * exist, so the rebind only resets that bit.
 */
package net.pelraria.ranchat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import net.pelraria.ranchat.R;

public class LoadingFragmentBinding extends ViewDataBinding  {
    
    public final ImageView back;
    public final LinearLayout header;
    public final MaterialProgressBar indeterminateProgressLibrary;
    public final RelativeLayout loadingBar;
    public final LinearLayout loadingContainer;
    private final RelativeLayout rootLayout;
    public final TextView stopWaiting;

    private long mDirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
sViewsWithIds.put(R.id.header, 1);
sViewsWithIds.put(R.id.back, 2);
sViewsWithIds.put(R.id.loading_bar, 3);
sViewsWithIds.put(R.id.indeterminate_progress_library, 4);
sViewsWithIds.put(R.id.loading_container, 5);
sViewsWithIds.put(R.id.stop_waiting, 6);
    }
    public LoadingFragmentBinding (DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        // Seven entries: the root at 0 and the six IDs at 1 to 6 in static-map order, for example
        // indeterminate_progress_library at 4 and stop_waiting at 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
            this.back = (ImageView) bindings[2];
            this.header = (LinearLayout) bindings[1];
            this.indeterminateProgressLibrary = (MaterialProgressBar) bindings[4];
            this.loadingBar = (RelativeLayout) bindings[3];
            this.loadingContainer = (LinearLayout) bindings[5];
            this.rootLayout = (RelativeLayout) bindings[0];
            this.rootLayout.setTag(null);
            this.stopWaiting = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Overwrites the flags rather than OR-ing into them, so whatever was pending becomes exactly
     * 0x1.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Synchronises on this binding, the same monitor executeBindings takes while clearing the
        // flags.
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

    /**
     * Returns false for every field change, so observed data never marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static LoadingFragmentBinding bind(View root, DataBindingComponent bindingComponent) {
        // Expects the loading_fragment tag and otherwise throws with the found tag in the message.
        if (!"layout/loading_fragment_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new LoadingFragmentBinding(bindingComponent, root);
    }
}
