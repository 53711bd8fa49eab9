/*
 * Binds the settings layout: a ScrollView root and 17 views found by id, exposed to callers as
 * public final fields. The static map fixes each id's slot in the array mapBindings returns, and
 * the constructor reads every field back from its slot. With no variables or observable fields,
 * the binding tracks a single dirty bit that invalidateAll sets and executeBindings clears, both
 * under the object's lock.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding of the settings tab: one clickable row per setting and the texts showing the
 * current values.
 */
public class SettingFragmentBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 17 in layout order.
        sViewsWithIds = new SparseIntArray();
        // The map is built once, when the class loads, and shared by every instance; mapBindings
        // looks up each view's id here to choose its slot.
        sViewsWithIds.put(R.id.nickname_button, 1);
        sViewsWithIds.put(R.id.nickname_text, 2);
        sViewsWithIds.put(R.id.gender_divider, 3);
        sViewsWithIds.put(R.id.gender_layout, 4);
        sViewsWithIds.put(R.id.gender_text, 5);
        sViewsWithIds.put(R.id.search_block_button, 6);
        sViewsWithIds.put(R.id.exposure_text, 7);
        sViewsWithIds.put(R.id.block_list_button, 8);
        sViewsWithIds.put(R.id.language_button, 9);
        sViewsWithIds.put(R.id.notification_button, 10);
        sViewsWithIds.put(R.id.email_button, 11);
        sViewsWithIds.put(R.id.share_button, 12);
        sViewsWithIds.put(R.id.rate_button, 13);
        sViewsWithIds.put(R.id.eula_button, 14);
        sViewsWithIds.put(R.id.privacy_button, 15);
        sViewsWithIds.put(R.id.sign_out_button, 16);
        sViewsWithIds.put(R.id.version_text, 17);
    }
    // views
    public final TextView blockListButton;
    public final TextView emailButton;
    public final TextView eulaButton;
    public final TextView exposureText;
    /**
     * Typed as a plain View, so any view class at this id casts without error.
     */
    public final View genderDivider;
    public final LinearLayout genderLayout;
    public final TextView genderText;
    public final TextView languageButton;
    /**
     * Only the root stays private; every id view is public.
     */
    private final ScrollView mboundView0;
    public final LinearLayout nicknameButton;
    public final TextView nicknameText;
    public final TextView notificationButton;
    public final TextView privacyButton;
    public final TextView rateButton;
    public final LinearLayout searchBlockButton;
    public final TextView shareButton;
    public final TextView signOutButton;
    public final TextView versionText;

    public SettingFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class that no observable fields are tracked.
        super(bindingComponent, root, 0);
        // The count 18 is one root plus 17 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        // Each cast must match the view class in the layout, or construction throws
        // ClassCastException; for example block_list_button was put at slot 8, so bindings[8] must
        // be a TextView.
        this.blockListButton = (TextView) bindings[8];
        this.emailButton = (TextView) bindings[11];
        this.eulaButton = (TextView) bindings[14];
        this.exposureText = (TextView) bindings[7];
        this.genderDivider = (View) bindings[3];
        this.genderLayout = (LinearLayout) bindings[4];
        this.genderText = (TextView) bindings[5];
        this.languageButton = (TextView) bindings[9];
        this.mboundView0 = (ScrollView) bindings[0];
        // Only the root's layout tag is cleared; setRootTag below then attaches this binding to
        // the root.
        this.mboundView0.setTag(null);
        this.nicknameButton = (LinearLayout) bindings[1];
        this.nicknameText = (TextView) bindings[2];
        this.notificationButton = (TextView) bindings[10];
        this.privacyButton = (TextView) bindings[15];
        this.rateButton = (TextView) bindings[13];
        this.searchBlockButton = (LinearLayout) bindings[6];
        this.shareButton = (TextView) bindings[12];
        this.signOutButton = (TextView) bindings[16];
        this.versionText = (TextView) bindings[17];
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }
    /**
     * The initializer runs after super returns and before mapBindings, and invalidateAll then
     * overwrites it with 1.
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
        // No observable field is bound, so no change is ever handled.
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
    public static SettingFragmentBinding bind(View root, DataBindingComponent bindingComponent) {
        // A null or different tag throws, so only a root tagged with this layout is accepted.
        if (!"layout/setting_fragment_0".equals(root.getTag())) {
            // A missing tag shows as "null" in the message through string concatenation.
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new SettingFragmentBinding(bindingComponent, root);
    }
}
