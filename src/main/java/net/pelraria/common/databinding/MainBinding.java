/*
 * Gives the home screen direct, typed references to its nine views, mapped once from the inflated
 * root. bind accepts only a root tagged for the activity_main layout and then constructs the
 * binding. The constructor fills a slot array from sViewsWithIds, casts each slot to its field,
 * registers the binding on the root and marks one pending bind. The dirty flag is the only state:
 * invalidateAll sets it and executeBindings clears it, with no data bound in between.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mocoplex.adlib.AdlibAdViewContainer;

import net.pelraria.common.R;

/**
 * Binding of the home screen: the header with the title and points, the notice banner, the
 * tabs and their pages, and the Adlib ad container (banner).
 */
public class MainBinding extends ViewDataBinding  {

    /**
     * Null because the layout includes no other layouts, so mapBindings makes no include slots.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 8 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.header_button, 2);
        sViewsWithIds.put(R.id.point_text, 3);
        sViewsWithIds.put(R.id.banner_layout, 4);
        sViewsWithIds.put(R.id.banner_text, 5);
        sViewsWithIds.put(R.id.tab_layout, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
        sViewsWithIds.put(R.id.banner, 8);
    }
    // views
    public final AdlibAdViewContainer banner;
    public final LinearLayout bannerLayout;
    public final TextView bannerText;
    public final LinearLayout headerButton;
    private final LinearLayout mboundView0;
    public final TextView pointText;
    public final TabLayout tabLayout;
    public final TextView titleText;
    public final ViewPager viewPager;

    public MainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 9 is one root plus 8 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Each cast must match the view class in the layout; if one changes there without this
        // field changing, the constructor throws ClassCastException.
        this.banner = (AdlibAdViewContainer) bindings[8];
        this.bannerLayout = (LinearLayout) bindings[4];
        this.bannerText = (TextView) bindings[5];
        this.headerButton = (LinearLayout) bindings[2];
        // Private because callers reach the root through getRoot(); here it is used only so its
        // tag can be cleared.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pointText = (TextView) bindings[3];
        this.tabLayout = (TabLayout) bindings[6];
        this.titleText = (TextView) bindings[1];
        this.viewPager = (ViewPager) bindings[7];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The constructor's invalidateAll overwrites this, so a new binding holds 0x1, not all ones.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for later rather than running it inside the
        // lock.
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
            mDirtyFlags = 0;
        }
    }
    public static MainBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/activity_main_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new MainBinding(bindingComponent, root);
    }
}
