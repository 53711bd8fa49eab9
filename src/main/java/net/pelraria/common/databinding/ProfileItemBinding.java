/*
 * Gives one grid picture cell its root frame, circular picture and selection mark as fields,
 * looked up once from the inflated view. bind accepts only a root tagged for the
 * profile_image_list_item layout, whose name differs from the class name. The constructor maps the
 * views by slot, registers the binding on the root and flags one bind pass. executeBindings clears
 * that flag without changing the views.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import net.pelraria.common.R;

/**
 * Binding of one picture of the open-chat picture grid. The picture is a CircleImageView,
 * whose border marks the selected one.
 */
public class ProfileItemBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    /**
     * Keys are view ids and values slot numbers; a view id not listed here gets no field.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 2 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_image, 1);
        sViewsWithIds.put(R.id.selected_indicator, 2);
    }
    // views
    private final FrameLayout mboundView0;
    public final CircleImageView profileImage;
    public final ImageView selectedIndicator;

    public ProfileItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 3 is one root plus 2 ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // CircleImageView comes from an outside library, and this cast needs the layout to use
        // that class for profile_image.
        this.profileImage = (CircleImageView) bindings[1];
        this.selectedIndicator = (ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Holds all ones only between the super call and invalidateAll in the constructor.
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
            // Zeroed here so hasPendingBindings reports false once a pass has begun.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ProfileItemBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/profile_image_list_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ProfileItemBinding(bindingComponent, root);
    }
}
