package net.pelraria.common;

/**
 * Names the app's resources by kind; each field is the id aapt gave in {@link R}.
 */
public final class AppResources {

    /** Strings. */
    public static final class StringRes {
        public static final int app_name = R.string.app_name;
        public static final int chat_end = R.string.chat_end;
        public static final int chat_with_new_partner = R.string.chat_with_new_partner;
        public static final int confirm = R.string.confirm;
        public static final int contact_to_developer = R.string.contact_to_developer;
        public static final int email_body_1 = R.string.email_body_1;
        public static final int email_body_2 = R.string.email_body_2;
        public static final int email_body_3 = R.string.email_body_3;
        public static final int error_message = R.string.error_message;
        public static final int expired_file = R.string.expired_file;
        public static final int fail_open_market = R.string.fail_open_market;
        public static final int global = R.string.global;
        public static final int no = R.string.no;
        public static final int photo = R.string.photo;
        public static final int report_respond = R.string.report_respond;
        public static final int retry_send_message = R.string.retry_send_message;
        public static final int send_message_success = R.string.send_message_success;
        public static final int video = R.string.video;
        public static final int voice = R.string.voice;
        public static final int yes = R.string.yes;
    }

    /** More strings (some names are also in StringRes). */
    public static final class StringRes2 {
        public static final int app_name = R.string.app_name;
        public static final int attendance_point = R.string.attendance_point;
        public static final int block_search_api = R.string.block_search_api;
        public static final int cancel = R.string.cancel;
        public static final int chat_room_list = R.string.chat_room_list;
        public static final int code_length_wrong = R.string.code_length_wrong;
        public static final int code_not_number = R.string.code_not_number;
        public static final int code_wrong = R.string.code_wrong;
        public static final int confirm = R.string.confirm;
        public static final int day_ago = R.string.day_ago;
        public static final int error_message = R.string.error_message;
        public static final int error_occur = R.string.error_occur;
        public static final int female = R.string.female;
        public static final int find_friend_fail = R.string.find_friend_fail;
        public static final int friend_list = R.string.friend_list;
        public static final int hour_ago = R.string.hour_ago;
        public static final int later = R.string.later;
        public static final int leave_chat = R.string.leave_chat;
        public static final int leave_chat_msg = R.string.leave_chat_msg;
        public static final int male = R.string.male;
        public static final int min_ago = R.string.min_ago;
        public static final int need_to_reboot_msg = R.string.need_to_reboot_msg;
        public static final int no = R.string.no;
        public static final int notice = R.string.notice;
        public static final int notice_msg = R.string.notice_msg;
        public static final int open_chat = R.string.open_chat;
        public static final int permission_storage_no_ask_again = R.string.permission_storage_no_ask_again;
        public static final int privacy = R.string.privacy;
        public static final int retry_send_message = R.string.retry_send_message;
        public static final int review_msg = R.string.review_msg;
        public static final int select_gender = R.string.select_gender;
        public static final int send = R.string.send;
        public static final int send_message_point_inform = R.string.send_message_point_inform;
        public static final int send_message_success = R.string.send_message_success;
        public static final int setting = R.string.setting;
        public static final int sign_out_reason_1 = R.string.sign_out_reason_1;
        public static final int sign_out_reason_2 = R.string.sign_out_reason_2;
        public static final int sign_out_reason_3 = R.string.sign_out_reason_3;
        public static final int sign_out_reason_4 = R.string.sign_out_reason_4;
        public static final int sign_out_reason_5 = R.string.sign_out_reason_5;
        public static final int sign_out_reason_6 = R.string.sign_out_reason_6;
        public static final int term = R.string.term;
        public static final int type_message = R.string.type_message;
        public static final int write_review = R.string.write_review;
        public static final int yes = R.string.yes;
    }

    /** Colours. */
    public static final class ColorRes {
        public static final int blue_500 = R.color.blue_500;
        public static final int gray_500 = R.color.gray_500;
        public static final int gray_700 = R.color.gray_700;
        public static final int profile_color_0 = R.color.profile_color_0;
        public static final int profile_color_1 = R.color.profile_color_1;
        public static final int profile_color_2 = R.color.profile_color_2;
        public static final int profile_color_3 = R.color.profile_color_3;
        public static final int profile_color_4 = R.color.profile_color_4;
        public static final int profile_color_5 = R.color.profile_color_5;
        public static final int profile_color_6 = R.color.profile_color_6;
        public static final int profile_color_7 = R.color.profile_color_7;
        public static final int profile_color_8 = R.color.profile_color_8;
        public static final int profile_color_9 = R.color.profile_color_9;
        public static final int white = R.color.white;
    }

    /** Drawables. */
    public static final class DrawableRes {
        public static final int ic_broken_image_gray = R.drawable.ic_broken_image_gray;
        public static final int ic_close_white = R.drawable.ic_close_white;
        public static final int ic_error_outline_white = R.drawable.ic_error_outline_white;
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int ic_rate_white = R.drawable.ic_rate_white;
    }

    /** More drawables. */
    public static final class DrawableRes2 {
        public static final int ic_check_white = R.drawable.ic_check_white;
        public static final int ic_star1 = R.drawable.ic_star1;
        public static final int ic_star2 = R.drawable.ic_star2;
        public static final int ic_star3 = R.drawable.ic_star3;
        public static final int ic_star4 = R.drawable.ic_star4;
        public static final int ic_star5 = R.drawable.ic_star5;
        public static final int ic_star6 = R.drawable.ic_star6;
        public static final int ic_user = R.drawable.ic_user;
        public static final int profile_1 = R.drawable.profile_1;
        public static final int profile_2 = R.drawable.profile_2;
        public static final int profile_3 = R.drawable.profile_3;
        public static final int profile_4 = R.drawable.profile_4;
        public static final int profile_5 = R.drawable.profile_5;
        public static final int profile_6 = R.drawable.profile_6;
        public static final int profile_7 = R.drawable.profile_7;
        public static final int profile_8 = R.drawable.profile_8;
        public static final int profile_9 = R.drawable.profile_9;
        public static final int profile_10 = R.drawable.profile_10;
        public static final int profile_11 = R.drawable.profile_11;
        public static final int profile_12 = R.drawable.profile_12;
    }

    /** Ids of the views in base_dialog. */
    public static final class Ids {
        public static final int buttonPanel = R.id.buttonPanel;
        public static final int button_gap = R.id.button_gap;
        public static final int contentPanel = R.id.contentPanel;
        public static final int custom = R.id.custom;
        public static final int customPanel = R.id.customPanel;
        public static final int icon = R.id.icon;
        public static final int image_custom_gap = R.id.image_custom_gap;
        public static final int image_title_gap = R.id.image_title_gap;
        public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
        public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
        public static final int scrollView = R.id.scrollView;
        public static final int sub_message = R.id.sub_message;
        public static final int textSpacerNoMessage = R.id.textSpacerNoMessage;
    }

    /** Layouts. */
    public static final class LayoutRes {
        public static final int chat_end_item = R.layout.chat_end_item;
        public static final int chat_header_item = R.layout.chat_header_item;
        public static final int chat_me_item = R.layout.chat_me_item;
        public static final int chat_typing_item = R.layout.chat_typing_item;
        public static final int chat_you_item = R.layout.chat_you_item;
        public static final int event_web_view_activity = R.layout.event_web_view_activity;
    }

    /** More layouts. */
    public static final class LayoutRes2 {
        public static final int activity_find_new_friend = R.layout.activity_find_new_friend;
        public static final int activity_main = R.layout.activity_main;
        public static final int attendance_dialog = R.layout.attendance_dialog;
        public static final int base_dialog = R.layout.base_dialog;
        public static final int base_string_item = R.layout.base_string_item;
        public static final int friend_list_item = R.layout.friend_list_item;
        public static final int gender_select_dialog = R.layout.gender_select_dialog;
        public static final int item_sku = R.layout.item_sku;
        public static final int new_friend_message_dialog = R.layout.new_friend_message_dialog;
        public static final int open_chat_list_item = R.layout.open_chat_list_item;
        public static final int permission_dialog = R.layout.permission_dialog;
        public static final int profile_image_list_item = R.layout.profile_image_list_item;
        public static final int random_code_dialog = R.layout.random_code_dialog;
        public static final int splash_activity = R.layout.splash_activity;
    }

    /** Styles and themes. */
    public static final class StyleRes {
        public static final int AppTheme_Dialog_Alert = R.style.AppTheme_Dialog_Alert;
        public static final int ProgressDialog = R.style.ProgressDialog;
    }

    /** Animations. */
    public static final class AttendanceRes {
        public static final int stamp_anim = R.anim.stamp_anim;
    }
}
