/*
 * Holds integer identifiers for drawables as public static final ints, for other code to pass
 * wherever a drawable id is needed; the class only stores numbers and has no methods. Every value
 * lies between 0x7f080006 and 0x7f080201. Most fields get their value in the declaration and are
 * constant variables. The other 29 are declared without one and receive it in the static block at
 * the end, which runs once when the class is initialized. The order of declarations does not
 * follow the order of values, so code should name each id and never derive one from a neighbour.
 */
package app.pdf.viewer.res;

public final class DrawableResources {

    /**
     * The three rounded-corner ids are consecutive but listed out of order: rounded_corners is
     * 0x7f0801db, smaller than rounded_corners_left at 0x7f0801dc and rounded_corners_right at
     * 0x7f0801dd, so the last of these lines holds the lowest value of the three.
     */
    public static final int rounded_corners_left = 0x7f0801dc;
    public static final int rounded_corners_right = 0x7f0801dd;
    public static final int rounded_corners = 0x7f0801db;

    public static final int page_number_indicator_bg = 0x7f08017d;

    /** Indicates a transparent checker drawable. */
    public static final int transparent_checker = 0x7f0801ee;

    /** Indicates a white square drawable. */
    public static final int white_square = 0x7f080201;

    /** Indicates a black square drawable. */
    public static final int black_square = 0x7f080067;


    public static final int quickmenu_bg_rect = 0x7f0801cd;

    /**
     * The six toolbar action icons are not a contiguous range: ic_undo_black_24dp is 0x7f08014f
     * while ic_redo_black_24dp is 0x7f08012e, lower by 0x21, so one id cannot be turned into its
     * counterpart by adding or subtracting a fixed step.
     */
    public static final int ic_undo_black_24dp = 0x7f08014f;
    public static final int ic_redo_black_24dp = 0x7f08012e;
    public static final int ic_edit_black_24dp = 0x7f0800ee;
    public static final int ic_delete_black_24dp = 0x7f0800e8;
    public static final int ic_close_black_24dp = 0x7f0800e3;
    public static final int ic_check_black_24dp = 0x7f0800df;


    public static final int hairline = 0x7f0800bd;

    public static final int restore = 0x7f0801d8;


    public static final int ic_check_circle_black_24px = 0x7f0800e0;
    public static final int ic_pan_black_24px = 0x7f080121;


    /**
     * From here to pdfkit_ic_note_inlined, every field except pdfkit_ic_annotation is a blank
     * final. Java requires each to be assigned exactly once by the end of the static block, so a
     * new declaration with no assignment there, or with a second assignment, stops the class from
     * compiling. Reading one of these from another class first initializes this class, while
     * reading a field with an inline value, such as hairline, does not, because a constant
     * variable is resolved without initialization.
     */
    public static final int pdfkit_ic_annotation_rectangle;
    public static final int pdfkit_ic_thumbnail;
    public static final int pdfkit_ic_close_light;
    public static final int pdfkit_ic_arrow_back_light;
    public static final int pdfkit_ic_annotation_arrow;
    public static final int pdfkit_ic_annotation_bubble;
    public static final int pdfkit_ic_annotation_ellipse;
    public static final int pdfkit_ic_annotation_line;
    public static final int pdfkit_ic_annotation_text_strikeout;
    public static final int pdfkit_ic_annotation_text_underline;
    public static final int pdfkit_ic_edit;
    public static final int pdfkit_ic_edition_eraser;
    public static final int pdfkit_ic_edition_move;
    public static final int pdfkit_ic_edition_text;
    public static final int pdfkit_ic_note_shared;
    public static final int pdfkit_ic_note_received;
    public static final int pdfkit_ic_note;
    public static final int pdfkit_ic_edition_marker;
    public static final int pdfkit_ic_annotation_bubble_marker;
    public static final int pdfkit_inline_rounded_rectangle_shape;
    public static final int pdfkit_share_rounded_rectangle_shape;
    public static final int pdfkit_receive_rounded_rectangle_shape;
    public static final int pdfkit_ic_page_single;
    public static final int pdfkit_ic_page_cover_facing;
    public static final int pdfkit_ic_page_facing;
    public static final int pdfkit_ic_page_continuous;
    public static final int pdfkit_ic_sharing;
    public static final int pdfkit_ic_signature;
    /**
     * Unlike the declarations around it, this field has an inline value, so it is a constant
     * variable and can serve as a case label in a switch over a drawable id. A label such as case
     * DrawableResources.pdfkit_ic_edit would be rejected, since that field is assigned only in the
     * static block.
     */
    public static final int pdfkit_ic_annotation = 0x7f08017f;
    public static final int pdfkit_ic_note_inlined;



    /**
     * These three thumbnail slider backgrounds are consecutive in both declaration and value,
     * 0x7f080086, 0x7f080087 and 0x7f080088, one of the few runs where the two orders agree.
     */
    public static final int controls_thumbnail_slider_scrubberview_bg = 0x7f080086;
    public static final int controls_thumbnail_slider_thumbview_bg = 0x7f080087;
    public static final int controls_thumbnail_slider_thumbview_thumb_bg = 0x7f080088;

    /**
     * ic_add_white_24dp is 0x7f0800c1 and ic_remove_white_24dp is 0x7f080130; the two are paired
     * by name only, with no fixed relation between their values.
     */
    public static final int ic_add_white_24dp = 0x7f0800c1;
    public static final int ic_remove_white_24dp = 0x7f080130;


    public static final int annotation_toolbar_close = 0x7f080060;

    public static final int avd_hide_password = 0x7f080061;
    public static final int avd_show_password = 0x7f080062;


    /**
     * Five page kinds each have three variants, spread over this group and the two below. Within a
     * kind the values are consecutive in the order 135dp, regular, selected: for graphpage these
     * are 0x7f0800ba, 0x7f0800bb and 0x7f0800bc, and for blankpage 0x7f080068, 0x7f080069 and
     * 0x7f08006a. The groups are declared as 135dp, selected, regular, so declaration order
     * differs from value order.
     */
    public static final int graphpage2_135dp = 0x7f0800b7;
    public static final int linedpage_135dp = 0x7f080165;
    public static final int musicpage_135dp = 0x7f08016a;
    public static final int graphpage_135dp = 0x7f0800ba;
    public static final int blankpage_135dp = 0x7f080068;

    /**
     * The five kinds appear in the same order in each of the three groups (graphpage2, linedpage,
     * musicpage, graphpage, blankpage), so the n-th line of one group and the n-th line of another
     * refer to the same page kind.
     */
    public static final int graphpage2_selected = 0x7f0800b9;
    public static final int linedpage_selected = 0x7f080167;
    public static final int musicpage_selected = 0x7f08016c;
    public static final int graphpage_selected = 0x7f0800bc;
    public static final int blankpage_selected = 0x7f08006a;

    public static final int graphpage2_regular = 0x7f0800b8;
    public static final int linedpage_regular = 0x7f080166;
    public static final int musicpage_regular = 0x7f08016b;
    public static final int graphpage_regular = 0x7f0800bb;
    public static final int blankpage_regular = 0x7f080069;

    public static final int ic_arrow_down_white_24dp = 0x7f0800d7;

    /**
     * thumbnails at 0x7f0801ea and tools_signature_picker_dialog_button at 0x7f0801eb are adjacent
     * in value as well as in position.
     */
    public static final int thumbnails = 0x7f0801ea;

    public static final int tools_signature_picker_dialog_button = 0x7f0801eb;


    /**
     * The preview shapes are not in value order: oval_stroke_preview is 0x7f08017c, above
     * oval_fill_preview at 0x7f08017a and oval_fill_transparent at 0x7f08017b.
     */
    public static final int oval_stroke_preview = 0x7f08017c;
    public static final int oval_fill_preview = 0x7f08017a;
    public static final int oval_fill_transparent = 0x7f08017b;
    public static final int ring_stroke_preview = 0x7f0801d9;
    public static final int annot_property_preview_bg = 0x7f08005d;
    public static final int color_picker_view_background = 0x7f08006d;
    public static final int ic_custom_color_white_24dp = 0x7f0800e7;

    /**
     * The pdfnet_ icons are ids separate from the pdfkit_ icons with the same suffix:
     * pdfnet_ic_edit is 0x7f0801c1 while pdfkit_ic_edit is 0x7f08018e, so changing the prefix in a
     * reference yields a different id. Each pdfnet_ field here has an inline value.
     */
    public static final int pdfnet_ic_edit = 0x7f0801c1;
    public static final int pdfnet_ic_settings = 0x7f0801c4;
    public static final int pdfnet_ic_sharing = 0x7f0801c5;
    public static final int pdfnet_ic_signature = 0x7f0801c6;
    public static final int pdfnet_ic_arrow_back_light = 0x7f0801bd;
    public static final int pdfnet_ic_trash = 0x7f0801c7;
    public static final int pdfnet_ic_edition_marker = 0x7f0801c2;
    public static final int pdfnet_ic_draft = 0x7f0801bf;
    public static final int pdfnet_ic_edition_text = 0x7f0801c3;
    public static final int pdfnet_ic_duplicate = 0x7f0801c0;
    public static final int pdfnet_ic_trash_light = 0x7f0801c8;


    public static final int annotation_rubber_stamp = 0x7f08005f;



    /**
     * The two selectors sit just above the four state ids. The normal and press ids for next and
     * previous run from 0x7f0801de to 0x7f0801e1, and selector_search_next and
     * selector_search_prev follow at 0x7f0801e4 and 0x7f0801e5.
     */
    public static final int selector_search_next = 0x7f0801e4;
    public static final int selector_search_prev = 0x7f0801e5;
    public static final int search_next_normal = 0x7f0801de;
    public static final int search_next_press = 0x7f0801df;
    public static final int search_prev_normal = 0x7f0801e0;
    public static final int search_prev_press = 0x7f0801e1;

    /**
     * controls_annotation_toolbar_bg, at 0x7f080082, is declared fourth but has the lowest value
     * in this run. The other five lie between 0x7f080083 and 0x7f08008a, with the three slider ids
     * filling 0x7f080086 to 0x7f080088.
     */
    public static final int controls_annotation_toolbar_bg_selected = 0x7f080083;
    public static final int controls_annotation_toolbar_bg_selected_blue = 0x7f080084;
    public static final int controls_annotation_toolbar_ink_close_24dp = 0x7f080085;
    public static final int controls_annotation_toolbar_bg = 0x7f080082;
    public static final int controls_toolbar_spinner_selected = 0x7f080089;
    public static final int controls_toolbar_spinner_selected_blue = 0x7f08008a;


    /** Pdf Kit icons and shapes */
    public static final int pdfkit_ic_chevron_left_light = 0x7f08018a;
    /**
     * Although named like the blank finals above, every pdfkit_ field in this run has an inline
     * value, so these are constant variables and valid case labels; the prefix alone does not tell
     * which kind a field is.
     */
    public static final int pdfkit_ic_nav_up_small = 0x7f080198;
    public static final int pdfkit_ic_player_prev = 0x7f0801a6;
    public static final int pdfkit_ic_nav_down_small = 0x7f080194;
    public static final int pdfkit_ic_chevron_right_light = 0x7f08018b;
    public static final int pdfkit_ic_page_rotate_left = 0x7f0801a1;
    public static final int pdfkit_ic_edition_list_bullet = 0x7f080190;
    public static final int pdfkit_ic_page_rotate_right = 0x7f0801a2;
    public static final int pdfkit_ic_player_next = 0x7f0801a5;
    public static final int pdfkit_ic_nav_prev = 0x7f080197;
    public static final int pdfkit_ic_pages_overview = 0x7f0801a4;
    public static final int pdfkit_ic_page_night_mode = 0x7f0801a0;
    public static final int pdfkit_ic_print = 0x7f0801a7;
    public static final int pdfkit_ic_nav_next_light = 0x7f080196;
    public static final int pdfkit_ic_close = 0x7f08018c;
    public static final int pdfkit_ic_view = 0x7f0801b0;
    public static final int pdfkit_ic_search = 0x7f0801a8;
    public static final int pdfkit_ic_nav_next = 0x7f080195;
    public static final int pdfkit_ic_user_circle = 0x7f0801af;
    public static final int pdfkit_ic_sharing_light = 0x7f0801ab;
    public static final int pdfkit_ic_sharing_file_light = 0x7f0801aa;
    public static final int pdfkit_ic_annotation_print_annot_light = 0x7f080185;
    public static final int pdfkit_ic_trash_light = 0x7f0801ae;
    public static final int pdfkit_rounded_rectangle_shape = 0x7f0801b4;
    public static final int pdfkit_rectangle_shape = 0x7f0801b3;


    /**
     * The abc_ run is not ordered by value. For instance, abc_btn_radio_to_on_mtrl_000 and
     * abc_btn_radio_to_on_mtrl_015 are 0x7f08000f and 0x7f080010, while abc_btn_radio_material,
     * declared after them, is 0x7f08000e. Lookups by name are unaffected, but this run should not
     * be read as a sorted table.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    public static final int abc_btn_check_material = 0x7f080009;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
    public static final int abc_ic_ab_back_material = 0x7f080019;
    public static final int abc_ic_clear_material = 0x7f08001b;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
    public static final int abc_ic_go_search_api_material = 0x7f08001d;
    public static final int abc_ic_search_api_material = 0x7f080024;
    public static final int abc_ic_voice_search_api_material = 0x7f08002b;
    public static final int abc_item_background_holo_light = 0x7f08002d;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
    public static final int abc_list_focused_holo = 0x7f080030;
    public static final int abc_list_longpressed_holo = 0x7f080031;
    public static final int abc_list_pressed_holo_light = 0x7f080033;
    public static final int abc_list_selector_holo_dark = 0x7f080038;
    public static final int abc_list_selector_holo_light = 0x7f080039;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
    public static final int abc_text_cursor_material = 0x7f08004d;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_search_material = 0x7f080058;
    public static final int abc_btn_colored_material = 0x7f08000c;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
    public static final int abc_seekbar_track_material = 0x7f080046;
    public static final int abc_spinner_textfield_background_material = 0x7f080048;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
    public static final int text_select_handle_left = 0x7f0801e8;
    public static final int text_select_handle_right = 0x7f0801e9;
    public static final int abc_ic_star_black_16dp = 0x7f080025;
    public static final int abc_ic_star_black_36dp = 0x7f080026;
    public static final int abc_ic_star_black_48dp = 0x7f080027;
    public static final int abc_ic_star_half_black_16dp = 0x7f080028;
    public static final int abc_ic_star_half_black_36dp = 0x7f080029;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
    public static final int abc_btn_radio_material = 0x7f08000e;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
    public static final int abc_ic_menu_overflow_material = 0x7f080020;
    public static final int abc_seekbar_thumb_material = 0x7f080044;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
    public static final int abc_action_bar_item_background_material = 0x7f080007;
    public static final int abc_control_background_material = 0x7f080016;
    public static final int abc_seekbar_tick_mark_material = 0x7f080045;
    public static final int abc_cab_background_top_material = 0x7f080014;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
    public static final int abc_btn_borderless_material = 0x7f080008;
    public static final int abc_list_pressed_holo_dark = 0x7f080032;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
    public static final int abc_edit_text_material = 0x7f080018;
    public static final int abc_ratingbar_material = 0x7f08003d;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
    public static final int abc_list_divider_material = 0x7f08002e;
    public static final int abc_item_background_holo_dark = 0x7f08002c;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
    public static final int abc_tab_indicator_material = 0x7f08004b;
    public static final int abc_ratingbar_small_material = 0x7f08003e;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;

    public static final int abc_vector_test = 0x7f080059;

    /**
     * From this line to the last declaration, the values rise strictly line by line, from
     * 0x7f080013 at abc_cab_background_internal_bg to 0x7f0801fb at viewpager_point_selected. A
     * new inline field in this run keeps that order only if it is placed by value.
     */
    public static final int abc_cab_background_internal_bg = 0x7f080013;
    public static final int abc_dialog_material_background = 0x7f080017;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
    public static final int abc_ratingbar_indicator_material = 0x7f08003c;
    public static final int abc_switch_thumb_material = 0x7f080049;
    public static final int annot_style_view_background = 0x7f08005e;
    public static final int btn_borderless = 0x7f08006b;
    public static final int design_bottom_navigation_item_background = 0x7f08008d;
    public static final int design_fab_background = 0x7f08008e;
    public static final int design_ic_visibility = 0x7f08008f;
    public static final int design_ic_visibility_off = 0x7f080090;
    public static final int design_password_eye = 0x7f080091;
    public static final int design_snackbar_background = 0x7f080092;
    public static final int ic_addpage_colorpreview = 0x7f0800c2;
    /**
     * The eighteen ic_annotation_*_black_24px ids occupy 0x7f0800c3 through 0x7f0800d4 with no
     * gap, in the same order as their lines.
     */
    public static final int ic_annotation_arrow_black_24px = 0x7f0800c3;
    public static final int ic_annotation_caret_black_24px = 0x7f0800c4;
    public static final int ic_annotation_circle_black_24px = 0x7f0800c5;
    public static final int ic_annotation_eraser_black_24px = 0x7f0800c6;
    public static final int ic_annotation_freehand_black_24px = 0x7f0800c7;
    public static final int ic_annotation_freetext_black_24px = 0x7f0800c8;
    public static final int ic_annotation_highlight_black_24px = 0x7f0800c9;
    public static final int ic_annotation_line_black_24px = 0x7f0800ca;
    public static final int ic_annotation_polygon_black_24px = 0x7f0800cb;
    public static final int ic_annotation_polyline_black_24px = 0x7f0800cc;
    public static final int ic_annotation_redact_black_24px = 0x7f0800cd;
    public static final int ic_annotation_signature_black_24px = 0x7f0800ce;
    public static final int ic_annotation_square_black_24px = 0x7f0800cf;
    public static final int ic_annotation_squiggly_black_24px = 0x7f0800d0;
    public static final int ic_annotation_stamp_black_24px = 0x7f0800d1;
    public static final int ic_annotation_sticky_note_black_24px = 0x7f0800d2;
    public static final int ic_annotation_strikeout_black_24px = 0x7f0800d3;
    public static final int ic_annotation_underline_black_24px = 0x7f0800d4;
    public static final int ic_arrow_back_black_24dp = 0x7f0800d5;
    public static final int ic_chevron_right_black_24dp = 0x7f0800e1;
    public static final int ic_close_white_24dp = 0x7f0800e5;
    public static final int ic_more_vert_black_24dp = 0x7f08010a;
    public static final int ic_more_vert_white_24dp = 0x7f08010b;
    public static final int ic_mtrl_chip_checked_black = 0x7f08010d;
    public static final int ic_mtrl_chip_checked_circle = 0x7f08010e;
    public static final int ic_mtrl_chip_close_circle = 0x7f08010f;
    public static final int ic_star_white_24dp = 0x7f080145;
    public static final int ic_star_white_border_24dp = 0x7f080146;
    public static final int indicator_inside = 0x7f080161;
    public static final int indicator_outside = 0x7f080162;
    public static final int mtrl_snackbar_background = 0x7f080168;
    public static final int mtrl_tabs_default_indicator = 0x7f080169;
    public static final int navigation_empty_icon = 0x7f08016d;
    public static final int notification_action_background = 0x7f08016e;
    public static final int notification_bg = 0x7f08016f;
    public static final int notification_bg_low = 0x7f080170;
    public static final int notification_bg_low_normal = 0x7f080171;
    public static final int notification_bg_low_pressed = 0x7f080172;
    public static final int notification_bg_normal = 0x7f080173;
    public static final int notification_bg_normal_pressed = 0x7f080174;
    public static final int notification_icon_background = 0x7f080175;
    public static final int notification_template_icon_bg = 0x7f080176;
    public static final int notification_template_icon_low_bg = 0x7f080177;
    public static final int notification_tile_bg = 0x7f080178;
    public static final int notify_panel_notification_icon_bg = 0x7f080179;
    public static final int pdfkit_button_background_selector = 0x7f08017e;
    public static final int pdfnet_ic_annotation_arrow = 0x7f0801b6;
    public static final int pdfnet_ic_annotation_bubble = 0x7f0801b7;
    public static final int pdfnet_ic_annotation_ellipse = 0x7f0801b8;
    public static final int pdfnet_ic_annotation_line = 0x7f0801b9;
    public static final int pdfnet_ic_annotation_rectangle = 0x7f0801ba;
    public static final int pdfnet_ic_annotation_text_strikeout = 0x7f0801bb;
    public static final int pdfnet_ic_annotation_text_underline = 0x7f0801bc;
    public static final int pdfnet_ic_close_light = 0x7f0801be;
    /**
     * The eight radio ids are consecutive from 0x7f0801ce to 0x7f0801d5: first the four checked
     * states, then the four unchecked ones, each set in the order default, left, middle, right.
     */
    public static final int radio_checked_default = 0x7f0801ce;
    public static final int radio_checked_left = 0x7f0801cf;
    public static final int radio_checked_middle = 0x7f0801d0;
    public static final int radio_checked_right = 0x7f0801d1;
    public static final int radio_unchecked_default = 0x7f0801d2;
    public static final int radio_unchecked_left = 0x7f0801d3;
    public static final int radio_unchecked_middle = 0x7f0801d4;
    public static final int radio_unchecked_right = 0x7f0801d5;
    public static final int seek_thumb = 0x7f0801e2;
    public static final int seek_track_material = 0x7f0801e3;
    public static final int tooltip_frame_dark = 0x7f0801ec;
    public static final int tooltip_frame_light = 0x7f0801ed;
    public static final int view_pager_indicator_dot = 0x7f0801f8;
    public static final int viewpager_point = 0x7f0801f9;
    public static final int viewpager_point_normal = 0x7f0801fa;
    public static final int viewpager_point_selected = 0x7f0801fb;

    // Assigned here rather than inline, so these are not compile-time constants.
    static {
        // This block runs once, when the class is initialized, and assigns each of the 29 blank
        // finals declared above. The assignments are ordered by value rather than by declaration,
        // which has no effect because no assignment reads another field. The gaps in this
        // sequence, such as 0x7f080185 and 0x7f08018a to 0x7f08018c, belong to pdfkit_ fields that
        // have inline values elsewhere in the class.
        pdfkit_ic_annotation_arrow = 0x7f080180;
        pdfkit_ic_annotation_bubble = 0x7f080181;
        pdfkit_ic_annotation_bubble_marker = 0x7f080182;
        pdfkit_ic_annotation_ellipse = 0x7f080183;
        pdfkit_ic_annotation_line = 0x7f080184;
        pdfkit_ic_annotation_rectangle = 0x7f080186;
        pdfkit_ic_annotation_text_strikeout = 0x7f080187;
        pdfkit_ic_annotation_text_underline = 0x7f080188;
        pdfkit_ic_arrow_back_light = 0x7f080189;
        pdfkit_ic_close_light = 0x7f08018d;
        pdfkit_ic_edit = 0x7f08018e;
        pdfkit_ic_edition_eraser = 0x7f08018f;
        pdfkit_ic_edition_marker = 0x7f080191;
        pdfkit_ic_edition_move = 0x7f080192;
        pdfkit_ic_edition_text = 0x7f080193;
        pdfkit_ic_note = 0x7f080199;
        pdfkit_ic_note_inlined = 0x7f08019a;
        pdfkit_ic_note_received = 0x7f08019b;
        pdfkit_ic_note_shared = 0x7f08019c;
        pdfkit_ic_page_continuous = 0x7f08019d;
        pdfkit_ic_page_cover_facing = 0x7f08019e;
        pdfkit_ic_page_facing = 0x7f08019f;
        // pdfkit_ic_page_single, at 0x7f0801a3, follows 0x7f08019f here; the values in between,
        // 0x7f0801a0 to 0x7f0801a2, are the inline night-mode and rotate ids.
        pdfkit_ic_page_single = 0x7f0801a3;
        pdfkit_ic_sharing = 0x7f0801a9;
        pdfkit_ic_signature = 0x7f0801ac;
        pdfkit_ic_thumbnail = 0x7f0801ad;
        pdfkit_inline_rounded_rectangle_shape = 0x7f0801b1;
        pdfkit_receive_rounded_rectangle_shape = 0x7f0801b2;
        pdfkit_share_rounded_rectangle_shape = 0x7f0801b5;
    }
}
