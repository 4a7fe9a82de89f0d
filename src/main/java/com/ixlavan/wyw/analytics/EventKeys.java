/*
 * Holds the strings that EventTracker passes to the analytics SDK as event ids and parameter keys.
 * Each value is the text that is actually sent, so editing a value changes what is recorded, while
 * renaming a constant changes only the code. Most values are the constant's name in lower case;
 * the few that are not are noted where they appear, and any search for a sent string must use the
 * value.
 */
package com.ixlavan.wyw.analytics;

public class EventKeys {
    /**
     * Constants that share a prefix belong to one screen or feature. The grouping is only a naming
     * habit, since each constant is looked up by name and its order has no effect.
     */
    public static final String SPLASH_RESUME = "splash_resume";
    public static final String SPLASH_UPDATE_DATABASE = "splash_update_database";
    public static final String SPLASH_KEY_RESULT = "splash_key_result";
    public static final String SPLASH_VALUE_SUCC = "splash_value_succ";
    public static final String SPLASH_VALUE_WITHOUT_SDCARD = "splash_value_without_sdcard";
    public static final String SPLASH_VALUE_SDCARD_FULL = "splash_value_sdcard_full";
    public static final String SPLASH_VALUE_UPDATE_DELETE_ERROR = "splash_value_update_delete_error";
    public static final String SPLASH_VALUE_UPDATE_EXCEPTION = "splash_value_update_exception";
    public static final String SPLASH_VALUE_UPDATE_CRC_ERROR = "splash_value_update_crc_error";
    public static final String USER_PROTOCOL_RESUME = "user_protocol_resume";
    public static final String MAIN_RESUME = "main_resume";
    public static final String SETTING_RESUME = "setting_resume";
    public static final String MINE_SETTING_PLAY_FLOAT_CHECK = "mine_setting_play_float_check";
    public static final String MINE_SETTING_PLAY_FLOAT_UNCHECK = "mine_setting_play_float_uncheck";
    public static final String ABOUT_RESUME = "about_resume";
    public static final String WYW_DETAIL_AUDIO_CLICK = "wyw_detail_audio_click";

    /**
     * Each share target has a base constant plus _SUCCESS, _FAILD and _CANCEL variants. The
     * spelling faild is used in both name and value, so the name and the value must be edited
     * together to stay matched.
     */
    public static final String SHARE_QQ = "share_qq";
    public static final String SHARE_QQ_SUCCESS = "share_qq_success";
    public static final String SHARE_QQ_FAILD = "share_qq_faild";
    public static final String SHARE_QQ_CANCEL = "share_qq_cancel";

    public static final String SHARE_QQZONE = "share_qqzone";
    public static final String SHARE_QQZONE_SUCCESS = "share_qqzone_success";
    public static final String SHARE_QQZONE_FAILD = "share_qqzone_faild";
    public static final String SHARE_QQZONE_CANCEL = "share_qqzone_cancel";

    /**
     * The value ends in a 4 that the name does not have.
     */
    public static final String PACKAGE_SIGNATURE = "package_signature4";

    /**
     * From here on, constants from different groups are interleaved; reading them by prefix is the
     * way to find related ones.
     */
    public static final String SHARE_WXZONE = "share_wxzone";
    public static final String PACKAGE_INFO = "package_info";
    public static final String SHARE_WXZONE_SUCCESS = "share_wxzone_success";
    public static final String PACKAGE_CHANNEL = "package_channel";
    public static final String SHARE_WXZONE_FAILD = "share_wxzone_faild";
    public static final String PACKAGE_CHANNEL_KEY = "package_channel_key";
    public static final String SHARE_WXZONE_CANCEL = "share_wxzone_cancel";

    /**
     * ACTIVITY_RESUME and ACTIVITY_PAUSE are sent by EventTracker.onActivityResume and
     * onActivityPause, next to the SDK's own resume and pause calls.
     */
    public static final String ACTIVITY_RESUME = "activity_resume";
    public static final String SHARE_WXFRIEND = "share_wxfriend";
    public static final String ACTIVITY_PAUSE = "activity_pause";
    public static final String SHARE_WXFRIEND_SUCCESS = "share_wxfriend_success";
    public static final String DECOMPILE = "decompile";
    public static final String SHARE_WXFRIEND_FAILD = "share_wxfriend_faild";
    public static final String DECOMPILE_KEY = "decompile_key";
    public static final String SHARE_WXFRIEND_CANCEL = "share_wxfriend_cancel";

    public static final String NETWORK_TYPE = "network_type";
    public static final String MAIN_SIDEBAR_CLICK = "main_sidebar_click";
    public static final String NETWORK_TYPE_KEY = "network_type_key";
    public static final String FORMULA_DETAIL_IMAGE_CLICK = "formula_detail_image_click";
    public static final String NETWORK_MOBILE_TYPE = "network_mobile_type";
    public static final String FORMULA_DETAIL_SIDEBAR_CLICK = "formula_detail_sidebar_click";
    public static final String NETWORK_MOBILE_TYPE_KEY = "network_mobile_type_key";
    public static final String SETTING_SELECT_LEARN_PHASE_CLICK = "setting_select_learn_phase_click";
    public static final String MACHINE_CPU = "machine_cpu";
    public static final String SIDE_FEEDBACK_CLICK = "side_feedback_click";
    public static final String MACHINE_CPU_KEY = "machine_cpu_key";
    public static final String SIDE_LIKE_FORMULA_CLICK = "side_like_formula_click";
    public static final String TRUE_ACTIVITY_RESUME = "true_activity_resume";
    public static final String ERROR_REPORT_OTHER = "error_report_other";
    public static final String GETUI_PUSH_PASS_THROUGH_ARRIVE = "getui_push_pass_through_arrive";
    public static final String ERROR_REPORT_OTHER_PUSH = "error_report_other_push";
    public static final String GETUI_PUSH_PASS_THROUGH_TIME = "getui_push_pass_through_time";
    public static final String GETUI_PUSH_PASS_THROUGH_OPEN = "getui_push_pass_through_open";
    /**
     * The value ends in cannel rather than the name's CANCEL, so the string sent differs from the
     * name.
     */
    public static final String GETUI_PUSH_PASS_THROUGH_CANCEL = "getui_push_pass_through_cannel";
    public static final String GETUI_PUSH_NOTIFICATION_TIME = "getui_push_notification_time";
    public static final String GETUI_PUSH_NOTIFICATION_OPEN = "getui_push_notification_open";
    public static final String PUSH_TIME_KEY = "push_time_key";
    /**
     * ERROR_REPORT3 is the event id that EventTracker.reportError sends, and ERROR_REPORT_KEY is
     * the single map key under which its message travels.
     */
    public static final String ERROR_REPORT3 = "error_report3";
    public static final String ERROR_REPORT_KEY = "error_report_key";
    public static final String CREATE_SHORTCUT = "create_shortcut";
    public static final String SYSTEM_SETTING_RESUME = "system_setting_resume";
    public static final String DATABASE_CORRUPTION_KEY = "database_corruption_key";

    /**
     * The value matches the name, including the trailing 3.
     */
    public static final String DATABASE_CORRUPTION3 = "database_corruption3";
}
