/*
 * Integer ids named after drawable resources, held as public static final compile-time constants,
 * so callers compile the values in directly. Nothing here reads or changes them, and changing one
 * means recompiling every class that uses it.
 */
package app.ids;

public final class DrawableIds {

    /**
     * Values rise in declaration order but are not all one apart: abc_vector_test is 2131230809
     * and the next, annot_property_preview_bg, is 2131230813, so no id can be inferred from a
     * neighbour's.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_material = 2131230766;
    public static final int abc_list_divider_mtrl_alpha = 2131230767;
    public static final int abc_list_focused_holo = 2131230768;
    public static final int abc_list_longpressed_holo = 2131230769;
    public static final int abc_list_pressed_holo_dark = 2131230770;
    public static final int abc_list_pressed_holo_light = 2131230771;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
    public static final int abc_list_selector_background_transition_holo_light = 2131230773;
    public static final int abc_list_selector_disabled_holo_dark = 2131230774;
    public static final int abc_list_selector_disabled_holo_light = 2131230775;
    public static final int abc_list_selector_holo_dark = 2131230776;
    public static final int abc_list_selector_holo_light = 2131230777;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
    public static final int abc_popup_background_mtrl_mult = 2131230779;
    public static final int abc_ratingbar_indicator_material = 2131230780;
    public static final int abc_ratingbar_material = 2131230781;
    public static final int abc_ratingbar_small_material = 2131230782;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
    public static final int abc_seekbar_thumb_material = 2131230788;
    public static final int abc_seekbar_tick_mark_material = 2131230789;
    public static final int abc_seekbar_track_material = 2131230790;
    public static final int abc_spinner_mtrl_am_alpha = 2131230791;
    public static final int abc_spinner_textfield_background_material = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_material = 2131230808;
    public static final int abc_vector_test = 2131230809;
    public static final int annot_property_preview_bg = 2131230813;
    public static final int annot_style_view_background = 2131230814;
    public static final int annotation_rubber_stamp = 2131230815;
    public static final int annotation_toolbar_close = 2131230816;
    public static final int avd_hide_password = 2131230817;
    public static final int avd_show_password = 2131230818;
    public static final int black_square = 2131230823;
    public static final int blankpage_135dp = 2131230824;
    public static final int blankpage_regular = 2131230825;
    public static final int blankpage_selected = 2131230826;
    public static final int btn_borderless = 2131230827;
    /**
     * color_picker_view_background at 2131230829 is followed by controls_annotation_toolbar_bg at
     * 2131230850, another gap in the sequence.
     */
    public static final int color_picker_view_background = 2131230829;
    public static final int controls_annotation_toolbar_bg = 2131230850;
    public static final int controls_annotation_toolbar_bg_selected = 2131230851;
    public static final int controls_annotation_toolbar_bg_selected_blue = 2131230852;
    public static final int controls_annotation_toolbar_ink_close_24dp = 2131230853;
    public static final int controls_thumbnail_slider_scrubberview_bg = 2131230854;
    public static final int controls_thumbnail_slider_thumbview_bg = 2131230855;
    public static final int controls_thumbnail_slider_thumbview_thumb_bg = 2131230856;
    public static final int controls_toolbar_spinner_selected = 2131230857;
    public static final int controls_toolbar_spinner_selected_blue = 2131230858;
    public static final int design_bottom_navigation_item_background = 2131230861;
    public static final int design_fab_background = 2131230862;
    public static final int design_ic_visibility = 2131230863;
    public static final int design_ic_visibility_off = 2131230864;
    public static final int design_password_eye = 2131230865;
    public static final int design_snackbar_background = 2131230866;
    public static final int graphpage2_135dp = 2131230903;
    public static final int graphpage2_regular = 2131230904;
    public static final int graphpage2_selected = 2131230905;
    public static final int graphpage_135dp = 2131230906;
    public static final int graphpage_regular = 2131230907;
    public static final int graphpage_selected = 2131230908;
    public static final int hairline = 2131230909;
    public static final int ic_add_white_24dp = 2131230913;
    public static final int ic_addpage_colorpreview = 2131230914;
    public static final int ic_annotation_arrow_black_24px = 2131230915;
    public static final int ic_annotation_caret_black_24px = 2131230916;
    public static final int ic_annotation_circle_black_24px = 2131230917;
    public static final int ic_annotation_eraser_black_24px = 2131230918;
    public static final int ic_annotation_freehand_black_24px = 2131230919;
    public static final int ic_annotation_freetext_black_24px = 2131230920;
    public static final int ic_annotation_highlight_black_24px = 2131230921;
    public static final int ic_annotation_line_black_24px = 2131230922;
    public static final int ic_annotation_polygon_black_24px = 2131230923;
    public static final int ic_annotation_polyline_black_24px = 2131230924;
    public static final int ic_annotation_redact_black_24px = 2131230925;
    public static final int ic_annotation_signature_black_24px = 2131230926;
    public static final int ic_annotation_square_black_24px = 2131230927;
    public static final int ic_annotation_squiggly_black_24px = 2131230928;
    public static final int ic_annotation_stamp_black_24px = 2131230929;
    public static final int ic_annotation_sticky_note_black_24px = 2131230930;
    public static final int ic_annotation_strikeout_black_24px = 2131230931;
    public static final int ic_annotation_underline_black_24px = 2131230932;
    public static final int ic_arrow_back_black_24dp = 2131230933;
    public static final int ic_arrow_down_white_24dp = 2131230935;
    public static final int ic_check_black_24dp = 2131230943;
    public static final int ic_check_circle_black_24px = 2131230944;
    public static final int ic_chevron_right_black_24dp = 2131230945;
    public static final int ic_close_black_24dp = 2131230947;
    public static final int ic_close_white_24dp = 2131230949;
    public static final int ic_custom_color_white_24dp = 2131230951;
    public static final int ic_delete_black_24dp = 2131230952;
    public static final int ic_edit_black_24dp = 2131230958;
    public static final int ic_more_vert_black_24dp = 2131230986;
    public static final int ic_more_vert_white_24dp = 2131230987;
    public static final int ic_mtrl_chip_checked_black = 2131230989;
    public static final int ic_mtrl_chip_checked_circle = 2131230990;
    public static final int ic_mtrl_chip_close_circle = 2131230991;
    public static final int ic_pan_black_24px = 2131231009;
    public static final int ic_redo_black_24dp = 2131231022;
    public static final int ic_remove_white_24dp = 2131231024;
    public static final int ic_star_white_24dp = 2131231045;
    public static final int ic_star_white_border_24dp = 2131231046;
    public static final int ic_undo_black_24dp = 2131231055;
    public static final int indicator_inside = 2131231073;
    public static final int indicator_outside = 2131231074;
    public static final int linedpage_135dp = 2131231077;
    public static final int linedpage_regular = 2131231078;
    public static final int linedpage_selected = 2131231079;
    public static final int mtrl_snackbar_background = 2131231080;
    public static final int mtrl_tabs_default_indicator = 2131231081;
    public static final int musicpage_135dp = 2131231082;
    public static final int musicpage_regular = 2131231083;
    public static final int musicpage_selected = 2131231084;
    public static final int navigation_empty_icon = 2131231085;
    public static final int notification_action_background = 2131231086;
    public static final int notification_bg = 2131231087;
    public static final int notification_bg_low = 2131231088;
    public static final int notification_bg_low_normal = 2131231089;
    public static final int notification_bg_low_pressed = 2131231090;
    public static final int notification_bg_normal = 2131231091;
    public static final int notification_bg_normal_pressed = 2131231092;
    public static final int notification_icon_background = 2131231093;
    public static final int notification_template_icon_bg = 2131231094;
    public static final int notification_template_icon_low_bg = 2131231095;
    public static final int notification_tile_bg = 2131231096;
    public static final int notify_panel_notification_icon_bg = 2131231097;
    public static final int oval_fill_preview = 2131231098;
    public static final int oval_fill_transparent = 2131231099;
    public static final int oval_stroke_preview = 2131231100;
    public static final int page_number_indicator_bg = 2131231101;
    /**
     * The pdfnet_ entries start at 2131231158, well after page_number_indicator_bg at 2131231101.
     */
    public static final int pdfnet_ic_annotation_arrow = 2131231158;
    public static final int pdfnet_ic_annotation_bubble = 2131231159;
    public static final int pdfnet_ic_annotation_ellipse = 2131231160;
    public static final int pdfnet_ic_annotation_line = 2131231161;
    public static final int pdfnet_ic_annotation_rectangle = 2131231162;
    public static final int pdfnet_ic_annotation_text_strikeout = 2131231163;
    public static final int pdfnet_ic_annotation_text_underline = 2131231164;
    public static final int pdfnet_ic_arrow_back_light = 2131231165;
    public static final int pdfnet_ic_close_light = 2131231166;
    public static final int pdfnet_ic_draft = 2131231167;
    public static final int pdfnet_ic_duplicate = 2131231168;
    public static final int pdfnet_ic_edit = 2131231169;
    public static final int pdfnet_ic_edition_marker = 2131231170;
    public static final int pdfnet_ic_edition_text = 2131231171;
    public static final int pdfnet_ic_settings = 2131231172;
    public static final int pdfnet_ic_sharing = 2131231173;
    public static final int pdfnet_ic_signature = 2131231174;
    public static final int pdfnet_ic_trash = 2131231175;
    public static final int pdfnet_ic_trash_light = 2131231176;
    public static final int quickmenu_bg_rect = 2131231181;
    public static final int radio_checked_default = 2131231182;
    public static final int radio_checked_left = 2131231183;
    public static final int radio_checked_middle = 2131231184;
    public static final int radio_checked_right = 2131231185;
    public static final int radio_unchecked_default = 2131231186;
    public static final int radio_unchecked_left = 2131231187;
    public static final int radio_unchecked_middle = 2131231188;
    public static final int radio_unchecked_right = 2131231189;
    public static final int restore = 2131231192;
    public static final int ring_stroke_preview = 2131231193;
    public static final int rounded_corners = 2131231195;
    public static final int rounded_corners_left = 2131231196;
    public static final int rounded_corners_right = 2131231197;
    public static final int search_next_normal = 2131231198;
    public static final int search_next_press = 2131231199;
    public static final int search_prev_normal = 2131231200;
    public static final int search_prev_press = 2131231201;
    public static final int seek_thumb = 2131231202;
    public static final int seek_track_material = 2131231203;
    public static final int selector_search_next = 2131231204;
    public static final int selector_search_prev = 2131231205;
    public static final int text_select_handle_left = 2131231208;
    public static final int text_select_handle_right = 2131231209;
    public static final int thumbnails = 2131231210;
    public static final int tools_signature_picker_dialog_button = 2131231211;
    public static final int tooltip_frame_dark = 2131231212;
    public static final int tooltip_frame_light = 2131231213;
    public static final int transparent_checker = 2131231214;
    public static final int view_pager_indicator_dot = 2131231224;
    public static final int viewpager_point = 2131231225;
    public static final int viewpager_point_normal = 2131231226;
    public static final int viewpager_point_selected = 2131231227;
    public static final int white_square = 2131231233;

}
