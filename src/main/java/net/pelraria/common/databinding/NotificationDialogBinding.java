/*
 * Holds the four notification switches and their container, mapped once from the inflated sheet.
 * bind rejects any root whose tag is not the notification_dialog layout tag, then builds the
 * binding. The constructor fills slots through sViewsWithIds, registers itself on the root and
 * flags one pending bind. Switch state is not bound here: no variable is accepted and
 * executeBindings only resets the flag.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import net.pelraria.common.R;

/**
 * Binding of the notification settings sheet: the master switch and the sound, vibrate and
 * light switches under it.
 */
public class NotificationDialogBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 4 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.notification_switch, 1);
        sViewsWithIds.put(R.id.sound_switch, 2);
        sViewsWithIds.put(R.id.vibrate_switch, 3);
        sViewsWithIds.put(R.id.light_switch, 4);
    }
    // views
    public final SwitchCompat lightSwitch;
    private final LinearLayout mboundView0;
    public final SwitchCompat notificationSwitch;
    public final SwitchCompat soundSwitch;
    public final SwitchCompat vibrateSwitch;

    public NotificationDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 5 is one root plus 4 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Slots follow sViewsWithIds, not field order, so lightSwitch, the first field, reads slot
        // 4.
        this.lightSwitch = (SwitchCompat) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.notificationSwitch = (SwitchCompat) bindings[1];
        this.soundSwitch = (SwitchCompat) bindings[2];
        this.vibrateSwitch = (SwitchCompat) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * All ones only until the constructor's invalidateAll sets it to 0x1.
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
            // Read under the same lock that invalidateAll and executeBindings write under, so the
            // 64-bit value is never seen half-written.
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
        // Returning false means no field change ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static NotificationDialogBinding bind(View root, DataBindingComponent bindingComponent) {
        // A root inflated from another layout, or one whose tag was cleared, has a different tag
        // and fails here.
        if (!"layout/notification_dialog_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new NotificationDialogBinding(bindingComponent, root);
    }
}
