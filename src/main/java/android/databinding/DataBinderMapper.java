/*
 * Resolves layouts to binding objects through three independent lookups. getDataBinder takes a
 * layout resource id and an inflated root view and returns what the matching binding class's bind
 * call produces. getLayoutId turns a "layout/<name>_0" tag string into that resource id, and
 * convertBrIdToString turns a BR index into its name. A tag can be fed through getLayoutId and the
 * result passed on to getDataBinder: a 0 from the first step matches no case there and yields null
 * from the second. No instance state is shared, and the only shared data is the static key array
 * in InnerBrLookup, so the calls need no particular order.
 */
package android.databinding;

import android.view.View;

import net.pelraria.common.databinding.ActivityAddOpenChatBinding;
import net.pelraria.common.databinding.AttendanceDialogBinding;
import net.pelraria.common.databinding.BottomListDialogBinding;
import net.pelraria.common.databinding.ActivityChatBinding;
import net.pelraria.common.databinding.ChatEndItemBinding;
import net.pelraria.common.databinding.ChatHeaderItemBinding;
import net.pelraria.common.databinding.ChatItemBinding;
import net.pelraria.common.databinding.ChatMeItemBinding;
import net.pelraria.common.databinding.ChatContentBinding;
import net.pelraria.common.databinding.ChatReconnectDialogBinding;
import net.pelraria.common.databinding.ChatRoomListDialogBinding;
import net.pelraria.common.databinding.ChatRoomViewHolder;
import net.pelraria.common.databinding.ChatTypingItemBinding;
import net.pelraria.common.databinding.ChatYouItemBinding;
import net.pelraria.common.databinding.EventWebViewBinding;
import net.pelraria.common.databinding.FindFriendViewHolder;
import net.pelraria.common.databinding.ActivityFindNewFriendBinding;
import net.pelraria.common.databinding.FragmentSelectPartnerBinding;
import net.pelraria.common.databinding.FriendListDialogBinding;
import net.pelraria.common.databinding.FriendViewHolder;
import net.pelraria.common.databinding.GenderSelectDialogBinding;
import net.pelraria.common.databinding.LanguageViewHolder;
import net.pelraria.common.databinding.MainBinding;
import net.pelraria.common.databinding.NewFriendMessageDialogBinding;
import net.pelraria.common.databinding.NoSelectMainActivityBinding;
import net.pelraria.common.databinding.NoSelectNavBodyBinding;
import net.pelraria.common.databinding.NotificationDialogBinding;
import net.pelraria.common.databinding.OpenChatFragmentBinding;
import net.pelraria.common.databinding.OpenChatListDialogBinding;
import net.pelraria.common.databinding.PermissionDialogBinding;
import net.pelraria.common.databinding.ProfileItemBinding;
import net.pelraria.common.databinding.RandomCodeDialogBinding;
import net.pelraria.common.databinding.ReasonItemBinding;
import net.pelraria.common.databinding.ReportOpenChatDialogBinding;
import net.pelraria.common.databinding.SelectChatFragmentBinding;
import net.pelraria.common.databinding.SelectMainActivityBinding;
import net.pelraria.common.databinding.SelectNavBodyBinding;
import net.pelraria.common.databinding.SettingFragmentBinding;
import net.pelraria.common.databinding.SkuItemBinding;
import net.pelraria.common.databinding.SplashActivityBinding;
import net.pelraria.common.databinding.TestSetLangActivityBinding;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.databinding.ActivityBlockFriendListBinding;
import net.pelraria.ranchat.databinding.ActivityModifyNameBinding;
import net.pelraria.ranchat.databinding.ActivityPointBinding;
import net.pelraria.ranchat.databinding.ActivitySignOutBinding;
import net.pelraria.ranchat.databinding.ChatRoomFragmentBinding;
import net.pelraria.ranchat.databinding.FriendListFragmentBinding;
import net.pelraria.ranchat.databinding.ItemMessageBinding;
import net.pelraria.ranchat.databinding.LanguagePointActivityBinding;
import net.pelraria.ranchat.databinding.LoadingActivityBinding;
import net.pelraria.ranchat.databinding.LoadingFragmentBinding;
import net.pelraria.ranchat.databinding.NavVersionBinding;
import net.pelraria.ranchat.databinding.NoNetworkActivityBinding;
import net.pelraria.ranchat.databinding.PhotoActivityBinding;
import net.pelraria.ranchat.databinding.PlayVoiceDialogFragmentBinding;
import net.pelraria.ranchat.databinding.RecordDialogFragmentBinding;
import net.pelraria.ranchat.databinding.ReportDialogBinding;
import net.pelraria.ranchat.databinding.UpgradeRequiredActivityBinding;

/**
 * Package-private, so only classes in android.databinding can create it or reach its
 * package-private lookups. getDataBinder and the constructor are the only public members.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    /**
     * There are no instance fields to set up, so every instance answers each lookup the same way.
     */
    public DataBinderMapper() {
    }

    // Binds the given root view to the binding class of the layout id, or null if the id is unknown.
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Only one branch runs, and it assigns the binding for the matched id. The break after
        // each case keeps one layout from falling into the next binding call.
        ViewDataBinding binding = null;
        // Case labels must be compile-time constants, so this switch compiles only while the
        // R.layout fields are static final ints. Two labels with the same value are a compile
        // error, so each layout id can appear once.
        switch (layoutId) {
            // Labels run alphabetically by layout file name, which makes it easy to check them
            // against the tag list below. Java itself gives label order no meaning, since only the
            // case equal to layoutId runs.
            case R.layout.activity_add_open_chat:
                binding = ActivityAddOpenChatBinding.bind(view, bindingComponent);
                break;
            // ActivityBlockFriendListBinding is imported from the ranchat databinding package,
            // unlike the common-package binding above it. A new case compiles only if its binding
            // class is imported from the package where it actually lives.
            case R.layout.activity_block_friend_list:
                binding = ActivityBlockFriendListBinding.bind(view, bindingComponent);
                break;
            case R.layout.activity_chat:
                binding = ActivityChatBinding.bind(view, bindingComponent);
                break;
            case R.layout.activity_find_new_friend:
                binding = ActivityFindNewFriendBinding.bind(view, bindingComponent);
                break;
            case R.layout.activity_main:
                binding = MainBinding.bind(view, bindingComponent);
                break;
            case R.layout.activity_modify_name:
                binding = ActivityModifyNameBinding.bind(view, bindingComponent);
                break;
            case R.layout.activity_point:
                binding = ActivityPointBinding.bind(view, bindingComponent);
                break;
            case R.layout.activity_sign_out:
                binding = ActivitySignOutBinding.bind(view, bindingComponent);
                break;
            // Word order differs here: activity_test_set_lang binds to TestSetLangActivityBinding,
            // with "Activity" moved to the end of the class name.
            case R.layout.activity_test_set_lang:
                binding = TestSetLangActivityBinding.bind(view, bindingComponent);
                break;
            case R.layout.attendance_dialog:
                binding = AttendanceDialogBinding.bind(view, bindingComponent);
                break;
            // Binding class names do not always follow the layout file name. For example,
            // base_string_item binds to ReasonItemBinding, chat_room_item to ChatRoomViewHolder
            // and activity_main to MainBinding. A new layout therefore needs an explicit case; it
            // cannot be derived from its name.
            case R.layout.base_string_item:
                binding = ReasonItemBinding.bind(view, bindingComponent);
                break;
            case R.layout.bottom_list_dialog:
                binding = BottomListDialogBinding.bind(view, bindingComponent);
                break;
            case R.layout.chat_end_item:
                binding = ChatEndItemBinding.bind(view, bindingComponent);
                break;
            case R.layout.chat_header_item:
                binding = ChatHeaderItemBinding.bind(view, bindingComponent);
                break;
            case R.layout.chat_me_item:
                binding = ChatMeItemBinding.bind(view, bindingComponent);
                break;
            // chat_nav_body binds to ChatContentBinding, a class name that shares only "chat" with
            // the layout name.
            case R.layout.chat_nav_body:
                binding = ChatContentBinding.bind(view, bindingComponent);
                break;
            case R.layout.chat_reconnect_dialog:
                binding = ChatReconnectDialogBinding.bind(view, bindingComponent);
                break;
            // Bindings come from both the common and the ranchat databinding packages, but all of
            // them are selected by ids from the same R.layout class.
            case R.layout.chat_room_fragment:
                binding = ChatRoomFragmentBinding.bind(view, bindingComponent);
                break;
            case R.layout.chat_room_item:
                binding = ChatRoomViewHolder.bind(view, bindingComponent);
                break;
            case R.layout.chat_room_list_dialog:
                binding = ChatRoomListDialogBinding.bind(view, bindingComponent);
                break;
            case R.layout.chat_typing_item:
                binding = ChatTypingItemBinding.bind(view, bindingComponent);
                break;
            case R.layout.chat_you_item:
                binding = ChatYouItemBinding.bind(view, bindingComponent);
                break;
            // event_web_view_activity drops its trailing word and binds to EventWebViewBinding.
            case R.layout.event_web_view_activity:
                binding = EventWebViewBinding.bind(view, bindingComponent);
                break;
            // find_friend_list_item, and friend_list_item further down, bind to classes ending in
            // ViewHolder rather than Binding. The assignment to binding still compiles only
            // because their bind result is a ViewDataBinding, like every other case here.
            case R.layout.find_friend_list_item:
                binding = FindFriendViewHolder.bind(view, bindingComponent);
                break;
            case R.layout.fragment_select_partner:
                binding = FragmentSelectPartnerBinding.bind(view, bindingComponent);
                break;
            case R.layout.friend_list_dialog:
                binding = FriendListDialogBinding.bind(view, bindingComponent);
                break;
            case R.layout.friend_list_fragment:
                binding = FriendListFragmentBinding.bind(view, bindingComponent);
                break;
            case R.layout.friend_list_item:
                binding = FriendViewHolder.bind(view, bindingComponent);
                break;
            case R.layout.gender_select_dialog:
                binding = GenderSelectDialogBinding.bind(view, bindingComponent);
                break;
            case R.layout.item_message:
                binding = ItemMessageBinding.bind(view, bindingComponent);
                break;
            // item_sku swaps its words and binds to SkuItemBinding.
            case R.layout.item_sku:
                binding = SkuItemBinding.bind(view, bindingComponent);
                break;
            // language_list_item binds to LanguageViewHolder, again a ViewHolder-named binding
            // class.
            case R.layout.language_list_item:
                binding = LanguageViewHolder.bind(view, bindingComponent);
                break;
            case R.layout.language_point_activity:
                binding = LanguagePointActivityBinding.bind(view, bindingComponent);
                break;
            case R.layout.loading_activity:
                binding = LoadingActivityBinding.bind(view, bindingComponent);
                break;
            case R.layout.loading_fragment:
                binding = LoadingFragmentBinding.bind(view, bindingComponent);
                break;
            case R.layout.nav_version:
                binding = NavVersionBinding.bind(view, bindingComponent);
                break;
            case R.layout.new_friend_message_dialog:
                binding = NewFriendMessageDialogBinding.bind(view, bindingComponent);
                break;
            case R.layout.no_network_activity:
                binding = NoNetworkActivityBinding.bind(view, bindingComponent);
                break;
            // no_select_main_activity and select_main_activity are distinct ids with distinct
            // binding classes, and each needs its own case. The same holds for no_select_nav_body
            // and select_nav_body.
            case R.layout.no_select_main_activity:
                binding = NoSelectMainActivityBinding.bind(view, bindingComponent);
                break;
            case R.layout.no_select_nav_body:
                binding = NoSelectNavBodyBinding.bind(view, bindingComponent);
                break;
            case R.layout.notification_dialog:
                binding = NotificationDialogBinding.bind(view, bindingComponent);
                break;
            case R.layout.open_chat_fragment:
                binding = OpenChatFragmentBinding.bind(view, bindingComponent);
                break;
            case R.layout.open_chat_list_dialog:
                binding = OpenChatListDialogBinding.bind(view, bindingComponent);
                break;
            // open_chat_list_item binds to ChatItemBinding, dropping "open" and "list". The
            // similarly named chat_room_item binds to ChatRoomViewHolder, so neither name can be
            // guessed from the other.
            case R.layout.open_chat_list_item:
                binding = ChatItemBinding.bind(view, bindingComponent);
                break;
            case R.layout.permission_dialog:
                binding = PermissionDialogBinding.bind(view, bindingComponent);
                break;
            case R.layout.photo_activity:
                binding = PhotoActivityBinding.bind(view, bindingComponent);
                break;
            case R.layout.play_voice_dialog_fragment:
                binding = PlayVoiceDialogFragmentBinding.bind(view, bindingComponent);
                break;
            // profile_image_list_item binds to ProfileItemBinding, dropping "image" and "list".
            case R.layout.profile_image_list_item:
                binding = ProfileItemBinding.bind(view, bindingComponent);
                break;
            case R.layout.random_code_dialog:
                binding = RandomCodeDialogBinding.bind(view, bindingComponent);
                break;
            case R.layout.record_dialog_fragment:
                binding = RecordDialogFragmentBinding.bind(view, bindingComponent);
                break;
            case R.layout.report_dialog:
                binding = ReportDialogBinding.bind(view, bindingComponent);
                break;
            case R.layout.report_open_chat_dialog:
                binding = ReportOpenChatDialogBinding.bind(view, bindingComponent);
                break;
            case R.layout.select_chat_fragment:
                binding = SelectChatFragmentBinding.bind(view, bindingComponent);
                break;
            case R.layout.select_main_activity:
                binding = SelectMainActivityBinding.bind(view, bindingComponent);
                break;
            case R.layout.select_nav_body:
                binding = SelectNavBodyBinding.bind(view, bindingComponent);
                break;
            case R.layout.setting_fragment:
                binding = SettingFragmentBinding.bind(view, bindingComponent);
                break;
            case R.layout.splash_activity:
                binding = SplashActivityBinding.bind(view, bindingComponent);
                break;
            // A layout added as a case here also needs its tag in getLayoutId. Otherwise a tag
            // lookup returns 0 for a layout this switch could bind, and the chained call binds
            // nothing.
            case R.layout.upgrade_required_activity:
                binding = UpgradeRequiredActivityBinding.bind(view, bindingComponent);
                break;
        }
        // The switch has no default branch, so an id with no case leaves binding null. Callers
        // have to handle null for any layout that is not listed.
        return binding;
    }

    /**
     * This overload returns null for every id and every view array, so no layout is bound from
     * more than one root view here.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No parameter is read, so a null views array, an empty one, or an id the view-based
        // overload knows all give the same null.
        return null;
    }

    // Maps a layout tag to its layout id, 0 if the tag is null or unknown.
    int getLayoutId(String tag) {
        if (tag == null) {
            // This is the same 0 returned for unmatched tags at the end, so a caller cannot tell a
            // null tag from an unknown one.
            return 0;
        }

        // A switch on a String throws NullPointerException when the selector is null, so the null
        // check above is what lets a null tag yield 0 instead of crashing.
        switch (tag) {
            // Each tag is "layout/" plus the layout file name plus "_0". Every layout listed here
            // also needs a case in the view-based switch. Otherwise its tag resolves to a nonzero
            // id that still binds to null.
            case "layout/open_chat_fragment_0": return R.layout.open_chat_fragment;
            // The tags are in no sorted order. A String switch matches by hash code and then by
            // equals, so the order has no effect on which id comes back, and a repeated label
            // would not compile.
            case "layout/no_network_activity_0": return R.layout.no_network_activity;
            // This tag gives R.layout.base_string_item, which getDataBinder binds with
            // ReasonItemBinding, so the tag and the binding class share no name.
            case "layout/base_string_item_0": return R.layout.base_string_item;
            case "layout/loading_activity_0": return R.layout.loading_activity;
            case "layout/item_message_0": return R.layout.item_message;
            case "layout/open_chat_list_dialog_0": return R.layout.open_chat_list_dialog;
            case "layout/record_dialog_fragment_0": return R.layout.record_dialog_fragment;
            case "layout/open_chat_list_item_0": return R.layout.open_chat_list_item;
            case "layout/chat_end_item_0": return R.layout.chat_end_item;
            case "layout/activity_sign_out_0": return R.layout.activity_sign_out;
            case "layout/select_chat_fragment_0": return R.layout.select_chat_fragment;
            case "layout/chat_room_list_dialog_0": return R.layout.chat_room_list_dialog;
            case "layout/report_dialog_0": return R.layout.report_dialog;
            case "layout/activity_point_0": return R.layout.activity_point;
            case "layout/chat_header_item_0": return R.layout.chat_header_item;
            case "layout/photo_activity_0": return R.layout.photo_activity;
            case "layout/random_code_dialog_0": return R.layout.random_code_dialog;
            case "layout/no_select_main_activity_0": return R.layout.no_select_main_activity;
            case "layout/chat_typing_item_0": return R.layout.chat_typing_item;
            case "layout/loading_fragment_0": return R.layout.loading_fragment;
            case "layout/profile_image_list_item_0": return R.layout.profile_image_list_item;
            case "layout/activity_add_open_chat_0": return R.layout.activity_add_open_chat;
            case "layout/chat_me_item_0": return R.layout.chat_me_item;
            case "layout/new_friend_message_dialog_0": return R.layout.new_friend_message_dialog;
            case "layout/attendance_dialog_0": return R.layout.attendance_dialog;
            // chat_room_item resolves here to its id, and getDataBinder binds that id with
            // ChatRoomViewHolder rather than a class named after the layout.
            case "layout/chat_room_item_0": return R.layout.chat_room_item;
            case "layout/find_friend_list_item_0": return R.layout.find_friend_list_item;
            case "layout/chat_nav_body_0": return R.layout.chat_nav_body;
            case "layout/activity_modify_name_0": return R.layout.activity_modify_name;
            case "layout/language_point_activity_0": return R.layout.language_point_activity;
            case "layout/play_voice_dialog_fragment_0": return R.layout.play_voice_dialog_fragment;
            case "layout/friend_list_fragment_0": return R.layout.friend_list_fragment;
            case "layout/no_select_nav_body_0": return R.layout.no_select_nav_body;
            case "layout/splash_activity_0": return R.layout.splash_activity;
            case "layout/activity_chat_0": return R.layout.activity_chat;
            case "layout/select_main_activity_0": return R.layout.select_main_activity;
            case "layout/activity_test_set_lang_0": return R.layout.activity_test_set_lang;
            case "layout/fragment_select_partner_0": return R.layout.fragment_select_partner;
            // The activity_main tag resolves to R.layout.activity_main, which getDataBinder binds
            // with MainBinding rather than an ActivityMainBinding.
            case "layout/activity_main_0": return R.layout.activity_main;
            case "layout/nav_version_0": return R.layout.nav_version;
            case "layout/select_nav_body_0": return R.layout.select_nav_body;
            case "layout/chat_you_item_0": return R.layout.chat_you_item;
            case "layout/event_web_view_activity_0": return R.layout.event_web_view_activity;
            case "layout/upgrade_required_activity_0": return R.layout.upgrade_required_activity;
            case "layout/activity_block_friend_list_0": return R.layout.activity_block_friend_list;
            case "layout/item_sku_0": return R.layout.item_sku;
            case "layout/friend_list_dialog_0": return R.layout.friend_list_dialog;
            case "layout/gender_select_dialog_0": return R.layout.gender_select_dialog;
            case "layout/chat_room_fragment_0": return R.layout.chat_room_fragment;
            case "layout/report_open_chat_dialog_0": return R.layout.report_open_chat_dialog;
            case "layout/notification_dialog_0": return R.layout.notification_dialog;
            case "layout/chat_reconnect_dialog_0": return R.layout.chat_reconnect_dialog;
            case "layout/language_list_item_0": return R.layout.language_list_item;
            case "layout/setting_fragment_0": return R.layout.setting_fragment;
            case "layout/activity_find_new_friend_0": return R.layout.activity_find_new_friend;
            case "layout/friend_list_item_0": return R.layout.friend_list_item;
            case "layout/permission_dialog_0": return R.layout.permission_dialog;
            // This tag list and the view switch cover the same layouts, one case each. Every id
            // returned here therefore has a binding in getDataBinder, and every bindable id has a
            // tag here.
            case "layout/bottom_list_dialog_0": return R.layout.bottom_list_dialog;
        }
        // 0 means "no layout" because a valid resource id is never 0. A tag must match exactly:
        // "layout/item_sku_0" maps to R.layout.item_sku, while "layout/item_sku" or
        // "layout/item_sku_1" fall through to 0.
        return 0;
    }

    // Maps a BR id to its name, null if the id is unknown. No layout declares a variable, so
    // BR holds only _all (0).
    String convertBrIdToString(int id) {
        // Valid ids run from 0 to sKeys.length - 1. With one key, 0 gives "_all", while -1 and 1
        // both fail this check and return null, so an out-of-range id never reaches the array
        // read.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        // The BR id is used directly as the array index with no search, so each name's position
        // must equal its BR value.
        return InnerBrLookup.sKeys[id];
    }

    /**
     * The JVM initializes this nested class on first access, so sKeys is built on the first
     * convertBrIdToString call rather than when DataBinderMapper itself is loaded.
     */
    private static class InnerBrLookup {
        /**
         * Array order is the lookup key. A name added later must sit at the index equal to its BR
         * id, and the length check above grows with the array automatically.
         */
        static String[] sKeys = new String[]{
            "_all"};
    }
}
