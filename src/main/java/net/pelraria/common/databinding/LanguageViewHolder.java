/*
 * Gives a language row direct references to its views, found once from an inflated root instead of
 * by repeated lookups. bind checks the root's layout tag and then calls the constructor, which
 * maps the views into slots through sViewsWithIds, registers the binding on the root and marks one
 * pending bind. With no variables and no observed fields, executeBindings only clears that mark.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding of one language row and the icon marking a language that can be used.
 */
public class LanguageViewHolder extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 2 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.language_text, 1);
        sViewsWithIds.put(R.id.available_icon, 2);
    }
    // views
    public final ImageView availableIcon;
    public final LinearLayout itemContainer;
    public final TextView languageText;

    public LanguageViewHolder(DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observed local fields, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0);
        // The count 3 is one root plus 2 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.availableIcon = (ImageView) bindings[2];
        this.itemContainer = (LinearLayout) bindings[0];
        this.itemContainer.setTag(null);
        this.languageText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * A field initializer runs after super returns but before the rest of the constructor, so the
     * invalidateAll call there turns these all-ones bits into the single bit 0x1.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing in one locked step means an invalidateAll racing with this call
            // is either taken now or left set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static LanguageViewHolder bind(View root, DataBindingComponent bindingComponent) {
        // Calling equals on the literal makes a null tag fail the check rather than throw
        // NullPointerException.
        if (!"layout/language_list_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new LanguageViewHolder(bindingComponent, root);
    }
}
