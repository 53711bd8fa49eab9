/*
 * Gives typed access to the views of the report dialog layout, so callers need no view lookups.
 * bind checks the root's layout tag and then runs the constructor. The constructor has mapBindings
 * fill a nine-slot array from the id table built in the static block, then casts each slot to its
 * field. The layout has no variables or observed fields, so the dirty-flag cycle only sets and
 * clears one bit and never writes a view value.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.pelraria.common.R;

/**
 * Binding of the open-chat report dialog: six reason radios and the free text of the last.
 */
public class ReportOpenChatDialogBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 8 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reason_group, 1);
        sViewsWithIds.put(R.id.first_reason, 2);
        sViewsWithIds.put(R.id.second_reason, 3);
        sViewsWithIds.put(R.id.third_reason, 4);
        sViewsWithIds.put(R.id.fourth_reason, 5);
        sViewsWithIds.put(R.id.fifth_reason, 6);
        sViewsWithIds.put(R.id.reason_etc, 7);
        sViewsWithIds.put(R.id.etc_reason_text, 8);
    }
    // views
    public final RadioButton reasonEtc;
    public final EditText etcReasonText;
    public final RadioButton fifthReason;
    public final RadioButton firstReason;
    public final RadioButton fourthReason;
    private final LinearLayout mboundView0;
    public final RadioGroup reasonGroup;
    public final RadioButton secondReason;
    public final RadioButton thirdReason;

    public ReportOpenChatDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 9 is one root plus 8 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Each cast must match the view class in the layout, or construction throws
        // ClassCastException.
        this.reasonEtc = (RadioButton) bindings[7];
        this.etcReasonText = (EditText) bindings[8];
        this.fifthReason = (RadioButton) bindings[6];
        this.firstReason = (RadioButton) bindings[2];
        this.fourthReason = (RadioButton) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag once it is mapped, so a later bind on this same root fails
        // the tag check.
        this.mboundView0.setTag(null);
        this.reasonGroup = (RadioGroup) bindings[1];
        this.secondReason = (RadioButton) bindings[3];
        this.thirdReason = (RadioButton) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll leaves only bit 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings, which clears the flag again.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has run once.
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
        // super was given 0 observed fields, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a concurrent invalidateAll is not lost.
            // The copied value is never used, because there is nothing to bind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ReportOpenChatDialogBinding bind(View root, DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag. Any other view, or a root
        // already bound, throws.
        if (!"layout/report_open_chat_dialog_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ReportOpenChatDialogBinding(bindingComponent, root);
    }
}
