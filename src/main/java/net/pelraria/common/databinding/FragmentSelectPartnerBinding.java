/*
 * Gives typed, final access to the partner choice screen's views: a root LinearLayout and twelve
 * id-mapped views. These are a close button, the points text, male, anyone and female buttons with
 * their icons, cost texts for male and female only, the language text and a confirm button. bind()
 * checks the root's layout tag, then the constructor maps the inflated tree once, casts each slot
 * into its field and marks the binding dirty. With no variables, executeBindings only resets the
 * dirty flag that hasPendingBindings reads.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding of the partner choice: the gender buttons with their icons and prices, the language
 * and the points.
 */
public class FragmentSelectPartnerBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 12 in layout order.
        sViewsWithIds = new SparseIntArray();
        // The slot numbers follow layout order, not field order: close_button is 1 and
        // confirm_button is 12, the last slot in the 13-entry array.
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.point_text, 2);
        sViewsWithIds.put(R.id.male_button, 3);
        sViewsWithIds.put(R.id.male_icon, 4);
        sViewsWithIds.put(R.id.male_cost_text, 5);
        sViewsWithIds.put(R.id.anyone_button, 6);
        sViewsWithIds.put(R.id.anyone_icon, 7);
        // The anyone choice has an icon but no cost text, so slots 6 and 7 are followed directly
        // by female_button at 8.
        sViewsWithIds.put(R.id.female_button, 8);
        sViewsWithIds.put(R.id.female_icon, 9);
        sViewsWithIds.put(R.id.female_cost_text, 10);
        sViewsWithIds.put(R.id.language_text, 11);
        sViewsWithIds.put(R.id.confirm_button, 12);
    }
    // views
    public final LinearLayout anyoneButton;
    public final ImageView anyoneIcon;
    public final ImageView closeButton;
    public final Button confirmButton;
    public final LinearLayout femaleButton;
    public final TextView femaleCostText;
    public final ImageView femaleIcon;
    public final TextView languageText;
    public final LinearLayout maleButton;
    public final TextView maleCostText;
    public final ImageView maleIcon;
    private final LinearLayout mboundView0;
    public final TextView pointText;

    public FragmentSelectPartnerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 13 is one root plus 12 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        // Fields are assigned in name order, so each cast must use the slot from sViewsWithIds
        // rather than its position here; anyoneButton reads slot 6.
        this.anyoneButton = (LinearLayout) bindings[6];
        this.anyoneIcon = (ImageView) bindings[7];
        this.closeButton = (ImageView) bindings[1];
        this.confirmButton = (Button) bindings[12];
        this.femaleButton = (LinearLayout) bindings[8];
        this.femaleCostText = (TextView) bindings[10];
        this.femaleIcon = (ImageView) bindings[9];
        this.languageText = (TextView) bindings[11];
        this.maleButton = (LinearLayout) bindings[3];
        this.maleCostText = (TextView) bindings[5];
        this.maleIcon = (ImageView) bindings[4];
        // bindings[0] is the root view passed in, held privately with no public accessor.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pointText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The all-ones start value is overwritten with 1 by invalidateAll before the constructor
     * returns.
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
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the super call passed 0, so no field change
        // ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // With no variables to bind, this only clears the flags under the lock.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FragmentSelectPartnerBinding bind(View root, DataBindingComponent bindingComponent) {
        // A null or different tag throws, so only a root tagged with this layout is accepted.
        if (!"layout/fragment_select_partner_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FragmentSelectPartnerBinding(bindingComponent, root);
    }
}
