/*
 * Provides the language-point screen's views: a close icon and two option rows, each with a
 * container, a label, a cost and a total-cost text. The constructor fills all nine fields plus the
 * LinearLayout root from one mapBindings call, clears the root tag, and invalidates so the runtime
 * schedules a rebind. Nothing is bound through expressions, so setVariable and onFieldChange both
 * decline and executeBindings only resets the dirty flag. Static bind() checks the root's tag
 * before construction.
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

public class LanguagePointActivityBinding extends ViewDataBinding  {
    
    public final ImageView close;
    public final LinearLayout day1;
    public final TextView day1Cost;
    public final TextView day1Text;
    public final TextView day1TotalCost;
    public final LinearLayout day2;
    public final TextView day2Cost;
    public final TextView day2Text;
    public final TextView day2TotalCost;
    private final LinearLayout rootLayout;

    /**
     * -1L marks every bit dirty at field initialisation; invalidateAll then narrows it to 0x1L.
     */
    private long mDirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
sViewsWithIds.put(R.id.close, 1);
sViewsWithIds.put(R.id.day_1, 2);
sViewsWithIds.put(R.id.day_1_text, 3);
sViewsWithIds.put(R.id.day_1_cost, 4);
sViewsWithIds.put(R.id.day_1_total_cost, 5);
sViewsWithIds.put(R.id.day_2, 6);
sViewsWithIds.put(R.id.day_2_text, 7);
sViewsWithIds.put(R.id.day_2_cost, 8);
sViewsWithIds.put(R.id.day_2_total_cost, 9);
    }
    public LanguagePointActivityBinding (DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 0);
        // 10 slots: the root at 0, close at 1, the day_1 block at 2 to 5 and the day_2 block at 6
        // to 9, mirroring the static map.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
            this.close = (ImageView) bindings[1];
            this.day1 = (LinearLayout) bindings[2];
            this.day1Cost = (TextView) bindings[4];
            this.day1Text = (TextView) bindings[3];
            this.day1TotalCost = (TextView) bindings[5];
            this.day2 = (LinearLayout) bindings[6];
            this.day2Cost = (TextView) bindings[8];
            this.day2Text = (TextView) bindings[7];
            this.day2TotalCost = (TextView) bindings[9];
            this.rootLayout = (LinearLayout) bindings[0];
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
        // Any nonzero flag, the initial -1L included, counts as pending.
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

    /**
     * Rejects every variable ID by returning false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static LanguagePointActivityBinding bind(View root, DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws, so a wrong layout never reaches the
        // constructor's casts.
        if (!"layout/language_point_activity_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new LanguagePointActivityBinding(bindingComponent, root);
    }
}
