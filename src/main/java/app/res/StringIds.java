/*
 * Holds a fixed table of named int constants, with no methods and no state; other code reads a
 * field by name to get its number. All values are compile-time constants, so Java copies them into
 * each class that uses them, and a changed value only reaches those classes once they are
 * recompiled.
 */
package app.res;

/**
 * Final and holding only static fields, so it cannot be subclassed and an instance would carry
 * nothing; no constructor is declared, so the implicit public one still exists.
 */
public final class StringIds {

	/**
	 * One declaration lists every constant, separated by commas and closed by the lone semicolon
	 * at the bottom, so a new entry must go before that semicolon and follow a comma. The first
	 * group rises by exactly one per entry, from 2131820544 for the first name to 2131820582 for
	 * the last. The later groups skip values, for example 2131820638 then 2131820641, so a number
	 * cannot be worked out from its neighbour.
	 */
	public static final int
	abc_action_bar_home_description = 2131820544,
	abc_action_bar_up_description = 2131820545,
	abc_action_menu_overflow_description = 2131820546,
	abc_action_mode_done = 2131820547,
	abc_activity_chooser_view_see_all = 2131820548,
	abc_activitychooserview_choose_application = 2131820549,
	abc_capital_off = 2131820550,
	abc_capital_on = 2131820551,
	abc_font_family_body_1_material = 2131820552,
	abc_font_family_body_2_material = 2131820553,
	abc_font_family_button_material = 2131820554,
	abc_font_family_caption_material = 2131820555,
	abc_font_family_display_1_material = 2131820556,
	abc_font_family_display_2_material = 2131820557,
	abc_font_family_display_3_material = 2131820558,
	abc_font_family_display_4_material = 2131820559,
	abc_font_family_headline_material = 2131820560,
	abc_font_family_menu_material = 2131820561,
	abc_font_family_subhead_material = 2131820562,
	abc_font_family_title_material = 2131820563,
	abc_menu_alt_shortcut_label = 2131820564,
	abc_menu_ctrl_shortcut_label = 2131820565,
	abc_menu_delete_shortcut_label = 2131820566,
	abc_menu_enter_shortcut_label = 2131820567,
	abc_menu_function_shortcut_label = 2131820568,
	abc_menu_meta_shortcut_label = 2131820569,
	abc_menu_shift_shortcut_label = 2131820570,
	abc_menu_space_shortcut_label = 2131820571,
	abc_menu_sym_shortcut_label = 2131820572,
	abc_prepend_shortcut_label = 2131820573,
	abc_search_hint = 2131820574,
	abc_searchview_description_clear = 2131820575,
	abc_searchview_description_query = 2131820576,
	abc_searchview_description_search = 2131820577,
	abc_searchview_description_submit = 2131820578,
	abc_searchview_description_voice = 2131820579,
	abc_shareactionprovider_share_with = 2131820580,
	abc_shareactionprovider_share_with_application = 2131820581,
	abc_toolbar_collapse_description = 2131820582,

	appbar_scrolling_view_behavior = 2131820638,
	bottom_sheet_behavior = 2131820641,
	character_counter_content_description = 2131820646,
	character_counter_pattern = 2131820647,
	fab_transformation_scrim_behavior = 2131820924,
	fab_transformation_sheet_behavior = 2131820925,
	hide_bottom_view_on_scroll_behavior = 2131820962,
	mtrl_chip_close_icon_content_description = 2131820990,
	password_toggle_content_description = 2131821031,
	path_password_eye = 2131821032,
	path_password_eye_mask_strike_through = 2131821033,
	path_password_eye_mask_visible = 2131821034,
	path_password_strike_through = 2131821035,
	search_menu_title = 2131821140,
	status_bar_notification_info_overflow = 2131821184,

	ui_cancel = 2131821285,
	ui_retry = 2131821294,
	ui_validate = 2131821297
	;
}
