/*
 * Exposes the loading activity's content frame and banner container as fields, with a private
 * RelativeLayout root. The constructor maps the two IDs, clears the root tag and invalidates so a
 * rebind is requested. executeBindings merely resets the dirty flag because the layout binds no
 * variables. bind() refuses roots whose tag names another layout.
 */
package net.pelraria.ranchat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mocoplex.adlib.AdlibAdViewContainer;

import net.pelraria.ranchat.R;

public class LoadingActivityBinding extends ViewDataBinding  {
    public final AdlibAdViewContainer banner;
    public final FrameLayout content;
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
sViewsWithIds.put(R.id.content, 1);
sViewsWithIds.put(R.id.banner, 2);
    }
    public LoadingActivityBinding (DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        // Three slots: root 0, content 1, banner 2; the banner is cast to the container type, so a
        // different view at that ID fails here with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
            this.banner = (AdlibAdViewContainer) bindings[2];
            this.content = (FrameLayout) bindings[1];
            this.rootLayout = (RelativeLayout) bindings[0];
            this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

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
        // Reading and clearing happen as one step under the lock.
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

    public static LoadingActivityBinding bind(View root, DataBindingComponent bindingComponent) {
        // A null tag also fails the equals check and throws.
        if (!"layout/loading_activity_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new LoadingActivityBinding(bindingComponent, root);
    }
}
