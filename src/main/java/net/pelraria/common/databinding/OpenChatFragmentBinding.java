/*
 * Exposes the open-chat tab's language button, refresh layout, list and add button as fields,
 * found once from the inflated root. bind checks that the root carries the open_chat_fragment
 * layout tag before building the binding. The constructor maps each view into its slot, registers
 * the binding on the root and marks one pending bind. Since the layout binds no data,
 * executeBindings only takes and clears that mark.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding of the open-chat tab: the language filter, the pull-to-refresh list and the create
 * button.
 */
public class OpenChatFragmentBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because no other layout is included, which leaves mapBindings no include slots to
        // fill.
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 4 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.language_button, 1);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.add_button, 4);
    }
    // views
    public final Button addButton;
    public final TextView languageButton;
    private final RelativeLayout mboundView0;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefreshLayout;

    public OpenChatFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Passing 0 declares no observed local fields, in line with onFieldChange returning false.
        super(bindingComponent, root, 0);
        // The count 5 is one root plus 4 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.addButton = (Button) bindings[4];
        this.languageButton = (TextView) bindings[1];
        // The root is a RelativeLayout here; a layout with another root class would make this cast
        // throw.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it now, so several
        // invalidations before the next pass lead to one pass.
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
    public static OpenChatFragmentBinding bind(View root, DataBindingComponent bindingComponent) {
        // The check compares against the literal, so a root with no tag fails with a message
        // ending in null rather than a NullPointerException.
        if (!"layout/open_chat_fragment_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new OpenChatFragmentBinding(bindingComponent, root);
    }
}
