/*
 * Holds integer identifiers as public static final int fields, all sharing the high half 0x7f11
 * and each with its own low half, so no two fields in the class have the same value. The first
 * group gets constant initializers on its declarations. The second group is declared blank and
 * filled in by the static initializer, so its values are read when the program runs instead of
 * being copied into calling code. Across both groups the numbers rise with the ASCII order of the
 * field names, and the static group fills gaps left between first-group values. Callers only read
 * fields by name, so nothing here depends on call order or shared mutable state.
 */
package app.ids;

/**
 * Every member is a static field. Code uses the class only as a namespace and writes references
 * such as ResourceIds.undo.
 */
public final class ResourceIds {
    /**
     * Fields from here through user_crop_auto_crop_title are compile-time constants. The compiler
     * copies their values into any class that reads them, so a changed number here only reaches a
     * caller once that caller is recompiled. They can also serve as switch case labels. As a
     * worked number, 0x7f110000 is 127 × 16777216 + 17 × 65536 = 2131820544 in decimal, and the
     * next field adds one.
     */
    public static final int abc_action_bar_home_description = 0x7f110000;
    public static final int abc_action_bar_up_description = 0x7f110001;
    public static final int abc_action_menu_overflow_description = 0x7f110002;
    public static final int abc_action_mode_done = 0x7f110003;
    public static final int abc_activity_chooser_view_see_all = 0x7f110004;
    /**
     * The name activitychooserview comes after activity_chooser_view_see_all because '_' (0x5F)
     * sorts below 'c' (0x63). This ASCII rule, not a case-insensitive or word-based one, explains
     * where each name sits.
     */
    public static final int abc_activitychooserview_choose_application = 0x7f110005;
    public static final int abc_capital_off = 0x7f110006;
    public static final int abc_capital_on = 0x7f110007;
    /**
     * The twelve font_family fields use the consecutive values 0x7f110008 through 0x7f110013, one
     * per name, with no gaps.
     */
    public static final int abc_font_family_body_1_material = 0x7f110008;
    public static final int abc_font_family_body_2_material = 0x7f110009;
    public static final int abc_font_family_button_material = 0x7f11000a;
    public static final int abc_font_family_caption_material = 0x7f11000b;
    public static final int abc_font_family_display_1_material = 0x7f11000c;
    public static final int abc_font_family_display_2_material = 0x7f11000d;
    public static final int abc_font_family_display_3_material = 0x7f11000e;
    public static final int abc_font_family_display_4_material = 0x7f11000f;
    public static final int abc_font_family_headline_material = 0x7f110010;
    public static final int abc_font_family_menu_material = 0x7f110011;
    public static final int abc_font_family_subhead_material = 0x7f110012;
    public static final int abc_font_family_title_material = 0x7f110013;
    public static final int abc_menu_alt_shortcut_label = 0x7f110014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110015;
    public static final int abc_menu_delete_shortcut_label = 0x7f110016;
    public static final int abc_menu_enter_shortcut_label = 0x7f110017;
    public static final int abc_menu_function_shortcut_label = 0x7f110018;
    public static final int abc_menu_meta_shortcut_label = 0x7f110019;
    public static final int abc_menu_shift_shortcut_label = 0x7f11001a;
    public static final int abc_menu_space_shortcut_label = 0x7f11001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f11001c;
    public static final int abc_prepend_shortcut_label = 0x7f11001d;
    public static final int abc_search_hint = 0x7f11001e;
    public static final int abc_searchview_description_clear = 0x7f11001f;
    public static final int abc_searchview_description_query = 0x7f110020;
    public static final int abc_searchview_description_search = 0x7f110021;
    public static final int abc_searchview_description_submit = 0x7f110022;
    public static final int abc_searchview_description_voice = 0x7f110023;
    public static final int abc_shareactionprovider_share_with = 0x7f110024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110025;
    public static final int abc_toolbar_collapse_description = 0x7f110026;
    /**
     * The sequence jumps from 0x7f110026 to 0x7f11002d here. No field in this class uses the six
     * values in between, so a gap only means no field in this class holds that number.
     */
    public static final int action_file_share = 0x7f11002d;
    public static final int action_list_all = 0x7f11002e;
    public static final int action_match_case = 0x7f110030;
    /**
     * Some numbers missing between the action_ fields and app_name are held by the static group,
     * for example add at 0x7f110042 and annot_caret through annot_underline at 0x7f11004d to
     * 0x7f11005c.
     */
    public static final int action_search = 0x7f110037;
    public static final int action_search_web = 0x7f110038;
    public static final int action_whole_word = 0x7f11003e;
    public static final int app_name = 0x7f11005d;
    public static final int appbar_scrolling_view_behavior = 0x7f11005e;
    public static final int bottom_sheet_behavior = 0x7f110061;
    /**
     * cancel, set in the static block to 0x7f110065, sits between bottom_sheet_behavior at
     * 0x7f110061 and this field at 0x7f110066, which matches its name order.
     */
    public static final int character_counter_content_description = 0x7f110066;
    public static final int character_counter_pattern = 0x7f110067;
    public static final int clear = 0x7f110069;
    public static final int controls_add_advanced_color = 0x7f110096;
    public static final int controls_add_favorite_color = 0x7f110097;
    public static final int controls_annotation_dialog_page = 0x7f110098;
    public static final int controls_annotation_toolbar_btn_description_close = 0x7f110099;
    public static final int controls_annotation_toolbar_tool_description_arrow = 0x7f11009a;
    public static final int controls_annotation_toolbar_tool_description_eraser = 0x7f11009b;
    public static final int controls_annotation_toolbar_tool_description_freehand = 0x7f11009c;
    public static final int controls_annotation_toolbar_tool_description_freetext = 0x7f11009d;
    public static final int controls_annotation_toolbar_tool_description_line = 0x7f11009e;
    public static final int controls_annotation_toolbar_tool_description_oval = 0x7f11009f;
    public static final int controls_annotation_toolbar_tool_description_pan = 0x7f1100a0;
    public static final int controls_annotation_toolbar_tool_description_rectangle = 0x7f1100a1;
    public static final int controls_annotation_toolbar_tool_description_signature = 0x7f1100a2;
    public static final int controls_annotation_toolbar_tool_description_stickynote = 0x7f1100a3;
    public static final int controls_annotation_toolbar_tool_description_text_highlight = 0x7f1100a4;
    public static final int controls_annotation_toolbar_tool_description_text_squiggly = 0x7f1100a5;
    public static final int controls_annotation_toolbar_tool_description_text_strikeout = 0x7f1100a6;
    public static final int controls_annotation_toolbar_tool_description_text_underline = 0x7f1100a7;
    /**
     * The static field controls_thumbnails_view_selected takes 0x7f1100ab right after this one
     * because "thumbnail_" sorts before "thumbnails". Likewise the two controls_fav_color_editor
     * fields take 0x7f1100a8 and 0x7f1100a9, just below this value.
     */
    public static final int controls_thumbnail_slider_thumbview_thumb_description = 0x7f1100aa;
    public static final int delete = 0x7f1100b6;
    public static final int dialog_add_page_blank = 0x7f1100ce;
    public static final int dialog_add_page_color = 0x7f1100cf;
    public static final int dialog_add_page_color_blueprint = 0x7f1100d0;
    public static final int dialog_add_page_color_white = 0x7f1100d1;
    public static final int dialog_add_page_color_yellow = 0x7f1100d2;
    public static final int dialog_add_page_document_title = 0x7f1100d3;
    public static final int dialog_add_page_graph = 0x7f1100d4;
    public static final int dialog_add_page_grid = 0x7f1100d5;
    public static final int dialog_add_page_lined = 0x7f1100d6;
    public static final int dialog_add_page_music = 0x7f1100d7;
    public static final int dialog_add_page_num_pages = 0x7f1100d8;
    public static final int dialog_add_page_num_pages_hint = 0x7f1100d9;
    public static final int dialog_add_page_orientation = 0x7f1100da;
    public static final int dialog_add_page_orientation_landscape = 0x7f1100db;
    public static final int dialog_add_page_orientation_portrait = 0x7f1100dc;
    public static final int dialog_add_page_page_size = 0x7f1100dd;
    public static final int dialog_add_page_page_size_a3 = 0x7f1100de;
    public static final int dialog_add_page_page_size_a4 = 0x7f1100df;
    public static final int dialog_add_page_page_size_custom = 0x7f1100e0;
    public static final int dialog_add_page_page_size_ledger = 0x7f1100e1;
    public static final int dialog_add_page_page_size_legal = 0x7f1100e2;
    public static final int dialog_add_page_page_size_letter = 0x7f1100e3;
    public static final int dialog_add_page_title = 0x7f1100e4;
    public static final int dialog_add_page_title_newdoc = 0x7f1100e5;
    /**
     * dialog_gotopage_number is 0x7f1100e7 in the static block, the one value between
     * dialog_external_link and dialog_internal_link.
     */
    public static final int dialog_external_link = 0x7f1100e6;
    public static final int dialog_internal_link = 0x7f1100e8;
    public static final int dialog_link_example = 0x7f1100e9;
    public static final int dialog_password_title = 0x7f1100ea;
    public static final int dialog_print_annotations_summary_text_annotations = 0x7f1100eb;
    public static final int dialog_print_annotations_summary_text_summary = 0x7f1100ec;
    public static final int dialog_print_annotations_summary_title = 0x7f1100ed;
    /**
     * do_not_show_again comes before document because '_' sorts below 'c'. That is why their
     * values are 0x7f1100f2 and 0x7f1100f3 in that order.
     */
    public static final int do_not_show_again = 0x7f1100f2;
    /**
     * The long jump from 0x7f1100f3 to 0x7f11017c is filled partly by empty_title at 0x7f110105
     * and the error_ fields at 0x7f11014d to 0x7f110152, all assigned in the static block.
     */
    public static final int document = 0x7f1100f3;
    public static final int fab_transformation_scrim_behavior = 0x7f11017c;
    public static final int fab_transformation_sheet_behavior = 0x7f11017d;
    public static final int favorites = 0x7f11017e;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1101a2;
    /**
     * invalid_number at 0x7f1101a7, ok at 0x7f1101dc, open at 0x7f1101de and page_range at
     * 0x7f1101e3 all fall between the constant values around here.
     */
    public static final int more = 0x7f1101bb;
    public static final int mtrl_chip_close_icon_content_description = 0x7f1101be;
    public static final int password_toggle_content_description = 0x7f1101e7;
    public static final int path_password_eye = 0x7f1101e8;
    public static final int path_password_eye_mask_strike_through = 0x7f1101e9;
    public static final int path_password_eye_mask_visible = 0x7f1101ea;
    public static final int path_password_strike_through = 0x7f1101eb;
    public static final int pdfnet_done = 0x7f11021f;
    public static final int permission_storage_rationale = 0x7f110220;
    /**
     * pref_colormode_custom_bg_color and pref_colormode_custom_text_color take 0x7f11022c and
     * 0x7f11022d, below these pref_viewmode values.
     */
    public static final int pref_viewmode_facingcover_short = 0x7f11023c;
    public static final int pref_viewmode_reflow_text_size = 0x7f11023d;
    public static final int pref_viewmode_user_crop = 0x7f11023e;
    public static final int recent = 0x7f11024a;
    public static final int redo = 0x7f11024c;
    public static final int search_hint = 0x7f110253;
    public static final int search_menu_title = 0x7f110254;
    public static final int search_next = 0x7f110255;
    public static final int search_prev = 0x7f110256;
    public static final int search_progress_text = 0x7f110257;
    public static final int search_results_canceled = 0x7f110258;
    public static final int search_results_invalid = 0x7f110259;
    public static final int search_results_none = 0x7f11025a;
    public static final int search_results_text = 0x7f11025b;
    public static final int searching_wait = 0x7f11025c;
    public static final int show_password_option = 0x7f110276;
    public static final int standard = 0x7f11027f;
    public static final int status_bar_notification_info_overflow = 0x7f110280;
    /**
     * From here the tools_ constants are packed tightly, and the static block supplies most of the
     * values they skip. One example is tools_copy_annot_confirmation at 0x7f1102aa, right after
     * tools_annotation_style_presets.
     */
    public static final int tools_annot_style_preview_text = 0x7f1102a8;
    public static final int tools_annotation_style_presets = 0x7f1102a9;
    public static final int tools_dialog_annotation_popup_note_hint = 0x7f1102ae;
    public static final int tools_dialog_author_name_message = 0x7f1102af;
    public static final int tools_dialog_colorpicker_title = 0x7f1102b1;
    public static final int tools_dialog_floating_sig_checkbox_default = 0x7f1102b4;
    public static final int tools_dialog_floating_sig_sign_here = 0x7f1102b5;
    public static final int tools_dialog_textsearch_case_sensitive = 0x7f1102b9;
    public static final int tools_dialog_textsearch_regexp = 0x7f1102ba;
    public static final int tools_dialog_textsearch_title = 0x7f1102bb;
    public static final int tools_dialog_textsearch_wholeword = 0x7f1102bc;
    public static final int tools_grid_color_btn_description = 0x7f1102bd;
    public static final int tools_grid_icon_btn_description = 0x7f1102be;
    public static final int tools_misc_please_wait = 0x7f1102c0;
    public static final int tools_misc_save = 0x7f1102c1;
    /**
     * tools_qm_ numbers skipped here belong to static fields: add_note 0x7f1102c7, color
     * 0x7f1102cb, fill_color 0x7f1102cf, flatten 0x7f1102d0, paste 0x7f1102d4, stroke_color
     * 0x7f1102d7 and view_note 0x7f1102da.
     */
    public static final int tools_qm_appearance = 0x7f1102c8;
    public static final int tools_qm_arrow = 0x7f1102c9;
    public static final int tools_qm_back = 0x7f1102ca;
    public static final int tools_qm_copy = 0x7f1102cc;
    public static final int tools_qm_edit = 0x7f1102cd;
    public static final int tools_qm_ellipse = 0x7f1102ce;
    public static final int tools_qm_new_signature = 0x7f1102d1;
    public static final int tools_qm_note = 0x7f1102d2;
    public static final int tools_qm_opacity = 0x7f1102d3;
    public static final int tools_qm_rectangle = 0x7f1102d5;
    public static final int tools_qm_signature = 0x7f1102d6;
    public static final int tools_qm_thickness = 0x7f1102d8;
    public static final int tools_qm_use_saved_sig = 0x7f1102d9;
    public static final int tools_recent_color_grid_hint = 0x7f1102db;
    /**
     * The three undo_redo_annot_ static fields take 0x7f1102f5 to 0x7f1102f7, between undo and
     * undo_redo_annots_remove, because "annot_" sorts before "annots".
     */
    public static final int undo = 0x7f1102f4;
    public static final int undo_redo_annots_remove = 0x7f1102f8;
    public static final int undo_redo_annots_remove_from_page = 0x7f1102f9;
    public static final int undo_redo_bookmark_modify = 0x7f1102fa;
    public static final int undo_redo_page_add = 0x7f1102fb;
    public static final int undo_redo_page_delete = 0x7f1102fc;
    public static final int undo_redo_page_move = 0x7f1102fd;
    public static final int undo_redo_page_rotate = 0x7f1102fe;
    public static final int unit_percent = 0x7f1102ff;
    public static final int unit_pt = 0x7f110300;
    public static final int user_crop_auto_crop_progress = 0x7f110304;
    public static final int user_crop_auto_crop_title = 0x7f110305;

    // These are assigned in the static initializer, so they are not compile-time constants.
    public static final int cancel;
    /**
     * Each blank final field in this group must be assigned exactly once by the static
     * initializer, or compilation fails. Their reads are not inlined into callers and they cannot
     * be used as switch case labels. The first read from another class starts initialization of
     * this class.
     */
    public static final int empty_title;
    public static final int ok;

    /**
     * The seventeen annot_ fields use the consecutive values 0x7f11004d to 0x7f11005c in name
     * order. add sits below them at 0x7f110042.
     */
    public static final int add;
    public static final int annot_caret;
    public static final int annot_circle;
    public static final int annot_free_text;
    public static final int annot_highlight;
    public static final int annot_ink;
    public static final int annot_line;
    public static final int annot_link;
    public static final int annot_misc;
    public static final int annot_polygon;
    public static final int annot_polyline;
    public static final int annot_square;
    public static final int annot_squiggly;
    public static final int annot_stamp;
    public static final int annot_strikeout;
    public static final int annot_text;
    public static final int annot_underline;

    /**
     * These four static values slot into the controls_ and dialog_ ranges of the constant group
     * rather than forming a block of their own.
     */
    public static final int controls_fav_color_editor_edit_color;
    public static final int controls_fav_color_editor_select_color;
    public static final int controls_thumbnails_view_selected;
    public static final int dialog_gotopage_number;

    public static final int invalid_number;
    public static final int page_range;

    /**
     * error_ values 0x7f11014d, 0x7f110151 and 0x7f110152 are not consecutive. Nothing in this
     * class holds the numbers between them.
     */
    public static final int error_illegal_color;
    public static final int error_text_to_speech;
    public static final int error_thrown_text_to_speech;

    /**
     * The font_ and free_text_ fields run from 0x7f110194 to 0x7f110197, between favorites and
     * hide_bottom_view_on_scroll_behavior.
     */
    public static final int font_loaded;
    public static final int font_not_loaded;
    public static final int free_text_fonts_loading;
    public static final int free_text_fonts_prompt;
    public static final int text_to_speech_mute_volume;

    /**
     * The declaration order of this group does not follow numeric order. That has no effect,
     * because each field gets its own literal in the static block.
     */
    public static final int tools_qm_color;
    public static final int tools_qm_stroke_color;
    public static final int tools_qm_fill_color;
    public static final int tools_dialog_author_name_title;
    public static final int tools_qm_add_note;
    public static final int tools_qm_view_note;
    public static final int tools_copy_confirmation;
    public static final int tools_qm_paste;
    public static final int tools_qm_flatten;
    public static final int tools_dialog_flatten_dialog_title;
    public static final int tools_dialog_flatten_dialog_msg;
    public static final int tools_dialog_formfilltext_title;
    public static final int tools_dialog_open_web_page_title;
    public static final int tools_dialog_open_web_page_message;
    public static final int tools_misc_openwith;

    /**
     * tools_misc_sendemail through tools_paste_annot_waiting take the consecutive values
     * 0x7f1102c2 to 0x7f1102c6, just after tools_misc_save.
     */
    public static final int tools_misc_sendemail;
    public static final int tools_misc_skip;
    public static final int tools_misc_textsize;
    public static final int tools_misc_thickness;
    public static final int tools_paste_annot_waiting;
    public static final int tools_copy_annot_confirmation;
    public static final int tools_copy_annot_teach;
    public static final int tools_copy_annot_waiting;

    public static final int open;

    public static final int pref_colormode_custom_bg_color;
    public static final int pref_colormode_custom_text_color;

    public static final int tools_share_subject;
    public static final int tools_share_title;

    /**
     * The four tools_richmedia_ fields use 0x7f1102dc to 0x7f1102df, between
     * tools_recent_color_grid_hint and the two tools_share_ fields.
     */
    public static final int tools_richmedia_error_extracting_media;
    public static final int tools_richmedia_playback_end;
    public static final int tools_richmedia_please_wait_loading;
    public static final int tools_richmedia_unsupported_format;

    public static final int undo_redo_annot_action;
    public static final int undo_redo_annot_modify;
    public static final int undo_redo_annot_remove;

    static {
        // The block runs once, during class initialization, and assigns every field declared
        // without an initializer. Each assignment is a plain literal, so reordering these lines
        // changes no value. Adding a field above means adding its assignment here, and it needs a
        // number no other field in the class already uses.
        cancel = 0x7f110065;
        empty_title = 0x7f110105;
        ok = 0x7f1101dc;

        add = 0x7f110042;
        annot_caret = 0x7f11004d;
        annot_circle = 0x7f11004e;
        annot_free_text = 0x7f11004f;
        annot_highlight = 0x7f110050;
        annot_ink = 0x7f110051;
        annot_line = 0x7f110052;
        annot_link = 0x7f110053;
        annot_misc = 0x7f110054;
        annot_polygon = 0x7f110055;
        annot_polyline = 0x7f110056;
        annot_square = 0x7f110057;
        annot_squiggly = 0x7f110058;
        annot_stamp = 0x7f110059;
        annot_strikeout = 0x7f11005a;
        annot_text = 0x7f11005b;
        annot_underline = 0x7f11005c;

        controls_fav_color_editor_edit_color = 0x7f1100a8;
        controls_fav_color_editor_select_color = 0x7f1100a9;
        controls_thumbnails_view_selected = 0x7f1100ab;
        dialog_gotopage_number = 0x7f1100e7;

        invalid_number = 0x7f1101a7;
        page_range = 0x7f1101e3;

        error_illegal_color = 0x7f11014d;
        error_text_to_speech = 0x7f110151;
        error_thrown_text_to_speech = 0x7f110152;

        font_loaded = 0x7f110194;
        font_not_loaded = 0x7f110195;
        free_text_fonts_loading = 0x7f110196;
        free_text_fonts_prompt = 0x7f110197;
        text_to_speech_mute_volume = 0x7f1102a6;

        // The assignment order here is not numeric. For example, stroke_color at 0x7f1102d7 comes
        // before fill_color at 0x7f1102cf, and the flatten dialog title comes before its message
        // even though the message has the lower value.
        tools_qm_color = 0x7f1102cb;
        tools_qm_stroke_color = 0x7f1102d7;
        tools_qm_fill_color = 0x7f1102cf;
        tools_dialog_author_name_title = 0x7f1102b0;
        tools_qm_add_note = 0x7f1102c7;
        tools_qm_view_note = 0x7f1102da;
        tools_copy_confirmation = 0x7f1102ad;
        tools_qm_paste = 0x7f1102d4;
        tools_qm_flatten = 0x7f1102d0;
        tools_dialog_flatten_dialog_title = 0x7f1102b3;
        tools_dialog_flatten_dialog_msg = 0x7f1102b2;
        tools_dialog_formfilltext_title = 0x7f1102b6;
        tools_dialog_open_web_page_title = 0x7f1102b8;
        tools_dialog_open_web_page_message = 0x7f1102b7;
        tools_misc_openwith = 0x7f1102bf;

        tools_misc_sendemail = 0x7f1102c2;
        tools_misc_skip = 0x7f1102c3;
        tools_misc_textsize = 0x7f1102c4;
        tools_misc_thickness = 0x7f1102c5;
        tools_paste_annot_waiting = 0x7f1102c6;
        // These three tools_copy_annot_ values, 0x7f1102aa to 0x7f1102ac, plus
        // tools_copy_confirmation at 0x7f1102ad, fill the run between
        // tools_annotation_style_presets and tools_dialog_annotation_popup_note_hint.
        tools_copy_annot_confirmation = 0x7f1102aa;
        tools_copy_annot_teach = 0x7f1102ab;
        tools_copy_annot_waiting = 0x7f1102ac;

        open = 0x7f1101de;

        pref_colormode_custom_bg_color = 0x7f11022c;
        pref_colormode_custom_text_color = 0x7f11022d;

        tools_share_subject = 0x7f1102e0;
        tools_share_title = 0x7f1102e1;

        tools_richmedia_error_extracting_media = 0x7f1102dc;
        tools_richmedia_playback_end = 0x7f1102dd;
        tools_richmedia_please_wait_loading = 0x7f1102de;
        tools_richmedia_unsupported_format = 0x7f1102df;

        // These are the last values in the block. Together with the constant fields undo and
        // undo_redo_annots_remove, they make 0x7f1102f4 through 0x7f1102fe a continuous run.
        undo_redo_annot_action = 0x7f1102f5;
        undo_redo_annot_modify = 0x7f1102f6;
        undo_redo_annot_remove = 0x7f1102f7;
    }
}
