/*
 * Gives typed access to the logo, nickname field, gender and next controls, submit button and
 * terms text of the launch screen. bind checks the root's layout tag, and the constructor casts
 * the seven slots that mapBindings fills from the static id table. With no layout variables,
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear one dirty bit.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding of the launch and join screen. The join controls start hidden and are faded in by
 * SplashActivity; the submit button starts disabled.
 */
public class SplashActivityBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 6 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 1);
        sViewsWithIds.put(R.id.next_button, 2);
        sViewsWithIds.put(R.id.nickname_edit, 3);
        sViewsWithIds.put(R.id.gender_button, 4);
        sViewsWithIds.put(R.id.submit_button, 5);
        sViewsWithIds.put(R.id.terms_text, 6);
    }
    // views
    public final TextView genderButton;
    public final ImageView logo;
    private final RelativeLayout mboundView0;
    public final TextView nextButton;
    public final EditText nicknameEdit;
    public final Button submitButton;
    public final TextView termsText;

    public SplashActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 7 is one root plus 6 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.genderButton = (TextView) bindings[4];
        this.logo = (ImageView) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's layout tag is cleared after mapping, so this root cannot be passed to bind
        // again.
        this.mboundView0.setTag(null);
        this.nextButton = (TextView) bindings[2];
        this.nicknameEdit = (EditText) bindings[3];
        this.submitButton = (Button) bindings[5];
        this.termsText = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Every bit is set at first, and the constructor's invalidateAll replaces that with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which resets the flags to 0.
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
        // No observed fields exist, so a change never needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reset under the lock so a concurrent invalidateAll is not lost. No view is written.
            mDirtyFlags = 0;
        }
    }
    public static SplashActivityBinding bind(View root, DataBindingComponent bindingComponent) {
        // Only a root stamped with the splash layout's tag is accepted; any other root throws.
        if (!"layout/splash_activity_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new SplashActivityBinding(bindingComponent, root);
    }
}
