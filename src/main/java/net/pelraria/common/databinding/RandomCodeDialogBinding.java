/*
 * Exposes the random-code dialog's code text, code input and root as fields, found once from the
 * inflated view. bind accepts only a root tagged for the random_code_dialog layout. Construction
 * maps the views by slot, registers the binding on the root and leaves one pending bind, which
 * executeBindings consumes without writing to either view.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding of the random-code dialog: the code shown and the field the user types it into.
 */
public class RandomCodeDialogBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 2 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.code_text, 1);
        // codeInput takes slot 2 and codeText slot 1; the constructor reads the same numbers, so
        // the two must change together.
        sViewsWithIds.put(R.id.code_input, 2);
    }
    // views
    public final EditText codeInput;
    public final TextView codeText;
    private final LinearLayout mboundView0;

    public RandomCodeDialogBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no observed local fields, so no data change can trigger a rebind.
        super(bindingComponent, root, 0);
        // The count 3 is one root plus 2 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.codeInput = (EditText) bindings[2];
        this.codeText = (TextView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // After this the only bit set is 0x1, whatever the field held before.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock pairs with hasPendingBindings reading under it.
            mDirtyFlags = 0;
        }
    }
    public static RandomCodeDialogBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/random_code_dialog_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new RandomCodeDialogBinding(bindingComponent, root);
    }
}
