/*
 * Gives typed, final access to the views of one partner message row: a root LinearLayout and eight
 * id-mapped views. They cover the bubble and its text, an image, a voice area, a video frame with
 * its thumbnail, and the time. bind() accepts a root only when its tag names this layout, then the
 * constructor maps the tree once and marks the binding dirty. No variables are declared, so the
 * class holds no bound data, and the dirty flag just goes from 1 after invalidateAll to 0 after
 * executeBindings.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelraria.common.R;

/**
 * Binding for chat_you_item, one of the partner's messages (text, image, voice or video), with
 * no bound variables.
 */
public class ChatYouItemBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 8 in this order, with slot 0 reserved for the root, so image_view,
        // for example, lands in bindings[4].
        sViewsWithIds.put(R.id.message_layout, 1);
        sViewsWithIds.put(R.id.text_bubble, 2);
        sViewsWithIds.put(R.id.content_text, 3);
        sViewsWithIds.put(R.id.image_view, 4);
        sViewsWithIds.put(R.id.voice_view, 5);
        sViewsWithIds.put(R.id.video_view, 6);
        sViewsWithIds.put(R.id.video_thumbnail, 7);
        sViewsWithIds.put(R.id.time_text, 8);
    }
    // views
    private final LinearLayout mboundView0;
    public final LinearLayout messageLayout;
    public final LinearLayout textBubble;
    public final TextView contentText;
    public final ImageView imageView;
    public final LinearLayout voiceView;
    public final FrameLayout videoView;
    public final ImageView videoThumbnail;
    public final TextView timeText;

    public ChatYouItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 9 is the root plus the 8 ids, matching the highest slot index 8 read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.messageLayout = (LinearLayout) bindings[1];
        this.textBubble = (LinearLayout) bindings[2];
        this.contentText = (TextView) bindings[3];
        this.imageView = (ImageView) bindings[4];
        this.voiceView = (LinearLayout) bindings[5];
        this.videoView = (FrameLayout) bindings[6];
        this.videoThumbnail = (ImageView) bindings[7];
        this.timeText = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Set right after super() returns, then replaced by 1 in the constructor's invalidateAll call.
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
        // Every variable id is rejected, as the layout declares none.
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

    public static ChatYouItemBinding bind(View root, DataBindingComponent bindingComponent) {
        // A root with a null tag fails equals and throws too, and the message shows the tag that
        // was found.
        if (!"layout/chat_you_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ChatYouItemBinding(bindingComponent, root);
    }
}
