/*
 * Defines a flat table of named int constants in a final class with no methods and no mutable
 * state, ordered by field name in ASCII order with the values rising in that same order. Every
 * field is a compile-time constant, so the compiler copies each literal into any class that reads
 * it rather than loading it from here at run time. There are no calls to sequence and no shared
 * objects, so readers only ever compare or pass along these numbers.
 */
package app.pdf.viewer.res;

/**
 * Declared final, so no subclass can add or shadow constants, and it holds only static fields, so
 * nothing here depends on an instance. Because each field is a constant variable, a class compiled
 * against an older value keeps that older literal until it is recompiled itself. Editing a number
 * here without rebuilding every reader therefore leaves old and new values in use at once.
 */
public final class ViewIds {

    public static final int action_bar = 2131296276;
    public static final int action_bar_activity_content = 2131296277;
    public static final int action_bar_container = 2131296278;
    public static final int action_bar_root = 2131296279;
    public static final int action_bar_spinner = 2131296280;
    public static final int action_bar_subtitle = 2131296281;
    public static final int action_bar_title = 2131296282;
    public static final int action_container = 2131296283;
    public static final int action_context_bar = 2131296284;
    public static final int action_delete = 2131296285;
    public static final int action_divider = 2131296286;
    /**
     * The step from action_divider at 2131296286 to this field at 2131296288 is two, not one.
     * Neighbouring names do not always hold adjacent numbers, so one constant should not be
     * computed from another by adding an offset; each should be referenced by its own name.
     */
    public static final int action_goto_share = 2131296288;
    public static final int action_image = 2131296289;
    public static final int action_list_all = 2131296290;
    public static final int action_match_case = 2131296291;
    public static final int action_menu_divider = 2131296292;
    public static final int action_menu_presenter = 2131296293;
    public static final int action_mode_bar = 2131296294;
    public static final int action_mode_bar_stub = 2131296295;
    public static final int action_mode_close_button = 2131296296;
    public static final int action_save = 2131296297;
    public static final int action_search_web = 2131296298;
    public static final int action_share = 2131296299;
    public static final int action_text = 2131296300;
    public static final int action_whole_word = 2131296301;
    public static final int actions = 2131296302;
    public static final int activity_chooser_view_content = 2131296305;
    public static final int add = 2131296306;
    public static final int add_color_btn = 2131296307;
    public static final int add_page_document_title_input = 2131296308;
    public static final int added_colors = 2131296309;
    public static final int addpagedialog_doctitle_label = 2131296310;
    public static final int addpagedialog_numpages_edit = 2131296311;
    public static final int addpagedialog_title = 2131296312;
    public static final int advanced_color_picker = 2131296318;
    public static final int advanced_tab = 2131296319;
    /**
     * This field follows advanced_tab because "ad" sorts before "al". The rising values keep step
     * with that order: 2131296319 for advanced_tab, then 2131296320 here.
     */
    public static final int alertTitle = 2131296320;
    public static final int allCheckBox = 2131296322;
    public static final int allCheckBoxContainer = 2131296323;
    public static final int annot_style = 2131296325;
    public static final int annotation_toolbar_action = 2131296326;
    public static final int annotations_content_view = 2131296327;
    public static final int anticlockwiseBackground = 2131296330;
    public static final int anticlockwisePageBottom = 2131296331;
    public static final int anticlockwisePageImageView = 2131296332;
    public static final int async = 2131296334;
    public static final int authorTextView = 2131296337;
    public static final int auto = 2131296338;
    public static final int backButton = 2131296339;
    public static final int back_btn = 2131296340;
    public static final int background = 2131296341;
    public static final int bg_view = 2131296346;
    public static final int blocking = 2131296347;
    public static final int bottom = 2131296348;
    public static final int bottom_sheet = 2131296350;
    public static final int buttonPanel = 2131296353;
    public static final int button_cancel = 2131296355;
    public static final int button_ok = 2131296356;
    public static final int cell_layout = 2131296376;
    public static final int center = 2131296377;
    /**
     * This run shows the ordering rule in action. The names go checkBox (2131296381), then
     * checkBoxAnnots through checkBoxTemp (2131296382 to 2131296385), then check_box_form_fill
     * (2131296386), then checkbox (2131296387). Uppercase B (66) sorts before underscore (95),
     * which sorts before lowercase b (98). A new field that keeps the table ordered must go where
     * this byte-wise comparison places it, not where a case-insensitive sort would.
     */
    public static final int checkBox = 2131296381;
    public static final int checkBoxAnnots = 2131296382;
    public static final int checkBoxDocument = 2131296383;
    public static final int checkBoxSummary = 2131296384;
    public static final int checkBoxTemp = 2131296385;
    public static final int check_box_form_fill = 2131296386;
    public static final int checkbox = 2131296387;
    public static final int chronometer = 2131296388;
    /**
     * The clockwise trio holds 2131296393 to 2131296395 in the order Background, PageBottom,
     * PageImageView. That matches the anticlockwise trio at 2131296330 to 2131296332, so within
     * each trio the same suffix sits at the same offset from the first field, 0, 1 or 2.
     */
    public static final int clockwiseBackground = 2131296393;
    public static final int clockwisePageBottom = 2131296394;
    public static final int clockwisePageImageView = 2131296395;
    public static final int close_btn = 2131296397;
    public static final int color_buttons = 2131296402;
    public static final int color_edit_text = 2131296403;
    public static final int color_hue_picker = 2131296404;
    public static final int color_image_view = 2131296405;
    public static final int color_pager = 2131296406;
    public static final int color_picker = 2131296407;
    public static final int color_picker_container = 2131296408;
    public static final int color_remove = 2131296409;
    public static final int color_saturation_picker = 2131296410;
    public static final int color_selected = 2131296411;
    public static final int container = 2131296420;
    public static final int content = 2131296428;
    public static final int contentPanel = 2131296430;
    /**
     * Here the continuousPage group runs Background 2131296431, Bottom 2131296432, ImageView
     * 2131296433 and RadioButton 2131296434. The coverPage group at 2131296474 to 2131296477 and
     * the facingPage group at 2131296575 to 2131296578 repeat the same four suffixes at the same
     * offsets, 0 to 3.
     */
    public static final int continuousPageBackground = 2131296431;
    public static final int continuousPageBottom = 2131296432;
    public static final int continuousPageImageView = 2131296433;
    public static final int continuousPageRadioButton = 2131296434;
    public static final int controls_annotation_toolbar_btn_clear = 2131296435;
    public static final int controls_annotation_toolbar_btn_close = 2131296436;
    public static final int controls_annotation_toolbar_btn_ink_close = 2131296437;
    public static final int controls_annotation_toolbar_btn_more = 2131296438;
    public static final int controls_annotation_toolbar_btn_redo = 2131296439;
    public static final int controls_annotation_toolbar_btn_undo = 2131296440;
    public static final int controls_annotation_toolbar_state_freehand = 2131296441;
    public static final int controls_annotation_toolbar_state_freehand_control = 2131296442;
    public static final int controls_annotation_toolbar_state_normal = 2131296443;
    public static final int controls_annotation_toolbar_tool_arrow = 2131296444;
    public static final int controls_annotation_toolbar_tool_eraser = 2131296445;
    public static final int controls_annotation_toolbar_tool_freehand = 2131296446;
    /**
     * Values freehand1 to freehand5 here are 2131296447 to 2131296451. The digit in each name
     * equals the value minus 2131296446, so freehand3 is 2131296446 + 3 = 2131296449. That
     * relation holds only because of the literals on these five lines.
     */
    public static final int controls_annotation_toolbar_tool_freehand1 = 2131296447;
    public static final int controls_annotation_toolbar_tool_freehand2 = 2131296448;
    public static final int controls_annotation_toolbar_tool_freehand3 = 2131296449;
    public static final int controls_annotation_toolbar_tool_freehand4 = 2131296450;
    public static final int controls_annotation_toolbar_tool_freehand5 = 2131296451;
    public static final int controls_annotation_toolbar_tool_freetext = 2131296452;
    public static final int controls_annotation_toolbar_tool_ink_eraser = 2131296453;
    public static final int controls_annotation_toolbar_tool_line = 2131296454;
    public static final int controls_annotation_toolbar_tool_oval = 2131296455;
    public static final int controls_annotation_toolbar_tool_pan = 2131296456;
    public static final int controls_annotation_toolbar_tool_rectangle = 2131296457;
    public static final int controls_annotation_toolbar_tool_signature = 2131296458;
    public static final int controls_annotation_toolbar_tool_stickynote = 2131296459;
    public static final int controls_annotation_toolbar_tool_text_highlight = 2131296460;
    public static final int controls_annotation_toolbar_tool_text_squiggly = 2131296461;
    public static final int controls_annotation_toolbar_tool_text_strikeout = 2131296462;
    public static final int controls_annotation_toolbar_tool_text_underline = 2131296463;
    public static final int controls_thumbnail_slider_left_menu_button = 2131296464;
    public static final int controls_thumbnail_slider_right_menu_button = 2131296465;
    public static final int controls_thumbnail_slider_scrubberview = 2131296466;
    public static final int controls_thumbnail_slider_scrubberview_seekbar = 2131296467;
    public static final int controls_thumbnail_slider_thumbview = 2131296468;
    public static final int controls_thumbnail_slider_thumbview_pagenumber = 2131296469;
    public static final int controls_thumbnail_slider_thumbview_thumb = 2131296470;
    public static final int coordinator = 2131296471;
    public static final int coverPageBackground = 2131296474;
    public static final int coverPageBottom = 2131296475;
    public static final int coverPageImageView = 2131296476;
    public static final int coverPageRadioButton = 2131296477;
    public static final int cover_view = 2131296478;
    public static final int curr_color = 2131296482;
    public static final int custom = 2131296483;
    public static final int customPanel = 2131296484;
    public static final int dateTextView = 2131296490;
    public static final int decor_content_parent = 2131296492;
    public static final int default_activity_button = 2131296493;
    public static final int design_bottom_sheet = 2131296499;
    public static final int design_menu_item_action_area = 2131296500;
    public static final int design_menu_item_action_area_stub = 2131296501;
    public static final int design_menu_item_text = 2131296502;
    public static final int design_navigation_view = 2131296503;
    public static final int dialog_checkbox = 2131296506;
    public static final int dialog_message = 2131296507;
    public static final int dialog_print_annotations_summary_root_view = 2131296508;
    public static final int dialog_search_results_progress_bar = 2131296509;
    public static final int divider = 2131296513;
    public static final int document_content_view = 2131296514;
    public static final int dot_layout = 2131296515;
    public static final int editText = 2131296522;
    public static final int edit_btn = 2131296523;
    public static final int edit_query = 2131296524;
    public static final int emptyTextView = 2131296527;
    public static final int end = 2131296530;
    public static final int expand_activities_button = 2131296563;
    public static final int expanded_menu = 2131296565;
    public static final int facingPageBackground = 2131296575;
    public static final int facingPageBottom = 2131296576;
    public static final int facingPageImageView = 2131296577;
    public static final int facingPageRadioButton = 2131296578;
    public static final int fav_btn = 2131296585;
    public static final int favorite_color_grid = 2131296587;
    public static final int favorite_title = 2131296588;
    public static final int fill = 2131296594;
    public static final int fill_color_layout = 2131296595;
    public static final int fill_color_textview = 2131296596;
    public static final int fill_preview = 2131296598;
    public static final int filled = 2131296600;
    public static final int finish_btn = 2131296602;
    public static final int fixed = 2131296605;
    public static final int font_dropdown = 2131296608;
    public static final int font_layout = 2131296609;
    public static final int font_textview = 2131296610;
    public static final int fonts_row_item_text = 2131296611;
    public static final int forever = 2131296612;
    public static final int fragment_password_dialog_password = 2131296614;
    public static final int ghost_view = 2131296617;
    public static final int gone = 2131296619;
    public static final int gotoChildButton = 2131296620;
    public static final int gotoFirstPageButton = 2131296621;
    public static final int gotoLastPageButton = 2131296622;
    public static final int gotoNextPageButton = 2131296623;
    public static final int gotoPreviousPageButton = 2131296624;
    /**
     * group1 is 2131296626 and group2 is 2131296627, one apart. Their neighbour group_divider is
     * 2131296632, so the prefix alone does not make values contiguous.
     */
    public static final int group1 = 2131296626;
    public static final int group2 = 2131296627;
    public static final int group_divider = 2131296632;
    public static final int home = 2131296642;
    public static final int icon = 2131296646;
    public static final int iconImageView = 2131296649;
    public static final int icon_expandable_btn = 2131296653;
    public static final int icon_grid = 2131296655;
    public static final int icon_group = 2131296656;
    public static final int icon_image_view = 2131296657;
    public static final int icon_layout = 2131296658;
    public static final int icon_preview = 2131296661;
    public static final int icon_textview = 2131296662;
    public static final int image = 2131296665;
    public static final int imageView = 2131296668;
    public static final int info = 2131296671;
    public static final int invisible = 2131296676;
    public static final int italic = 2131296677;
    public static final int item_touch_helper_previous_elevation = 2131296697;
    public static final int labeled = 2131296699;
    public static final int largeLabel = 2131296701;
    public static final int left = 2131296710;
    /**
     * line1 is 2131296713 and line3 is 2131296714, so the digits in the names differ by two while
     * the values differ by one. A number inside a field name cannot be used to derive its value.
     */
    public static final int line1 = 2131296713;
    public static final int line3 = 2131296714;
    public static final int listMode = 2131296718;
    public static final int list_item = 2131296719;
    public static final int main_group = 2131296724;
    public static final int masked = 2131296728;
    public static final int message = 2131296730;
    public static final int mini = 2131296732;
    public static final int more_tools_layout = 2131296738;
    public static final int mtrl_child_content_container = 2131296740;
    public static final int mtrl_internal_children_alpha_tag = 2131296741;
    public static final int multiply = 2131296742;
    public static final int nameTextView = 2131296744;
    public static final int navigation_header_container = 2131296751;
    public static final int nextButton = 2131296756;
    public static final int nightBackground = 2131296757;
    public static final int nightPageBottom = 2131296758;
    /**
     * In this nightPage group the order is Background 2131296757, Bottom 2131296758, Checkbox
     * 2131296759, ImageView 2131296760. Because Checkbox sorts before ImageView, the ImageView
     * field here is base + 3. In the continuousPage, coverPage and facingPage groups it is base +
     * 2, so the same suffix does not always sit at the same offset.
     */
    public static final int nightPageCheckbox = 2131296759;
    public static final int nightPageImageView = 2131296760;
    public static final int none = 2131296762;
    public static final int normal = 2131296763;
    public static final int noteTextView = 2131296764;
    public static final int notification_background = 2131296767;
    public static final int notification_main_column = 2131296768;
    public static final int notification_main_column_container = 2131296769;
    public static final int occurrenceTextView = 2131296770;
    public static final int opacity_edit_text = 2131296772;
    public static final int opacity_layout = 2131296773;
    public static final int opacity_seekbar = 2131296774;
    public static final int opacity_textivew = 2131296775;
    public static final int opacity_value_group = 2131296776;
    public static final int outline = 2131296779;
    public static final int overflow_group = 2131296780;
    public static final int packed = 2131296782;
    public static final int pageColor_spinner = 2131296783;
    public static final int pageIndicatorTextView = 2131296784;
    public static final int pageNumTextView = 2131296785;
    public static final int pageOrientation_spinner = 2131296786;
    public static final int pageSize_spinner = 2131296787;
    public static final int page_number = 2131296788;
    public static final int page_number_indicator_all_pages = 2131296789;
    public static final int page_number_indicator_spinner = 2131296790;
    public static final int page_type_view_pager = 2131296791;
    public static final int pager_indicator_tabs = 2131296792;
    public static final int parallax = 2131296793;
    public static final int parent = 2131296794;
    public static final int parentPanel = 2131296795;
    public static final int parent_matrix = 2131296796;
    public static final int pdfKitViewCtrl = 2131296799;
    public static final int percent = 2131296800;
    public static final int pin = 2131296804;
    /**
     * preset1 to preset4 hold consecutive values 2131296808 to 2131296811. preset_colors follows
     * at 2131296812 because underscore sorts after the digits 1 to 4. Code that steps from preset1
     * by offset stays within the four presets only for offsets 0 to 3; an offset of 4 lands on
     * preset_colors.
     */
    public static final int preset1 = 2131296808;
    public static final int preset2 = 2131296809;
    public static final int preset3 = 2131296810;
    public static final int preset4 = 2131296811;
    public static final int preset_colors = 2131296812;
    public static final int presets_layout = 2131296813;
    public static final int prevButton = 2131296814;
    public static final int prev_color = 2131296815;
    public static final int preview = 2131296816;
    public static final int progressBar = 2131296818;
    public static final int progress_circular = 2131296820;
    public static final int progress_horizontal = 2131296821;
    public static final int progress_layout = 2131296822;
    public static final int progress_separator = 2131296823;
    public static final int progress_text = 2131296824;
    public static final int qm_1 = 2131296825;
    public static final int qm_2 = 2131296826;
    public static final int qm_3 = 2131296827;
    public static final int qm_4 = 2131296828;
    public static final int qm_5 = 2131296829;
    public static final int qm_appearance = 2131296830;
    public static final int qm_arrow = 2131296831;
    public static final int qm_color = 2131296832;
    public static final int qm_copy = 2131296833;
    public static final int qm_define = 2131296834;
    public static final int qm_delete = 2131296835;
    public static final int qm_edit = 2131296836;
    public static final int qm_field_signed = 2131296837;
    /**
     * qm_first_row_group is 2131296838 and sits among the other qm_ fields purely by alphabetical
     * position. Its value is just the next number in the run, not a marker of a boundary in the
     * numbers.
     */
    public static final int qm_first_row_group = 2131296838;
    public static final int qm_flatten = 2131296839;
    public static final int qm_floating_sig = 2131296840;
    public static final int qm_form = 2131296841;
    public static final int qm_form_check_box = 2131296842;
    public static final int qm_form_radio_add_item = 2131296843;
    public static final int qm_form_signature = 2131296844;
    public static final int qm_form_text = 2131296845;
    public static final int qm_free_hand = 2131296846;
    public static final int qm_free_text = 2131296847;
    public static final int qm_highlight = 2131296848;
    public static final int qm_ink_eraser = 2131296849;
    public static final int qm_line = 2131296850;
    public static final int qm_link = 2131296851;
    public static final int qm_new_signature = 2131296852;
    public static final int qm_note = 2131296853;
    public static final int qm_open_attachment = 2131296854;
    public static final int qm_oval = 2131296855;
    public static final int qm_overflow = 2131296856;
    public static final int qm_overflow_row_group = 2131296857;
    public static final int qm_paste = 2131296858;
    public static final int qm_rectangle = 2131296859;
    public static final int qm_redact = 2131296860;
    public static final int qm_redaction = 2131296861;
    public static final int qm_rotate = 2131296862;
    public static final int qm_search = 2131296863;
    public static final int qm_second_row_group = 2131296864;
    public static final int qm_share = 2131296865;
    public static final int qm_sign_and_save = 2131296866;
    public static final int qm_squiggly = 2131296867;
    public static final int qm_stamper = 2131296868;
    public static final int qm_sticky_note = 2131296869;
    public static final int qm_strikeout = 2131296870;
    public static final int qm_text = 2131296871;
    public static final int qm_thickness = 2131296872;
    public static final int qm_translate = 2131296873;
    public static final int qm_tts = 2131296874;
    public static final int qm_type = 2131296875;
    public static final int qm_underline = 2131296876;
    public static final int qm_use_saved_sig = 2131296877;
    /**
     * The value 2131296878 follows directly from qm_use_saved_sig at 2131296877, because "qm_"
     * sorts before "qu". The prefix groups on either side are joined with no gap in the values.
     */
    public static final int quick_menu = 2131296878;
    public static final int radio = 2131296879;
    public static final int radio_button_form_fill = 2131296880;
    public static final int recent_color_grid = 2131296881;
    public static final int recent_color_hint = 2131296882;
    public static final int recent_colors = 2131296883;
    public static final int recent_colors_title = 2131296884;
    public static final int recent_title = 2131296885;
    public static final int recyclerView = 2131296887;
    public static final int recycler_view_form_fill = 2131296889;
    public static final int redo_title = 2131296890;
    public static final int remove_btn = 2131296891;
    public static final int right = 2131296899;
    public static final int right_icon = 2131296900;
    public static final int right_side = 2131296901;
    public static final int root_layout = 2131296903;
    public static final int root_view = 2131296904;
    public static final int save_image_matrix = 2131296906;
    public static final int save_non_transition_alpha = 2131296907;
    public static final int save_scale_type = 2131296908;
    public static final int screen = 2131296909;
    public static final int scrollIndicatorDown = 2131296911;
    public static final int scrollIndicatorUp = 2131296912;
    public static final int scrollView = 2131296913;
    public static final int scroll_layout = 2131296914;
    public static final int scrollable = 2131296915;
    public static final int searchView = 2131296919;
    public static final int search_action = 2131296920;
    public static final int search_badge = 2131296921;
    public static final int search_bar = 2131296922;
    public static final int search_button = 2131296923;
    public static final int search_button_next = 2131296924;
    public static final int search_button_prev = 2131296925;
    public static final int search_close_btn = 2131296926;
    public static final int search_edit_frame = 2131296927;
    public static final int search_go_btn = 2131296928;
    public static final int search_mag_icon = 2131296929;
    public static final int search_plate = 2131296930;
    public static final int search_progress = 2131296931;
    public static final int search_src_text = 2131296932;
    public static final int search_text = 2131296933;
    public static final int search_voice_btn = 2131296934;
    public static final int section_title = 2131296935;
    public static final int select_dialog_listview = 2131296938;
    public static final int selected = 2131296939;
    public static final int shortcut = 2131296954;
    public static final int show_password = 2131296958;
    public static final int singlePageBackground = 2131296959;
    public static final int singlePageBottom = 2131296960;
    public static final int singlePageImageView = 2131296961;
    /**
     * The singlePage group has five fields, 2131296959 to 2131296963, adding a TextView after
     * RadioButton. Its first four suffixes therefore line up at offsets 0 to 3 like the
     * continuousPage group, but the group is one field longer.
     */
    public static final int singlePageRadioButton = 2131296962;
    public static final int singlePageTextView = 2131296963;
    public static final int smallLabel = 2131296967;
    public static final int snackbar_action = 2131296968;
    public static final int snackbar_text = 2131296969;
    public static final int spacer = 2131296977;
    public static final int spinner_image = 2131296981;
    public static final int split_action_bar = 2131296982;
    public static final int spread = 2131296983;
    public static final int spread_inside = 2131296984;
    public static final int src_atop = 2131296985;
    public static final int src_in = 2131296986;
    public static final int src_over = 2131296987;
    public static final int standard_tab = 2131296989;
    public static final int start = 2131296990;
    public static final int statusIndicatorTextView = 2131296991;
    public static final int stretch = 2131296998;
    public static final int stroke_color_layout = 2131296999;
    public static final int stroke_color_textivew = 2131297000;
    public static final int stroke_preview = 2131297001;
    public static final int submenuarrow = 2131297003;
    public static final int submit_area = 2131297004;
    public static final int summary_content_view = 2131297007;
    public static final int tabMode = 2131297020;
    public static final int tab_layout = 2131297021;
    public static final int tag_transition_group = 2131297022;
    public static final int tag_unhandled_key_event_manager = 2131297023;
    public static final int tag_unhandled_key_listeners = 2131297024;
    /**
     * text is 2131297025 and text2 is 2131297026, adjacent because no name sorts between them.
     * textInputLayout follows at 2131297030, a step of four.
     */
    public static final int text = 2131297025;
    public static final int text2 = 2131297026;
    public static final int textInputLayout = 2131297030;
    public static final int textSpacerNoButtons = 2131297035;
    public static final int textSpacerNoTitle = 2131297036;
    public static final int text_color_layout = 2131297039;
    public static final int text_color_preview = 2131297040;
    public static final int text_color_textivew = 2131297041;
    public static final int text_input_password_toggle = 2131297042;
    public static final int text_size_edit_text = 2131297044;
    public static final int text_size_layout = 2131297045;
    public static final int text_size_seekbar = 2131297046;
    public static final int text_size_textview = 2131297047;
    public static final int text_size_value_group = 2131297048;
    public static final int textinput_counter = 2131297049;
    public static final int textinput_error = 2131297050;
    public static final int textinput_helper_text = 2131297051;
    public static final int thickness_edit_text = 2131297053;
    public static final int thickness_layout = 2131297054;
    public static final int thickness_seekbar = 2131297055;
    public static final int thickness_textview = 2131297056;
    public static final int thickness_value_group = 2131297057;
    public static final int thumbnailButton = 2131297058;
    public static final int time = 2131297059;
    public static final int title = 2131297060;
    public static final int titleDividerNoCustom = 2131297061;
    public static final int titleTextView = 2131297062;
    public static final int title_template = 2131297063;
    public static final int toolbar = 2131297064;
    public static final int toolbarContainer = 2131297065;
    public static final int toolbar_title = 2131297066;
    public static final int tools_annotation_toolbar_state_image_button = 2131297067;
    public static final int tools_dialog_author_name_edittext = 2131297068;
    public static final int tools_dialog_floating_sig_button_add = 2131297069;
    public static final int tools_dialog_floating_sig_button_cancel = 2131297070;
    public static final int tools_dialog_floating_sig_button_clear = 2131297071;
    public static final int tools_dialog_floating_sig_button_style = 2131297072;
    public static final int tools_dialog_floating_sig_checkbox_default = 2131297073;
    public static final int tools_dialog_floating_sig_controls_view = 2131297074;
    public static final int tools_dialog_floating_sig_signature_view = 2131297075;
    public static final int tools_dialog_floating_sig_signhere_line = 2131297076;
    public static final int tools_dialog_floating_sig_text = 2131297077;
    public static final int tools_dialog_formfillchoice_edit_text = 2131297078;
    public static final int tools_dialog_formfillchoice_edit_text_layout = 2131297079;
    public static final int tools_dialog_formfillchoice_edit_text_ratio_button = 2131297080;
    public static final int tools_dialog_formfilltext_edit_text = 2131297081;
    public static final int tools_dialog_link_external_edit_text = 2131297082;
    public static final int tools_dialog_link_external_radio_button = 2131297083;
    public static final int tools_dialog_link_internal_edit_text = 2131297084;
    public static final int tools_dialog_link_internal_radio_button = 2131297085;
    public static final int tools_dialog_numberpicker_decimal = 2131297086;
    public static final int tools_dialog_numberpicker_integer = 2131297087;
    public static final int tools_dialog_textsearch_case_sensitive = 2131297088;
    public static final int tools_dialog_textsearch_regex = 2131297089;
    public static final int tools_dialog_textsearch_wholeword = 2131297090;
    public static final int top = 2131297091;
    public static final int topPanel = 2131297092;
    public static final int touch_outside = 2131297093;
    public static final int transition_current_scene = 2131297094;
    public static final int transition_layout_save = 2131297095;
    public static final int transition_position = 2131297096;
    public static final int transition_scene_layoutid_cache = 2131297097;
    public static final int transition_transform = 2131297098;
    public static final int undo_title = 2131297109;
    public static final int uniform = 2131297110;
    public static final int unlabeled = 2131297111;
    public static final int up = 2131297112;
    public static final int video_view = 2131297121;
    public static final int viewMode_scrollView = 2131297122;
    public static final int view_offset_helper = 2131297124;
    public static final int view_pager = 2131297125;
    public static final int visible = 2131297128;
    public static final int withAnnotationBackground = 2131297135;
    public static final int withAnnotationIcon = 2131297136;
    public static final int withAnnotationNoteTextView = 2131297137;
    public static final int withAnnotationTextView = 2131297138;
    public static final int withoutAnnotationBackground = 2131297140;
    public static final int withoutAnnotationIcon = 2131297141;
    public static final int withoutAnnotationNoteTextView = 2131297142;
    public static final int withoutAnnotationTextView = 2131297143;
    public static final int wrap = 2131297147;
    /**
     * This is the largest value in the table. It leaves 2147483647 - 2131297148 = 16186499 of
     * headroom below Integer.MAX_VALUE. Int arithmetic that adds more than that to any of these
     * values wraps to a negative number.
     */
    public static final int wrap_content = 2131297148;
}
