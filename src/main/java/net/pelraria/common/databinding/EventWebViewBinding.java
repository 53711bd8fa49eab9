/*
 * Maps the event page's root and its four id views into typed fields, with no binding expressions.
 * The constructor finds them with mapBindings, ties the binding to the root and marks it dirty.
 * executeBindings only clears that flag. bind() first checks the root's tag, which is the event
 * web view activity's layout marker.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding of the event page: the web view, its error notice and the bottom buttons.
 */
public class EventWebViewBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 4 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.web_view, 1);
        sViewsWithIds.put(R.id.error_view, 2);
        sViewsWithIds.put(R.id.hide_for_days_button, 3);
        sViewsWithIds.put(R.id.close_button, 4);
    }
    // views
    public final TextView closeButton;
    public final TextView errorView;
    public final TextView hideForDaysButton;
    private final LinearLayout mboundView0;
    public final WebView webView;

    public EventWebViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 5 is one root plus 4 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.closeButton = (TextView) bindings[4];
        this.errorView = (TextView) bindings[2];
        this.hideForDaysButton = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout marker tag from the root once mapping is done, so it does not stay on
        // the view.
        this.mboundView0.setTag(null);
        this.webView = (WebView) bindings[1];
        // Records this binding on the root view so later lookups from the view find it.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * All ones at first; the constructor's invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit suffices because the layout has no variables; executeBindings resets it
            // to zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Under the lock so the answer matches the last invalidate or rebind. True from
        // construction until the first executeBindings.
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
        // No observable objects are bound, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags out under the lock keeps a concurrent invalidateAll from being
        // cleared without being seen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static EventWebViewBinding bind(View root, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException for a root whose tag is not the event layout's marker, such as
        // a view inflated from another layout.
        if (!"layout/event_web_view_activity_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new EventWebViewBinding(bindingComponent, root);
    }
}
