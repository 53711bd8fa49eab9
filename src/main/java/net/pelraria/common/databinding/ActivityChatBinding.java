/*
 * Maps the inflated chat layout's views into typed fields once, then keeps the included nav body's
 * binding in step with this one. The constructor fills the fields from mapBindings and ends with
 * invalidateAll. Invalidation, the pending check and executeBindings each pass on to content.
 * bind() checks the root's tag before building an instance.
 */
package net.pelraria.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.mocoplex.adlib.AdlibAdViewContainer;

import net.pelraria.common.R;

/**
 * Binding for activity_chat: the chat screen in a drawer layout whose right-hand drawer is the
 * included chat_nav_body (content). No variables are bound.
 */
public class ActivityChatBinding extends ViewDataBinding  {

    /**
     * Sized 24, the same slot count passed to mapBindings.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include is a direct child of the root (slot 0) and takes slot 1.
        sIncludes = new IncludedLayouts(24);
        sIncludes.setIncludes(0,
            new String[] {"chat_nav_body"},
            new int[] {1},
            new int[] {R.layout.chat_nav_body});
        // Maps each view id to its slot; the ids take slots 2 to 23, 22 in all, after the root and
        // the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.menu_button, 4);
        sViewsWithIds.put(R.id.friend_request_banner, 5);
        sViewsWithIds.put(R.id.open_button, 6);
        sViewsWithIds.put(R.id.pause_button, 7);
        sViewsWithIds.put(R.id.banner, 8);
        sViewsWithIds.put(R.id.resume_button, 9);
        sViewsWithIds.put(R.id.retry_button, 10);
        sViewsWithIds.put(R.id.open_chat_view, 11);
        sViewsWithIds.put(R.id.find_friend_view, 12);
        sViewsWithIds.put(R.id.reconnect_view, 13);
        sViewsWithIds.put(R.id.blocked_text, 14);
        sViewsWithIds.put(R.id.recycler_view, 15);
        sViewsWithIds.put(R.id.message_input, 16);
        sViewsWithIds.put(R.id.send_button, 17);
        sViewsWithIds.put(R.id.overlay, 18);
        sViewsWithIds.put(R.id.fab_menu, 19);
        sViewsWithIds.put(R.id.scroll_button, 20);
        sViewsWithIds.put(R.id.dismiss_button, 21);
        sViewsWithIds.put(R.id.refresh_button, 22);
        sViewsWithIds.put(R.id.close_button, 23);
    }
    // views
    public final DrawerLayout drawerLayout;
    /**
     * The included layout's own binding, which mapBindings puts in slot 1 in place of a plain
     * view.
     */
    public final ChatContentBinding content;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final ImageView menuButton;
    public final LinearLayout friendRequestBanner;
    public final TextView openButton;
    public final TextView pauseButton;
    public final AdlibAdViewContainer banner;
    public final TextView resumeButton;
    public final TextView retryButton;
    public final TextView openChatView;
    public final TextView findFriendView;
    public final TextView reconnectView;
    public final TextView blockedText;
    public final RecyclerView recyclerView;
    public final EditText messageInput;
    public final TextView sendButton;
    public final View overlay;
    public final FloatingActionsMenu fabMenu;
    public final FloatingActionButton scrollButton;
    public final FloatingActionButton dismissButton;
    public final FloatingActionButton refreshButton;
    public final FloatingActionButton closeButton;

    public ActivityChatBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 24 slots are the root, the include and the 22 ids; each cast below takes its view
        // from the slot given to its id.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.drawerLayout = (DrawerLayout) bindings[0];
        // The root's layout tag is cleared once mapBindings has used it; setRootTag below marks
        // the root with this binding instead.
        this.drawerLayout.setTag(null);
        this.content = (ChatContentBinding) bindings[1];
        // Registers content as a child, so a rebind it requests is run through this binding.
        setContainedBinding(this.content);
        this.toolbar = (Toolbar) bindings[2];
        this.titleText = (TextView) bindings[3];
        this.menuButton = (ImageView) bindings[4];
        this.friendRequestBanner = (LinearLayout) bindings[5];
        this.openButton = (TextView) bindings[6];
        this.pauseButton = (TextView) bindings[7];
        this.banner = (AdlibAdViewContainer) bindings[8];
        this.resumeButton = (TextView) bindings[9];
        this.retryButton = (TextView) bindings[10];
        this.openChatView = (TextView) bindings[11];
        this.findFriendView = (TextView) bindings[12];
        this.reconnectView = (TextView) bindings[13];
        this.blockedText = (TextView) bindings[14];
        this.recyclerView = (RecyclerView) bindings[15];
        this.messageInput = (EditText) bindings[16];
        this.sendButton = (TextView) bindings[17];
        this.overlay = (View) bindings[18];
        this.fabMenu = (FloatingActionsMenu) bindings[19];
        this.scrollButton = (FloatingActionButton) bindings[20];
        this.dismissButton = (FloatingActionButton) bindings[21];
        this.refreshButton = (FloatingActionButton) bindings[22];
        this.closeButton = (FloatingActionButton) bindings[23];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Overwritten in the constructor: field initializers run before the constructor body, whose
     * last step, invalidateAll, sets it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough, since the layout has nothing else to track; any nonzero value
            // means a rebind is due.
            mDirtyFlags = 0x1L;
        }
        // Invalidating the include too makes the next pass refresh both layouts, not only this
        // one.
        content.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The own flags are read under this binding's lock, and the lock is released before
        // content is asked.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return content.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under one lock means an invalidateAll racing with this
        // pass sets them again rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the include's pending bindings in the same pass, right after this binding's own.
        executeBindingsOn(content);
    }

    public static ActivityChatBinding bind(View root, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a null or other tag throws before any view is
        // mapped.
        if (!"layout/activity_chat_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityChatBinding(bindingComponent, root);
    }
}
