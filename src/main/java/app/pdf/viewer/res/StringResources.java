/*
 * Maps names to fixed int values through public static final fields only, so the class has no
 * methods, no mutable state and no order of calls for its users to keep. Most fields get their
 * value from an initializer on their own declaration, which makes them compile-time constants. The
 * rest are blank finals that the static block at the end assigns once, while the class is being
 * initialized. Taken together, the values rise in the same order as the declarations, and some
 * numbers between neighbouring values belong to no field.
 */
package app.pdf.viewer.res;

/**
 * Declared final, so it cannot be subclassed, and it holds only static fields, so callers read
 * everything through the class name. Lookups go from name to value only; nothing here maps a value
 * back to its name, so any reverse lookup has to be built by the caller.
 */
public final class StringResources {

    /**
     * Smallest value in the class; each declaration after it carries a larger number, whether set
     * here or in the static block. The first run of fields goes up by exactly one per field, from
     * this value to 2131820582, but that spacing breaks further down, so no code should derive one
     * field's value from another by adding an offset.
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
     * Rises from 2131820582 on the field above to 2131820589, so the six values from 2131820583 to
     * 2131820588 have no field in this class, and a search of these fields for any of them finds
     * nothing.
     */
    public static final int action_file_share = 2131820589;

    public static final int action_list_all = 2131820590;

    public static final int action_match_case = 2131820592;

    public static final int action_search = 2131820599;

    public static final int action_search_web = 2131820600;

    public static final int action_whole_word = 2131820606;

    public static final int add = 2131820610;

    public static final int annot_caret = 2131820621;

    public static final int annot_circle = 2131820622;

    public static final int annot_free_text = 2131820623;

    public static final int annot_highlight = 2131820624;

    public static final int annot_ink = 2131820625;

    public static final int annot_line = 2131820626;

    public static final int annot_link = 2131820627;

    public static final int annot_misc = 2131820628;

    public static final int annot_polygon = 2131820629;

    public static final int annot_polyline = 2131820630;

    public static final int annot_square = 2131820631;

    public static final int annot_squiggly = 2131820632;

    public static final int annot_stamp = 2131820633;

    public static final int annot_strikeout = 2131820634;

    public static final int annot_text = 2131820635;

    public static final int annot_underline = 2131820636;

    public static final int app_name = 2131820637;

    public static final int appbar_scrolling_view_behavior = 2131820638;

    public static final int bottom_sheet_behavior = 2131820641;

    public static final int cancel = 2131820645;

    public static final int character_counter_content_description = 2131820646;

    public static final int character_counter_pattern = 2131820647;

    public static final int clear = 2131820649;

    /**
     * Follows clear at 2131820649 with 2131820694, leaving 44 numbers with no field; from here
     * through the next block, literal initializers are interleaved with assignments made in the
     * static block.
     */
    public static final int controls_add_advanced_color = 2131820694;

    public static final int controls_add_favorite_color = 2131820695;

    public static final int controls_annotation_dialog_page = 2131820696;

    public static final int controls_annotation_toolbar_btn_description_close = 2131820697;

    /**
     * Blank final with no initializer: the compiler requires the static block to assign it exactly
     * once, and it rejects both a second assignment and an added initializer. Because it is not a
     * constant variable, other classes do not get the number copied in when they are compiled.
     * Each read loads it from this class at run time, and the first such read triggers the class's
     * initialization. For the same reason it cannot be used as a case label in a switch or as an
     * annotation element value, unlike the fields that have initializers.
     */
    public static final int controls_annotation_toolbar_tool_description_arrow;

    public static final int controls_annotation_toolbar_tool_description_eraser;

    public static final int controls_annotation_toolbar_tool_description_freehand;

    public static final int controls_annotation_toolbar_tool_description_freetext;

    public static final int controls_annotation_toolbar_tool_description_line;

    public static final int controls_annotation_toolbar_tool_description_oval;

    public static final int controls_annotation_toolbar_tool_description_pan;

    public static final int controls_annotation_toolbar_tool_description_rectangle;

    public static final int controls_annotation_toolbar_tool_description_signature;

    public static final int controls_annotation_toolbar_tool_description_stickynote;

    public static final int controls_annotation_toolbar_tool_description_text_highlight;

    /**
     * A compile-time constant in the middle of blank finals. 2131820709 lies between
     * text_highlight, assigned 2131820708 in the static block, and text_strikeout, assigned
     * 2131820710 there, so the numbering stays continuous although the two groups are set in
     * different ways. Classes compiled against this field keep the literal value, so a change made
     * here reaches them only once they are recompiled.
     */
    public static final int controls_annotation_toolbar_tool_description_text_squiggly = 2131820709;

    public static final int controls_annotation_toolbar_tool_description_text_strikeout;

    public static final int controls_annotation_toolbar_tool_description_text_underline;

    public static final int controls_fav_color_editor_edit_color = 2131820712;

    public static final int controls_fav_color_editor_select_color = 2131820713;

    public static final int controls_thumbnail_slider_thumbview_thumb_description = 2131820714;

    public static final int controls_thumbnails_view_selected = 2131820715;

    public static final int delete = 2131820726;

    /**
     * The dialog_ fields that follow run without a break from 2131820750 to 2131820781, thirty-two
     * values for thirty-two declarations, so within this run each value is one more than the field
     * before it.
     */
    public static final int dialog_add_page_blank = 2131820750;

    public static final int dialog_add_page_color = 2131820751;

    public static final int dialog_add_page_color_blueprint = 2131820752;

    public static final int dialog_add_page_color_white = 2131820753;

    public static final int dialog_add_page_color_yellow = 2131820754;

    public static final int dialog_add_page_document_title = 2131820755;

    public static final int dialog_add_page_graph = 2131820756;

    public static final int dialog_add_page_grid = 2131820757;

    public static final int dialog_add_page_lined = 2131820758;

    public static final int dialog_add_page_music = 2131820759;

    public static final int dialog_add_page_num_pages = 2131820760;

    public static final int dialog_add_page_num_pages_hint = 2131820761;

    public static final int dialog_add_page_orientation = 2131820762;

    public static final int dialog_add_page_orientation_landscape = 2131820763;

    public static final int dialog_add_page_orientation_portrait = 2131820764;

    public static final int dialog_add_page_page_size = 2131820765;

    public static final int dialog_add_page_page_size_a3 = 2131820766;

    public static final int dialog_add_page_page_size_a4 = 2131820767;

    public static final int dialog_add_page_page_size_custom = 2131820768;

    public static final int dialog_add_page_page_size_ledger = 2131820769;

    public static final int dialog_add_page_page_size_legal = 2131820770;

    public static final int dialog_add_page_page_size_letter = 2131820771;

    public static final int dialog_add_page_title = 2131820772;

    public static final int dialog_add_page_title_newdoc = 2131820773;

    public static final int dialog_external_link = 2131820774;

    public static final int dialog_gotopage_number = 2131820775;

    public static final int dialog_internal_link = 2131820776;

    public static final int dialog_link_example = 2131820777;

    public static final int dialog_password_title = 2131820778;

    public static final int dialog_print_annotations_summary_text_annotations = 2131820779;

    public static final int dialog_print_annotations_summary_text_summary = 2131820780;

    public static final int dialog_print_annotations_summary_title = 2131820781;

    public static final int do_not_show_again = 2131820786;

    public static final int document = 2131820787;

    /**
     * The next field, error_illegal_color, jumps from this 2131820805 to 2131820877, so the 71
     * numbers from 2131820806 to 2131820876 belong to no field here.
     */
    public static final int empty_title = 2131820805;

    public static final int error_illegal_color = 2131820877;

    public static final int error_text_to_speech = 2131820881;

    public static final int error_thrown_text_to_speech = 2131820882;

    public static final int fab_transformation_scrim_behavior = 2131820924;

    public static final int fab_transformation_sheet_behavior = 2131820925;

    public static final int favorites = 2131820926;

    public static final int font_loaded = 2131820948;

    public static final int font_not_loaded = 2131820949;

    public static final int free_text_fonts_loading = 2131820950;

    public static final int free_text_fonts_prompt = 2131820951;

    public static final int hide_bottom_view_on_scroll_behavior = 2131820962;

    public static final int invalid_number = 2131820967;

    public static final int more = 2131820987;

    public static final int mtrl_chip_close_icon_content_description = 2131820990;

    public static final int ok = 2131821020;

    public static final int open = 2131821022;

    public static final int page_range = 2131821027;

    public static final int password_toggle_content_description = 2131821031;

    public static final int path_password_eye = 2131821032;

    public static final int path_password_eye_mask_strike_through = 2131821033;

    public static final int path_password_eye_mask_visible = 2131821034;

    public static final int path_password_strike_through = 2131821035;

    /**
     * Begins the pdfkit_ group, where literal initializers and static-block assignments alternate.
     * This field has 2131821036, the next two are given 2131821037 and 2131821038 in the static
     * block, and pdfkit_annotations resumes with 2131821039. Reading only the numbers written on
     * these declarations therefore shows breaks that the static block fills in.
     */
    public static final int pdfkit_all = 2131821036;

    public static final int pdfkit_annotation_share_success;

    public static final int pdfkit_annotation_unshare_success;

    public static final int pdfkit_annotations = 2131821039;

    public static final int pdfkit_close = 2131821040;

    public static final int pdfkit_confirm_remove_annotation_message;

    public static final int pdfkit_confirm_remove_annotation_title;

    public static final int pdfkit_date;

    public static final int pdfkit_delete_denied;

    public static final int pdfkit_document_loading;

    public static final int pdfkit_document_updated;

    public static final int pdfkit_me;

    /**
     * Literal value 2131821048, placed between pdfkit_me and pdfkit_no, which the static block
     * sets to 2131821047 and 2131821049.
     */
    public static final int pdfkit_night_mode = 2131821048;

    public static final int pdfkit_no;

    public static final int pdfkit_no_connection;

    public static final int pdfkit_no_occurrence;

    public static final int pdfkit_no_recipient;

    public static final int pdfkit_no_summary = 2131821053;

    public static final int pdfkit_non_removable_annotation_message;

    public static final int pdfkit_non_removable_annotation_title;

    public static final int pdfkit_non_removable_inline_annotation_message;

    public static final int pdfkit_page;

    /**
     * The five page-mode constants take 2131821058 through 2131821062 in a row, directly after the
     * 2131821057 that the static block gives pdfkit_page.
     */
    public static final int pdfkit_page_mode_continuous = 2131821058;

    public static final int pdfkit_page_mode_cover_facing = 2131821059;

    public static final int pdfkit_page_mode_cover_two_pages = 2131821060;

    public static final int pdfkit_page_mode_single_page = 2131821061;

    public static final int pdfkit_page_mode_title = 2131821062;

    public static final int pdfkit_password_error;

    public static final int pdfkit_password_hint = 2131821064;

    public static final int pdfkit_password_title;

    public static final int pdfkit_print_document = 2131821066;

    public static final int pdfkit_print_with_annotation = 2131821067;

    public static final int pdfkit_print_with_annotation_note = 2131821068;

    public static final int pdfkit_print_without_annotation = 2131821069;

    public static final int pdfkit_print_without_annotation_note = 2131821070;

    public static final int pdfkit_rotate_left = 2131821071;

    public static final int pdfkit_rotate_right = 2131821072;

    public static final int pdfkit_save = 2131821073;

    public static final int pdfkit_saved;

    public static final int pdfkit_saving_in_progress;

    public static final int pdfkit_search_format;

    public static final int pdfkit_search_hint = 2131821077;

    public static final int pdfkit_search_in_document = 2131821078;

    public static final int pdfkit_select_recipient_note = 2131821079;

    public static final int pdfkit_select_recipient_title;

    public static final int pdfkit_share = 2131821081;

    public static final int pdfkit_show_annotations = 2131821082;

    public static final int pdfkit_summary;

    public static final int pdfkit_summary_title;

    public static final int pdfkit_unknown_error;

    public static final int pdfkit_yes;

    /**
     * First declaration after the last blank final: pdfkit_yes is assigned 2131821086 in the
     * static block, and this field follows at 2131821087. Every field from here to the end carries
     * its own initializer and is a compile-time constant.
     */
    public static final int pdfnet_done = 2131821087;

    public static final int permission_storage_rationale = 2131821088;

    /**
     * Eleven numbers, 2131821089 to 2131821099, lie between the field above and this one without a
     * field of their own.
     */
    public static final int pref_colormode_custom_bg_color = 2131821100;

    public static final int pref_colormode_custom_text_color = 2131821101;

    public static final int pref_viewmode_facingcover_short = 2131821116;

    public static final int pref_viewmode_reflow_text_size = 2131821117;

    public static final int pref_viewmode_user_crop = 2131821118;

    public static final int recent = 2131821130;

    public static final int redo = 2131821132;

    public static final int search_hint = 2131821139;

    public static final int search_menu_title = 2131821140;

    public static final int search_next = 2131821141;

    public static final int search_prev = 2131821142;

    public static final int search_progress_text = 2131821143;

    public static final int search_results_canceled = 2131821144;

    public static final int search_results_invalid = 2131821145;

    public static final int search_results_none = 2131821146;

    public static final int search_results_text = 2131821147;

    public static final int searching_wait = 2131821148;

    public static final int show_password_option = 2131821174;

    public static final int standard = 2131821183;

    public static final int status_bar_notification_info_overflow = 2131821184;

    public static final int text_to_speech_mute_volume = 2131821222;

    /**
     * The tools_ fields run without a break from 2131821224 to 2131821281, fifty-eight values for
     * fifty-eight declarations. The run starts after a single skipped number following
     * text_to_speech_mute_volume at 2131821222.
     */
    public static final int tools_annot_style_preview_text = 2131821224;

    public static final int tools_annotation_style_presets = 2131821225;

    public static final int tools_copy_annot_confirmation = 2131821226;

    public static final int tools_copy_annot_teach = 2131821227;

    public static final int tools_copy_annot_waiting = 2131821228;

    public static final int tools_copy_confirmation = 2131821229;

    public static final int tools_dialog_annotation_popup_note_hint = 2131821230;

    public static final int tools_dialog_author_name_message = 2131821231;

    public static final int tools_dialog_author_name_title = 2131821232;

    public static final int tools_dialog_colorpicker_title = 2131821233;

    public static final int tools_dialog_flatten_dialog_msg = 2131821234;

    public static final int tools_dialog_flatten_dialog_title = 2131821235;

    public static final int tools_dialog_floating_sig_checkbox_default = 2131821236;

    public static final int tools_dialog_floating_sig_sign_here = 2131821237;

    public static final int tools_dialog_formfilltext_title = 2131821238;

    public static final int tools_dialog_open_web_page_message = 2131821239;

    public static final int tools_dialog_open_web_page_title = 2131821240;

    public static final int tools_dialog_textsearch_case_sensitive = 2131821241;

    public static final int tools_dialog_textsearch_regexp = 2131821242;

    public static final int tools_dialog_textsearch_title = 2131821243;

    public static final int tools_dialog_textsearch_wholeword = 2131821244;

    public static final int tools_grid_color_btn_description = 2131821245;

    public static final int tools_grid_icon_btn_description = 2131821246;

    public static final int tools_misc_openwith = 2131821247;

    public static final int tools_misc_please_wait = 2131821248;

    public static final int tools_misc_save = 2131821249;

    public static final int tools_misc_sendemail = 2131821250;

    public static final int tools_misc_skip = 2131821251;

    public static final int tools_misc_textsize = 2131821252;

    public static final int tools_misc_thickness = 2131821253;

    public static final int tools_paste_annot_waiting = 2131821254;

    public static final int tools_qm_add_note = 2131821255;

    public static final int tools_qm_appearance = 2131821256;

    public static final int tools_qm_arrow = 2131821257;

    public static final int tools_qm_back = 2131821258;

    public static final int tools_qm_color = 2131821259;

    public static final int tools_qm_copy = 2131821260;

    public static final int tools_qm_edit = 2131821261;

    public static final int tools_qm_ellipse = 2131821262;

    public static final int tools_qm_fill_color = 2131821263;

    public static final int tools_qm_flatten = 2131821264;

    public static final int tools_qm_new_signature = 2131821265;

    public static final int tools_qm_note = 2131821266;

    public static final int tools_qm_opacity = 2131821267;

    public static final int tools_qm_paste = 2131821268;

    public static final int tools_qm_rectangle = 2131821269;

    public static final int tools_qm_signature = 2131821270;

    public static final int tools_qm_stroke_color = 2131821271;

    public static final int tools_qm_thickness = 2131821272;

    public static final int tools_qm_use_saved_sig = 2131821273;

    public static final int tools_qm_view_note = 2131821274;

    public static final int tools_recent_color_grid_hint = 2131821275;

    public static final int tools_richmedia_error_extracting_media = 2131821276;

    public static final int tools_richmedia_playback_end = 2131821277;

    public static final int tools_richmedia_please_wait_loading = 2131821278;

    public static final int tools_richmedia_unsupported_format = 2131821279;

    public static final int tools_share_subject = 2131821280;

    public static final int tools_share_title = 2131821281;

    /**
     * Jumps from 2131821281 to 2131821300; the undo and unit fields then climb by one each, up to
     * 2131821312 on unit_pt.
     */
    public static final int undo = 2131821300;

    public static final int undo_redo_annot_action = 2131821301;

    public static final int undo_redo_annot_modify = 2131821302;

    public static final int undo_redo_annot_remove = 2131821303;

    public static final int undo_redo_annots_remove = 2131821304;

    public static final int undo_redo_annots_remove_from_page = 2131821305;

    public static final int undo_redo_bookmark_modify = 2131821306;

    public static final int undo_redo_page_add = 2131821307;

    public static final int undo_redo_page_delete = 2131821308;

    public static final int undo_redo_page_move = 2131821309;

    public static final int undo_redo_page_rotate = 2131821310;

    public static final int unit_percent = 2131821311;

    public static final int unit_pt = 2131821312;

    public static final int user_crop_auto_crop_progress = 2131821316;

    /**
     * Highest value in the class, so a field declared after it that keeps the rising order would
     * need a number above 2131821317.
     */
    public static final int user_crop_auto_crop_title = 2131821317;

    // These ids are assigned at class initialization rather than as compile-time constants.
    static {
        // None of these assignments reads another field, so their order does not change any value,
        // but each blank final above must appear here exactly once or the class fails to compile.
        // The block runs once, when the class is initialized. Code that reads only fields with
        // their own initializers never causes it to run, because those values were copied into
        // that code at compile time.
        controls_annotation_toolbar_tool_description_arrow = 2131820698;
        controls_annotation_toolbar_tool_description_eraser = 2131820699;
        controls_annotation_toolbar_tool_description_freehand = 2131820700;
        controls_annotation_toolbar_tool_description_freetext = 2131820701;
        controls_annotation_toolbar_tool_description_line = 2131820702;
        controls_annotation_toolbar_tool_description_oval = 2131820703;
        controls_annotation_toolbar_tool_description_pan = 2131820704;
        controls_annotation_toolbar_tool_description_rectangle = 2131820705;
        controls_annotation_toolbar_tool_description_signature = 2131820706;
        controls_annotation_toolbar_tool_description_stickynote = 2131820707;
        controls_annotation_toolbar_tool_description_text_highlight = 2131820708;
        // Skips 2131820709, the value of text_squiggly's own initializer, and picks up at
        // 2131820710. The next line takes 2131820711, after which
        // controls_fav_color_editor_edit_color continues at 2131820712.
        controls_annotation_toolbar_tool_description_text_strikeout = 2131820710;
        controls_annotation_toolbar_tool_description_text_underline = 2131820711;
        // The pdfkit_ assignments start at 2131821037, one above pdfkit_all, and from here on
        // leave out each number already written on a pdfkit_ declaration.
        pdfkit_annotation_share_success = 2131821037;
        pdfkit_annotation_unshare_success = 2131821038;
        // Resumes at 2131821041 because pdfkit_annotations and pdfkit_close hold 2131821039 and
        // 2131821040.
        pdfkit_confirm_remove_annotation_message = 2131821041;
        pdfkit_confirm_remove_annotation_title = 2131821042;
        pdfkit_date = 2131821043;
        pdfkit_delete_denied = 2131821044;
        pdfkit_document_loading = 2131821045;
        pdfkit_document_updated = 2131821046;
        pdfkit_me = 2131821047;
        // Steps over 2131821048, the value declared on pdfkit_night_mode.
        pdfkit_no = 2131821049;
        pdfkit_no_connection = 2131821050;
        pdfkit_no_occurrence = 2131821051;
        pdfkit_no_recipient = 2131821052;
        // Steps over 2131821053, which pdfkit_no_summary declares.
        pdfkit_non_removable_annotation_message = 2131821054;
        pdfkit_non_removable_annotation_title = 2131821055;
        pdfkit_non_removable_inline_annotation_message = 2131821056;
        pdfkit_page = 2131821057;
        // Resumes at 2131821063 after the five page-mode constants, then skips 2131821064, which
        // belongs to pdfkit_password_hint, before the next line.
        pdfkit_password_error = 2131821063;
        pdfkit_password_title = 2131821065;
        // 2131821066 to 2131821073 are the print, rotate and save constants, so assignment picks
        // up at 2131821074.
        pdfkit_saved = 2131821074;
        pdfkit_saving_in_progress = 2131821075;
        pdfkit_search_format = 2131821076;
        // Skips 2131821077 to 2131821079, held by the search-hint, search-in-document and
        // recipient-note constants.
        pdfkit_select_recipient_title = 2131821080;
        // 2131821081 and 2131821082 go to pdfkit_share and pdfkit_show_annotations, so the last
        // four assignments run from 2131821083 to 2131821086.
        pdfkit_summary = 2131821083;
        pdfkit_summary_title = 2131821084;
        pdfkit_unknown_error = 2131821085;
        pdfkit_yes = 2131821086;
    }
}
