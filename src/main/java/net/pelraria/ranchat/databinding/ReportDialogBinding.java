/*
 * Holds typed references to the report_dialog layout's views: the root LinearLayout, the reasons
 * RadioGroup, six reason RadioButtons and a free-text EditText. ChatActivity reads reasons and
 * reasonDirectInput from it when building and submitting a report. The constructor maps a
 * nine-slot array into fields, and bind checks the root's layout tag first. The layout declares no
 * variables, so the dirty flag only marks a requested rebind.
 */
package net.pelraria.ranchat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.pelraria.ranchat.R;

public class ReportDialogBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, the group takes 1, the six buttons take 2 to 7, and the text field
        // takes 8, which gives the size of 9 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reasons, 1);
        sViewsWithIds.put(R.id.reason_ad, 2);
        sViewsWithIds.put(R.id.reason_sexual, 3);
        sViewsWithIds.put(R.id.reason_bot, 4);
        sViewsWithIds.put(R.id.reason_no_reason, 5);
        sViewsWithIds.put(R.id.reason_fake_gender, 6);
        sViewsWithIds.put(R.id.reason_etc, 7);
        sViewsWithIds.put(R.id.reason_direct_input, 8);
    }
    // views
    public final RadioButton reasonAd;
    public final RadioButton reasonBot;
    public final EditText reasonDirectInput;
    public final RadioButton reasonEtc;
    public final RadioButton reasonFakeGender;
    public final RadioButton reasonNoReason;
    public final RadioButton reasonSexual;
    public final RadioGroup reasons;
    private final LinearLayout mboundView0;

    public ReportDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once mapped, and setRootTag then binds the root to this
        // object.
        this.mboundView0.setTag(null);
        this.reasonAd = (RadioButton) bindings[2];
        this.reasonBot = (RadioButton) bindings[4];
        // The text field sits in slot 8 after the seven radio views; ChatActivity toggles its
        // visibility and appends its text for the reason_etc choice.
        this.reasonDirectInput = (EditText) bindings[8];
        this.reasonEtc = (RadioButton) bindings[7];
        this.reasonFakeGender = (RadioButton) bindings[6];
        this.reasonNoReason = (RadioButton) bindings[5];
        this.reasonSexual = (RadioButton) bindings[3];
        this.reasons = (RadioGroup) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The constructor's invalidateAll call sets this to 1 before any read.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        // Under the lock because hasPendingBindings and executeBindings read it; nonzero means a
        // rebind is pending until executeBindings resets it to 0.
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
        // No layout variables exist, so any id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ReportDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted, and any other tag throws with its value
        // in the message.
        if (!"layout/report_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ReportDialogBinding(bindingComponent, view);
    }
}
