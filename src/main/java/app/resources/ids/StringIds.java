/*
 * Holds 71 named int constants, each a public static final field with a literal value, so other
 * code can refer to a number by name instead of writing it out. Values increase strictly down the
 * declaration order, so no two fields share one. Each is a compile-time constant that the Java
 * compiler copies into every class that reads it, so a changed number reaches those classes only
 * after they are recompiled.
 */
package app.resources.ids;

/**
 * Declared final so it cannot be subclassed. No constructor is written, so the implicit public one
 * remains, but an instance would carry no state because every member is static. The fields are
 * plain int, so the compiler cannot stop a value from this class being passed where a ViewIds
 * value is expected. Every value here is at least 2131820544 and every ViewIds value is at most
 * 2131297148, so a mix-up shows in the magnitude.
 */
public final class StringIds {
    /**
     * The first 39 constants, through abc_toolbar_collapse_description, form an unbroken run from
     * 2131820544 to 2131820582. Each is exactly one greater than the one above it, so 2131820544 +
     * 38 = 2131820582.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_font_family_body_1_material = 2131820552;
    public static final int abc_font_family_body_2_material = 2131820553;
    public static final int abc_font_family_button_material = 2131820554;
    public static final int abc_font_family_caption_material = 2131820555;
    public static final int abc_font_family_display_1_material = 2131820556;
    public static final int abc_font_family_display_2_material = 2131820557;
    public static final int abc_font_family_display_3_material = 2131820558;
    public static final int abc_font_family_display_4_material = 2131820559;
    public static final int abc_font_family_headline_material = 2131820560;
    public static final int abc_font_family_menu_material = 2131820561;
    public static final int abc_font_family_subhead_material = 2131820562;
    public static final int abc_font_family_title_material = 2131820563;
    public static final int abc_menu_alt_shortcut_label = 2131820564;
    public static final int abc_menu_ctrl_shortcut_label = 2131820565;
    public static final int abc_menu_delete_shortcut_label = 2131820566;
    public static final int abc_menu_enter_shortcut_label = 2131820567;
    public static final int abc_menu_function_shortcut_label = 2131820568;
    public static final int abc_menu_meta_shortcut_label = 2131820569;
    public static final int abc_menu_shift_shortcut_label = 2131820570;
    public static final int abc_menu_space_shortcut_label = 2131820571;
    public static final int abc_menu_sym_shortcut_label = 2131820572;
    public static final int abc_prepend_shortcut_label = 2131820573;
    public static final int abc_search_hint = 2131820574;
    public static final int abc_searchview_description_clear = 2131820575;
    public static final int abc_searchview_description_query = 2131820576;
    public static final int abc_searchview_description_search = 2131820577;
    public static final int abc_searchview_description_submit = 2131820578;
    public static final int abc_searchview_description_voice = 2131820579;
    public static final int abc_shareactionprovider_share_with = 2131820580;
    public static final int abc_shareactionprovider_share_with_application = 2131820581;
    public static final int abc_toolbar_collapse_description = 2131820582;
    /**
     * After that run the values jump from 2131820582 to 2131820638, a gap of 56, and no field in
     * this class holds the numbers in between. A new constant must take a value not already used
     * here, or two names would become indistinguishable to any comparison of ids.
     */
    public static final int appbar_scrolling_view_behavior = 2131820638;
    public static final int bottom_sheet_behavior = 2131820641;
    public static final int character_counter_content_description = 2131820646;
    public static final int character_counter_pattern = 2131820647;
    public static final int fab_transformation_scrim_behavior = 2131820924;
    public static final int fab_transformation_sheet_behavior = 2131820925;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820962;
    public static final int mtrl_chip_close_icon_content_description = 2131820990;
    public static final int password_toggle_content_description = 2131821031;
    /**
     * path_password_eye through path_password_strike_through again run consecutively, from
     * 2131821032 to 2131821035, directly after password_toggle_content_description at 2131821031.
     */
    public static final int path_password_eye = 2131821032;
    public static final int path_password_eye_mask_strike_through = 2131821033;
    public static final int path_password_eye_mask_visible = 2131821034;
    public static final int path_password_strike_through = 2131821035;
    public static final int search_menu_title = 2131821140;
    public static final int status_bar_notification_info_overflow = 2131821184;
    /**
     * The 17 ui_ constants occupy 2131821283 to 2131821299 with no gaps, and they end the class at
     * its largest value.
     */
    public static final int ui_advanced_settings = 2131821283;
    public static final int ui_authentication_required = 2131821284;
    public static final int ui_cancel = 2131821285;
    public static final int ui_empty_field = 2131821286;
    public static final int ui_err_no_internet = 2131821287;
    public static final int ui_err_server_unreached = 2131821288;
    public static final int ui_err_unknown_server_error = 2131821289;
    public static final int ui_err_workspace_unknown = 2131821290;
    public static final int ui_err_wrong_url = 2131821291;
    public static final int ui_login_connection_title = 2131821292;
    public static final int ui_password = 2131821293;
    public static final int ui_retry = 2131821294;
    public static final int ui_server_url = 2131821295;
    public static final int ui_user_name = 2131821296;
    public static final int ui_validate = 2131821297;
    public static final int ui_workspace = 2131821298;
    public static final int ui_workspace_selection_explanation = 2131821299;
}
