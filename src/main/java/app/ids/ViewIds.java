/*
 * Defines a flat table of 416 public int constants, each naming one view identifier, with no
 * methods or mutable state, so the only flow is callers reading ViewIds.name wherever an int id is
 * expected. Every field is static final with a hex literal, which makes it a compile-time
 * constant: the Java compiler copies the number into each class that reads it, so a value edited
 * here reaches a caller only after that caller is recompiled as well. The class is final, so it
 * cannot be subclassed. All values share the high half 0x7f09 and differ only in the low 16 bits.
 * Entries mostly rise in value down the list, with a few exceptions noted below.
 */
package app.ids;

/** Contains IDs for Views. */
public final class ViewIds {
    /**
     * As the first and lowest value, 0x7f090014 sets the bottom of the range. The leading byte
     * 0x7f is below 0x80, so the sign bit is clear and every value here is a positive int. This
     * one prints in decimal as 2131296276: 0x7f090000 is 2131296256, and adding 0x14, which is 20,
     * gives that result. Each field is a constant expression, so any of them can serve as a case
     * label in a switch over an int id.
     */
    public static final int action_bar = 0x7f090014;
    public static final int action_bar_activity_content = 0x7f090015;
    public static final int action_bar_container = 0x7f090016;
    public static final int action_bar_root = 0x7f090017;
    public static final int action_bar_spinner = 0x7f090018;
    public static final int action_bar_subtitle = 0x7f090019;
    public static final int action_bar_title = 0x7f09001a;
    public static final int action_container = 0x7f09001b;
    public static final int action_context_bar = 0x7f09001c;
    public static final int action_delete = 0x7f09001d;
    public static final int action_divider = 0x7f09001e;
    /**
     * The low part jumps from 0x1e on action_divider to 0x21 here, skipping two values, so ids in
     * this table do not form a dense sequence. Adding an offset to a neighbour's value to reach an
     * id would give a number that no constant here holds.
     */
    public static final int action_image = 0x7f090021;
    public static final int action_list_all = 0x7f090022;
    public static final int action_match_case = 0x7f090023;
    public static final int action_menu_divider = 0x7f090024;
    public static final int action_menu_presenter = 0x7f090025;
    public static final int action_mode_bar = 0x7f090026;
    public static final int action_mode_bar_stub = 0x7f090027;
    public static final int action_mode_close_button = 0x7f090028;
    public static final int action_save = 0x7f090029;
    public static final int action_search_web = 0x7f09002a;
    public static final int action_text = 0x7f09002c;
    public static final int action_whole_word = 0x7f09002d;
    public static final int actions = 0x7f09002e;
    public static final int activity_chooser_view_content = 0x7f090031;
    /**
     * add through addpagedialog_title run from 0x32 to 0x38, one apart. advanced_color_picker then
     * jumps to 0x3e. This stretch shows the pattern of short contiguous runs broken by gaps that
     * holds across the whole table.
     */
    public static final int add = 0x7f090032;
    public static final int add_color_btn = 0x7f090033;
    public static final int add_page_document_title_input = 0x7f090034;
    public static final int added_colors = 0x7f090035;
    public static final int addpagedialog_doctitle_label = 0x7f090036;
    public static final int addpagedialog_numpages_edit = 0x7f090037;
    public static final int addpagedialog_title = 0x7f090038;
    public static final int advanced_color_picker = 0x7f09003e;
    public static final int advanced_tab = 0x7f09003f;
    public static final int alertTitle = 0x7f090040;
    public static final int annot_style = 0x7f090045;
    public static final int annotations_content_view = 0x7f090047;
    public static final int async = 0x7f09004e;
    public static final int auto = 0x7f090052;
    public static final int back_btn = 0x7f090054;
    public static final int background = 0x7f090055;
    public static final int bg_view = 0x7f09005a;
    public static final int blocking = 0x7f09005b;
    public static final int bottom = 0x7f09005c;
    public static final int bottom_sheet = 0x7f09005e;
    public static final int buttonPanel = 0x7f090061;
    /**
     * button_cancel and button_ok hold neighbouring values, 0x63 and 0x64, and buttonPanel just
     * above sits at 0x61. A caller compares an incoming id against such constants with ==, so only
     * the exact literal matters, never the name or how close it is to another value.
     */
    public static final int button_cancel = 0x7f090063;
    public static final int button_ok = 0x7f090064;
    /**
     * center is listed before cell_layout even though its value, 0x79, is one above cell_layout's
     * 0x78. Here a position in the list says nothing reliable about which value is lower, so a
     * value has to be looked up by its number rather than by scanning for where it should fall.
     */
    public static final int center = 0x7f090079;
    public static final int cell_layout = 0x7f090078;
    public static final int checkBoxAnnots = 0x7f09007e;
    public static final int checkBoxDocument = 0x7f09007f;
    public static final int checkBoxSummary = 0x7f090080;
    public static final int checkBoxTemp = 0x7f090081;
    public static final int check_box_form_fill = 0x7f090082;
    public static final int checkbox = 0x7f090083;
    public static final int chronometer = 0x7f090084;
    public static final int close_btn = 0x7f09008d;
    public static final int color_buttons = 0x7f090092;
    public static final int color_edit_text = 0x7f090093;
    public static final int color_hue_picker = 0x7f090094;
    public static final int color_image_view = 0x7f090095;
    public static final int color_pager = 0x7f090096;
    public static final int color_picker = 0x7f090097;
    public static final int color_picker_container = 0x7f090098;
    public static final int color_remove = 0x7f090099;
    public static final int color_saturation_picker = 0x7f09009a;
    public static final int color_selected = 0x7f09009b;
    public static final int container = 0x7f0900a4;
    public static final int content = 0x7f0900ac;
    public static final int contentPanel = 0x7f0900ae;
    /**
     * From here through controls_thumbnail_slider_thumbview_thumb the values are contiguous,
     * 0x7f0900b3 to 0x7f0900d6. 0xd6 minus 0xb3 is 0x23, or 35, and adding one gives 36 values for
     * 36 constants, so within this run each step down the list adds exactly one.
     */
    public static final int controls_annotation_toolbar_btn_clear = 0x7f0900b3;
    public static final int controls_annotation_toolbar_btn_close = 0x7f0900b4;
    public static final int controls_annotation_toolbar_btn_ink_close = 0x7f0900b5;
    public static final int controls_annotation_toolbar_btn_more = 0x7f0900b6;
    public static final int controls_annotation_toolbar_btn_redo = 0x7f0900b7;
    public static final int controls_annotation_toolbar_btn_undo = 0x7f0900b8;
    public static final int controls_annotation_toolbar_state_freehand = 0x7f0900b9;
    public static final int controls_annotation_toolbar_state_freehand_control = 0x7f0900ba;
    public static final int controls_annotation_toolbar_state_normal = 0x7f0900bb;
    public static final int controls_annotation_toolbar_tool_arrow = 0x7f0900bc;
    public static final int controls_annotation_toolbar_tool_eraser = 0x7f0900bd;
    public static final int controls_annotation_toolbar_tool_freehand = 0x7f0900be;
    /**
     * The five numbered freehand entries hold 0xbf through 0xc3 in order, so here freehand3 equals
     * freehand1 plus 2. Arithmetic of that kind holds only while every literal in the run stays as
     * written, so reading each constant by name keeps callers independent of the numeric layout.
     */
    public static final int controls_annotation_toolbar_tool_freehand1 = 0x7f0900bf;
    public static final int controls_annotation_toolbar_tool_freehand2 = 0x7f0900c0;
    public static final int controls_annotation_toolbar_tool_freehand3 = 0x7f0900c1;
    public static final int controls_annotation_toolbar_tool_freehand4 = 0x7f0900c2;
    public static final int controls_annotation_toolbar_tool_freehand5 = 0x7f0900c3;
    public static final int controls_annotation_toolbar_tool_freetext = 0x7f0900c4;
    public static final int controls_annotation_toolbar_tool_ink_eraser = 0x7f0900c5;
    public static final int controls_annotation_toolbar_tool_line = 0x7f0900c6;
    public static final int controls_annotation_toolbar_tool_oval = 0x7f0900c7;
    public static final int controls_annotation_toolbar_tool_pan = 0x7f0900c8;
    public static final int controls_annotation_toolbar_tool_rectangle = 0x7f0900c9;
    public static final int controls_annotation_toolbar_tool_signature = 0x7f0900ca;
    public static final int controls_annotation_toolbar_tool_stickynote = 0x7f0900cb;
    public static final int controls_annotation_toolbar_tool_text_highlight = 0x7f0900cc;
    public static final int controls_annotation_toolbar_tool_text_squiggly = 0x7f0900cd;
    public static final int controls_annotation_toolbar_tool_text_strikeout = 0x7f0900ce;
    public static final int controls_annotation_toolbar_tool_text_underline = 0x7f0900cf;
    public static final int controls_thumbnail_slider_left_menu_button = 0x7f0900d0;
    public static final int controls_thumbnail_slider_right_menu_button = 0x7f0900d1;
    public static final int controls_thumbnail_slider_scrubberview = 0x7f0900d2;
    public static final int controls_thumbnail_slider_scrubberview_seekbar = 0x7f0900d3;
    public static final int controls_thumbnail_slider_thumbview = 0x7f0900d4;
    public static final int controls_thumbnail_slider_thumbview_pagenumber = 0x7f0900d5;
    public static final int controls_thumbnail_slider_thumbview_thumb = 0x7f0900d6;
    public static final int coordinator = 0x7f0900d7;
    public static final int cover_view = 0x7f0900de;
    public static final int curr_color = 0x7f0900e2;
    public static final int custom = 0x7f0900e3;
    public static final int customPanel = 0x7f0900e4;
    public static final int decor_content_parent = 0x7f0900ec;
    public static final int default_activity_button = 0x7f0900ed;
    public static final int design_bottom_sheet = 0x7f0900f3;
    public static final int design_menu_item_action_area = 0x7f0900f4;
    public static final int design_menu_item_action_area_stub = 0x7f0900f5;
    public static final int design_menu_item_text = 0x7f0900f6;
    public static final int design_navigation_view = 0x7f0900f7;
    public static final int dialog_checkbox = 0x7f0900fa;
    public static final int dialog_message = 0x7f0900fb;
    public static final int dialog_print_annotations_summary_root_view = 0x7f0900fc;
    public static final int dialog_search_results_progress_bar = 0x7f0900fd;
    public static final int divider = 0x7f090101;
    public static final int document_content_view = 0x7f090102;
    public static final int dot_layout = 0x7f090103;
    public static final int editText = 0x7f09010a;
    public static final int edit_btn = 0x7f09010b;
    public static final int edit_query = 0x7f09010c;
    public static final int end = 0x7f090112;
    /**
     * expand_activities_button at 0x133 follows end at 0x112, a jump of 0x21, or 33 values, with
     * no constant between them in this table. Gaps like this one leave much of the low-half range
     * unassigned.
     */
    public static final int expand_activities_button = 0x7f090133;
    public static final int expanded_menu = 0x7f090135;
    public static final int fav_btn = 0x7f090149;
    public static final int favorite_color_grid = 0x7f09014b;
    public static final int favorite_title = 0x7f09014c;
    public static final int fill = 0x7f090152;
    public static final int fill_color_layout = 0x7f090153;
    public static final int fill_color_textview = 0x7f090154;
    public static final int fill_preview = 0x7f090156;
    public static final int filled = 0x7f090158;
    public static final int finish_btn = 0x7f09015a;
    public static final int fixed = 0x7f09015d;
    public static final int font_dropdown = 0x7f090160;
    public static final int font_layout = 0x7f090161;
    public static final int font_textview = 0x7f090162;
    public static final int fonts_row_item_text = 0x7f090163;
    public static final int forever = 0x7f090164;
    public static final int fragment_password_dialog_password = 0x7f090166;
    public static final int ghost_view = 0x7f090169;
    public static final int gone = 0x7f09016b;
    /**
     * group1 and group2 are consecutive at 0x172 and 0x173, but group_divider jumps to 0x178.
     * Names that share a prefix therefore need not share a contiguous block of values.
     */
    public static final int group1 = 0x7f090172;
    public static final int group2 = 0x7f090173;
    public static final int group_divider = 0x7f090178;
    public static final int home = 0x7f090182;
    public static final int icon = 0x7f090186;
    public static final int icon_expandable_btn = 0x7f09018d;
    public static final int icon_grid = 0x7f09018f;
    public static final int icon_group = 0x7f090190;
    public static final int icon_image_view = 0x7f090191;
    public static final int icon_layout = 0x7f090192;
    public static final int icon_preview = 0x7f090195;
    public static final int icon_textview = 0x7f090196;
    public static final int image = 0x7f090199;
    public static final int info = 0x7f09019f;
    public static final int invisible = 0x7f0901a4;
    public static final int italic = 0x7f0901a5;
    public static final int item_touch_helper_previous_elevation = 0x7f0901b9;
    public static final int labeled = 0x7f0901bb;
    public static final int largeLabel = 0x7f0901bd;
    public static final int left = 0x7f0901c6;
    public static final int line1 = 0x7f0901c9;
    public static final int line3 = 0x7f0901ca;
    public static final int listMode = 0x7f0901ce;
    public static final int list_item = 0x7f0901cf;
    public static final int main_group = 0x7f0901d4;
    public static final int masked = 0x7f0901d8;
    public static final int message = 0x7f0901da;
    public static final int mini = 0x7f0901dc;
    public static final int more_tools_layout = 0x7f0901e2;
    public static final int mtrl_child_content_container = 0x7f0901e4;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0901e5;
    public static final int multiply = 0x7f0901e6;
    public static final int navigation_header_container = 0x7f0901ef;
    public static final int none = 0x7f0901fa;
    public static final int normal = 0x7f0901fb;
    public static final int notification_background = 0x7f0901ff;
    public static final int notification_main_column = 0x7f090200;
    public static final int notification_main_column_container = 0x7f090201;
    public static final int opacity_edit_text = 0x7f090204;
    public static final int opacity_layout = 0x7f090205;
    public static final int opacity_seekbar = 0x7f090206;
    public static final int opacity_textivew = 0x7f090207;
    public static final int opacity_value_group = 0x7f090208;
    public static final int outline = 0x7f09020b;
    public static final int overflow_group = 0x7f09020c;
    public static final int packed = 0x7f09020e;
    public static final int pageColor_spinner = 0x7f09020f;
    public static final int pageOrientation_spinner = 0x7f090212;
    public static final int pageSize_spinner = 0x7f090213;
    public static final int page_number = 0x7f090214;
    public static final int page_number_indicator_all_pages = 0x7f090215;
    public static final int page_number_indicator_spinner = 0x7f090216;
    public static final int page_type_view_pager = 0x7f090217;
    public static final int pager_indicator_tabs = 0x7f090218;
    public static final int parallax = 0x7f090219;
    public static final int parent = 0x7f09021a;
    public static final int parentPanel = 0x7f09021b;
    public static final int parent_matrix = 0x7f09021c;
    public static final int percent = 0x7f090220;
    public static final int pin = 0x7f090224;
    /**
     * preset1 through preset4 occupy 0x228 to 0x22b, and preset_colors takes 0x22c, so the
     * numbered presets sit one apart. Treating them as a base plus an index, for example preset1 +
     * 2 giving preset3 at 0x22a, holds only while these literals stay as written.
     */
    public static final int preset1 = 0x7f090228;
    public static final int preset2 = 0x7f090229;
    public static final int preset3 = 0x7f09022a;
    public static final int preset4 = 0x7f09022b;
    public static final int preset_colors = 0x7f09022c;
    public static final int presets_layout = 0x7f09022d;
    public static final int prev_color = 0x7f09022f;
    public static final int preview = 0x7f090230;
    public static final int progress_circular = 0x7f090234;
    public static final int progress_horizontal = 0x7f090235;
    public static final int progress_layout = 0x7f090236;
    public static final int progress_separator = 0x7f090237;
    public static final int progress_text = 0x7f090238;
    /**
     * qm_1 starts another contiguous run. From 0x7f090239 here to qm_use_saved_sig at 0x7f09026d
     * is 0x34, or 52 steps, which gives 53 values for the 53 qm_ constants, and quick_menu
     * continues the run at 0x26e.
     */
    public static final int qm_1 = 0x7f090239;
    public static final int qm_2 = 0x7f09023a;
    public static final int qm_3 = 0x7f09023b;
    public static final int qm_4 = 0x7f09023c;
    public static final int qm_5 = 0x7f09023d;
    public static final int qm_appearance = 0x7f09023e;
    public static final int qm_arrow = 0x7f09023f;
    public static final int qm_color = 0x7f090240;
    public static final int qm_copy = 0x7f090241;
    public static final int qm_define = 0x7f090242;
    public static final int qm_delete = 0x7f090243;
    public static final int qm_edit = 0x7f090244;
    public static final int qm_field_signed = 0x7f090245;
    public static final int qm_first_row_group = 0x7f090246;
    public static final int qm_flatten = 0x7f090247;
    public static final int qm_floating_sig = 0x7f090248;
    public static final int qm_form = 0x7f090249;
    public static final int qm_form_check_box = 0x7f09024a;
    public static final int qm_form_radio_add_item = 0x7f09024b;
    public static final int qm_form_signature = 0x7f09024c;
    public static final int qm_form_text = 0x7f09024d;
    public static final int qm_free_hand = 0x7f09024e;
    public static final int qm_free_text = 0x7f09024f;
    public static final int qm_highlight = 0x7f090250;
    public static final int qm_ink_eraser = 0x7f090251;
    public static final int qm_line = 0x7f090252;
    public static final int qm_link = 0x7f090253;
    public static final int qm_new_signature = 0x7f090254;
    public static final int qm_note = 0x7f090255;
    public static final int qm_open_attachment = 0x7f090256;
    public static final int qm_oval = 0x7f090257;
    public static final int qm_overflow = 0x7f090258;
    public static final int qm_overflow_row_group = 0x7f090259;
    public static final int qm_paste = 0x7f09025a;
    public static final int qm_rectangle = 0x7f09025b;
    public static final int qm_redact = 0x7f09025c;
    public static final int qm_redaction = 0x7f09025d;
    public static final int qm_rotate = 0x7f09025e;
    public static final int qm_search = 0x7f09025f;
    public static final int qm_second_row_group = 0x7f090260;
    public static final int qm_share = 0x7f090261;
    public static final int qm_sign_and_save = 0x7f090262;
    public static final int qm_squiggly = 0x7f090263;
    public static final int qm_stamper = 0x7f090264;
    public static final int qm_sticky_note = 0x7f090265;
    public static final int qm_strikeout = 0x7f090266;
    public static final int qm_text = 0x7f090267;
    public static final int qm_thickness = 0x7f090268;
    public static final int qm_translate = 0x7f090269;
    public static final int qm_tts = 0x7f09026a;
    public static final int qm_type = 0x7f09026b;
    public static final int qm_underline = 0x7f09026c;
    public static final int qm_use_saved_sig = 0x7f09026d;
    public static final int quick_menu = 0x7f09026e;
    public static final int radio = 0x7f09026f;
    public static final int radio_button_form_fill = 0x7f090270;
    public static final int recent_color_grid = 0x7f090271;
    public static final int recent_color_hint = 0x7f090272;
    public static final int recent_colors = 0x7f090273;
    public static final int recent_colors_title = 0x7f090274;
    public static final int recent_title = 0x7f090275;
    /**
     * recycler_view_form_fill at 0x279 follows recent_title at 0x275, skipping three values.
     * redo_title and remove_btn then continue one apart at 0x27a and 0x27b.
     */
    public static final int recycler_view_form_fill = 0x7f090279;
    public static final int redo_title = 0x7f09027a;
    public static final int remove_btn = 0x7f09027b;
    public static final int right = 0x7f090283;
    public static final int right_icon = 0x7f090284;
    public static final int right_side = 0x7f090285;
    public static final int root_layout = 0x7f090287;
    public static final int root_view = 0x7f090288;
    public static final int save_image_matrix = 0x7f09028a;
    public static final int save_non_transition_alpha = 0x7f09028b;
    public static final int save_scale_type = 0x7f09028c;
    public static final int screen = 0x7f09028d;
    public static final int scrollIndicatorDown = 0x7f09028f;
    public static final int scrollIndicatorUp = 0x7f090290;
    public static final int scrollView = 0x7f090291;
    public static final int scroll_layout = 0x7f090292;
    public static final int scrollable = 0x7f090293;
    public static final int search_badge = 0x7f090299;
    public static final int search_bar = 0x7f09029a;
    public static final int search_button = 0x7f09029b;
    public static final int search_button_next = 0x7f09029c;
    public static final int search_button_prev = 0x7f09029d;
    public static final int search_close_btn = 0x7f09029e;
    public static final int search_edit_frame = 0x7f09029f;
    public static final int search_go_btn = 0x7f0902a0;
    public static final int search_mag_icon = 0x7f0902a1;
    public static final int search_plate = 0x7f0902a2;
    public static final int search_progress = 0x7f0902a3;
    public static final int search_src_text = 0x7f0902a4;
    public static final int search_text = 0x7f0902a5;
    public static final int search_voice_btn = 0x7f0902a6;
    public static final int section_title = 0x7f0902a7;
    /**
     * searchView holds 0x7f090297, which is below section_title just above it (0x2a7) and below
     * search_badge further up (0x299). By value it belongs between scrollable (0x293) and
     * search_badge. Anyone matching an id seen at run time against this table has to search by
     * value, not by position.
     */
    public static final int searchView = 0x7f090297;
    public static final int select_dialog_listview = 0x7f0902aa;
    public static final int selected = 0x7f0902ab;
    public static final int shortcut = 0x7f0902ba;
    public static final int show_password = 0x7f0902be;
    public static final int smallLabel = 0x7f0902c7;
    public static final int snackbar_action = 0x7f0902c8;
    public static final int snackbar_text = 0x7f0902c9;
    public static final int spacer = 0x7f0902d1;
    public static final int spinner_image = 0x7f0902d5;
    public static final int split_action_bar = 0x7f0902d6;
    public static final int spread = 0x7f0902d7;
    public static final int spread_inside = 0x7f0902d8;
    public static final int src_atop = 0x7f0902d9;
    public static final int src_in = 0x7f0902da;
    public static final int src_over = 0x7f0902db;
    public static final int standard_tab = 0x7f0902dd;
    public static final int start = 0x7f0902de;
    public static final int stretch = 0x7f0902e6;
    public static final int stroke_color_layout = 0x7f0902e7;
    public static final int stroke_color_textivew = 0x7f0902e8;
    public static final int stroke_preview = 0x7f0902e9;
    public static final int submenuarrow = 0x7f0902eb;
    public static final int submit_area = 0x7f0902ec;
    public static final int summary_content_view = 0x7f0902ef;
    public static final int tabMode = 0x7f0902fc;
    public static final int tab_layout = 0x7f0902fd;
    /**
     * The three tag_ constants, at 0x2fe, 0x2ff and 0x300, run straight on into text at 0x301 and
     * text2 at 0x302. A block that looks like a separate group by name can still be contiguous
     * with its neighbours by value.
     */
    public static final int tag_transition_group = 0x7f0902fe;
    public static final int tag_unhandled_key_event_manager = 0x7f0902ff;
    public static final int tag_unhandled_key_listeners = 0x7f090300;
    public static final int text = 0x7f090301;
    public static final int text2 = 0x7f090302;
    public static final int text_color_layout = 0x7f09030f;
    public static final int text_color_preview = 0x7f090310;
    public static final int text_color_textivew = 0x7f090311;
    public static final int text_input_password_toggle = 0x7f090312;
    public static final int text_size_edit_text = 0x7f090314;
    public static final int text_size_layout = 0x7f090315;
    public static final int text_size_seekbar = 0x7f090316;
    public static final int text_size_textview = 0x7f090317;
    public static final int text_size_value_group = 0x7f090318;
    /**
     * textSpacerNoButtons and textSpacerNoTitle hold 0x30b and 0x30c, below text_size_value_group
     * above them at 0x318. By value they fall between text2 (0x302) and text_color_layout (0x30f),
     * another spot where list position and numeric order differ.
     */
    public static final int textSpacerNoButtons = 0x7f09030b;
    public static final int textSpacerNoTitle = 0x7f09030c;
    public static final int textinput_counter = 0x7f090319;
    public static final int textinput_error = 0x7f09031a;
    public static final int textinput_helper_text = 0x7f09031b;
    public static final int thickness_edit_text = 0x7f09031d;
    public static final int thickness_layout = 0x7f09031e;
    public static final int thickness_seekbar = 0x7f09031f;
    public static final int thickness_textview = 0x7f090320;
    public static final int thickness_value_group = 0x7f090321;
    public static final int time = 0x7f090323;
    public static final int title = 0x7f090324;
    public static final int titleDividerNoCustom = 0x7f090325;
    public static final int title_template = 0x7f090327;
    public static final int toolbar = 0x7f090328;
    public static final int toolbar_title = 0x7f09032a;
    /**
     * tools_annotation_toolbar_state_image_button begins a run from 0x32b to
     * tools_dialog_textsearch_wholeword at 0x342. 0x342 minus 0x32b is 0x17, or 23, so these 24
     * constants take 24 consecutive values, and top at 0x343 continues the run.
     */
    public static final int tools_annotation_toolbar_state_image_button = 0x7f09032b;
    public static final int tools_dialog_author_name_edittext = 0x7f09032c;
    public static final int tools_dialog_floating_sig_button_add = 0x7f09032d;
    public static final int tools_dialog_floating_sig_button_cancel = 0x7f09032e;
    public static final int tools_dialog_floating_sig_button_clear = 0x7f09032f;
    public static final int tools_dialog_floating_sig_button_style = 0x7f090330;
    public static final int tools_dialog_floating_sig_checkbox_default = 0x7f090331;
    public static final int tools_dialog_floating_sig_controls_view = 0x7f090332;
    public static final int tools_dialog_floating_sig_signature_view = 0x7f090333;
    public static final int tools_dialog_floating_sig_signhere_line = 0x7f090334;
    public static final int tools_dialog_floating_sig_text = 0x7f090335;
    public static final int tools_dialog_formfillchoice_edit_text = 0x7f090336;
    public static final int tools_dialog_formfillchoice_edit_text_layout = 0x7f090337;
    public static final int tools_dialog_formfillchoice_edit_text_ratio_button = 0x7f090338;
    public static final int tools_dialog_formfilltext_edit_text = 0x7f090339;
    public static final int tools_dialog_link_external_edit_text = 0x7f09033a;
    public static final int tools_dialog_link_external_radio_button = 0x7f09033b;
    public static final int tools_dialog_link_internal_edit_text = 0x7f09033c;
    public static final int tools_dialog_link_internal_radio_button = 0x7f09033d;
    public static final int tools_dialog_numberpicker_decimal = 0x7f09033e;
    public static final int tools_dialog_numberpicker_integer = 0x7f09033f;
    public static final int tools_dialog_textsearch_case_sensitive = 0x7f090340;
    public static final int tools_dialog_textsearch_regex = 0x7f090341;
    public static final int tools_dialog_textsearch_wholeword = 0x7f090342;
    public static final int top = 0x7f090343;
    public static final int topPanel = 0x7f090344;
    public static final int touch_outside = 0x7f090345;
    public static final int transition_current_scene = 0x7f090346;
    public static final int transition_layout_save = 0x7f090347;
    public static final int transition_position = 0x7f090348;
    public static final int transition_scene_layoutid_cache = 0x7f090349;
    public static final int transition_transform = 0x7f09034a;
    /**
     * undo_title at 0x355 follows transition_transform at 0x34a, a gap of 0xb, or 11 values. This
     * is one more reason the next id cannot be found by adding one to the previous value.
     */
    public static final int undo_title = 0x7f090355;
    public static final int uniform = 0x7f090356;
    public static final int unlabeled = 0x7f090357;
    public static final int up = 0x7f090358;
    public static final int video_view = 0x7f090361;
    public static final int view_offset_helper = 0x7f090364;
    public static final int view_pager = 0x7f090365;
    /**
     * viewMode_scrollView holds 0x362, below view_pager just above it at 0x365. By value it falls
     * between video_view (0x361) and view_offset_helper (0x364). It is the last place in the list
     * where list order and value order part.
     */
    public static final int viewMode_scrollView = 0x7f090362;
    public static final int visible = 0x7f090368;
    public static final int wrap = 0x7f09037b;
    /**
     * wrap_content closes the table with its highest value, 0x7f09037c. The span from action_bar's
     * 0x7f090014 up to this value is 0x368 plus one, or 873 possible values, and the 416 constants
     * here use fewer than half of them. A new id placed in an apparent gap would still need
     * checking against every existing value to avoid sharing one.
     */
    public static final int wrap_content = 0x7f09037c;
}
