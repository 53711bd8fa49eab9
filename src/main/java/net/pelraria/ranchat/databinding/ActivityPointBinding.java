/*
 * Gives activity code direct handles on the point screen's views: the close icon, point counter,
 * scroll container, a free-point section with three offers, and a purchase section with an event
 * label and a list. The constructor resolves all ten IDs plus the CoordinatorLayout root in one
 * mapBindings pass, then calls invalidateAll so the runtime schedules a first rebind. No variables
 * exist, so setVariable and onFieldChange refuse everything and executeBindings only clears the
 * dirty flag.
 */
package net.pelraria.ranchat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.ranchat.R;

public class ActivityPointBinding extends ViewDataBinding  {
    
    public final ImageView close;
    public final TextView event;
    public final TextView freePointInstall1;
    public final TextView freePointInstall2;
    public final TextView freePointVideo1;
    public final LinearLayout freeWrapper;
    public final RecyclerView list;
    /**
     * Private because only the constructor uses it; the base class's getRoot() exposes the root
     * view to callers.
     */
    private final CoordinatorLayout rootLayout;
    public final TextView point;
    public final LinearLayout purchaseWrapper;
    public final NestedScrollView scroll;

    private long mDirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
sViewsWithIds.put(R.id.close, 1);
sViewsWithIds.put(R.id.point, 2);
sViewsWithIds.put(R.id.scroll, 3);
sViewsWithIds.put(R.id.free_wrapper, 4);
sViewsWithIds.put(R.id.free_point_video_1, 5);
sViewsWithIds.put(R.id.free_point_install_1, 6);
sViewsWithIds.put(R.id.free_point_install_2, 7);
sViewsWithIds.put(R.id.purchase_wrapper, 8);
sViewsWithIds.put(R.id.event, 9);
sViewsWithIds.put(R.id.list, 10);
    }
    public ActivityPointBinding (DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        // 11 slots: the root at 0 plus ten IDs numbered 1 to 10 in the static block, so list comes
        // from slot 10 and point from slot 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
            this.close = (ImageView) bindings[1];
            this.event = (TextView) bindings[9];
            this.freePointInstall1 = (TextView) bindings[6];
            this.freePointInstall2 = (TextView) bindings[7];
            this.freePointVideo1 = (TextView) bindings[5];
            this.freeWrapper = (LinearLayout) bindings[4];
            this.list = (RecyclerView) bindings[10];
            this.rootLayout = (CoordinatorLayout) bindings[0];
            this.rootLayout.setTag(null);
            this.point = (TextView) bindings[2];
            this.purchaseWrapper = (LinearLayout) bindings[8];
            this.scroll = (NestedScrollView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Resets the flags to the single bit 0x1 and asks for a rebind; any earlier value, including
     * the initial -1L, is overwritten.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings use, so it sees a
     * consistent value.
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

    public static ActivityPointBinding bind(View root, DataBindingComponent bindingComponent) {
        // Guards against binding a view from another layout; a mismatched or absent tag throws.
        if (!"layout/activity_point_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityPointBinding(bindingComponent, root);
    }
}
