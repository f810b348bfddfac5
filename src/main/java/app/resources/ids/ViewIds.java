/*
 * Maps names to integer identifiers through 189 public static final int fields with literal
 * values. The values rise strictly from 2131296276 at the top to 2131297148 at the bottom, so no
 * two names share a number. The fields are compile-time constants that the Java compiler inlines
 * into any class that reads them, so an edited value reaches other classes only when those are
 * recompiled. The class holds no mutable state and has no methods, and it is read purely through
 * its static fields.
 */
package app.resources.ids;

/**
 * Final, with no declared constructor, so the default public one exists but any instance would be
 * empty. Because the fields are plain int, a caller can pass a StringIds constant where one of
 * these is expected without a compile error. The two sets never overlap, since every value here is
 * at most 2131297148 and every StringIds value is at least 2131820544.
 */
public final class ViewIds {
    /**
     * action_bar through action_context_bar form nine consecutive values, 2131296276 to
     * 2131296284. The next field, action_divider, skips to 2131296286, and no field in this class
     * holds a number skipped in this way.
     */
    public static final int action_bar = 2131296276;
    public static final int action_bar_activity_content = 2131296277;
    public static final int action_bar_container = 2131296278;
    public static final int action_bar_root = 2131296279;
    public static final int action_bar_spinner = 2131296280;
    public static final int action_bar_subtitle = 2131296281;
    public static final int action_bar_title = 2131296282;
    public static final int action_container = 2131296283;
    public static final int action_context_bar = 2131296284;
    public static final int action_divider = 2131296286;
    public static final int action_image = 2131296289;
    /**
     * action_menu_divider to action_mode_close_button run from 2131296292 to 2131296296 without
     * gaps, and then action_text resumes at 2131296300.
     */
    public static final int action_menu_divider = 2131296292;
    public static final int action_menu_presenter = 2131296293;
    public static final int action_mode_bar = 2131296294;
    public static final int action_mode_bar_stub = 2131296295;
    public static final int action_mode_close_button = 2131296296;
    public static final int action_text = 2131296300;
    public static final int actions = 2131296302;
    public static final int activity_chooser_view_content = 2131296305;
    public static final int add = 2131296306;
    public static final int advancedSettings = 2131296316;
    public static final int advancedSettingsArrow = 2131296317;
    public static final int alertTitle = 2131296320;
    public static final int async = 2131296334;
    public static final int auto = 2131296338;
    public static final int blocking = 2131296347;
    public static final int bottom = 2131296348;
    public static final int buttonPanel = 2131296353;
    public static final int center = 2131296377;
    public static final int checkbox = 2131296387;
    public static final int chronometer = 2131296388;
    public static final int container = 2131296420;
    public static final int content = 2131296428;
    public static final int contentPanel = 2131296430;
    public static final int coordinator = 2131296471;
    public static final int custom = 2131296483;
    public static final int customPanel = 2131296484;
    public static final int decor_content_parent = 2131296492;
    public static final int default_activity_button = 2131296493;
    public static final int design_bottom_sheet = 2131296499;
    public static final int design_menu_item_action_area = 2131296500;
    public static final int design_menu_item_action_area_stub = 2131296501;
    public static final int design_menu_item_text = 2131296502;
    public static final int design_navigation_view = 2131296503;
    public static final int dialogButtons = 2131296505;
    public static final int edit_query = 2131296524;
    public static final int end = 2131296530;
    public static final int expand_activities_button = 2131296563;
    public static final int expanded_menu = 2131296565;
    public static final int extraBtn = 2131296567;
    public static final int fill = 2131296594;
    public static final int filled = 2131296600;
    public static final int fixed = 2131296605;
    public static final int forever = 2131296612;
    public static final int ghost_view = 2131296617;
    public static final int gone = 2131296619;
    public static final int group_divider = 2131296632;
    public static final int helpButton = 2131296641;
    public static final int home = 2131296642;
    public static final int icon = 2131296646;
    public static final int icon_group = 2131296656;
    public static final int image = 2131296665;
    public static final int include = 2131296669;
    public static final int info = 2131296671;
    /**
     * inputLayout is 2131296674 and invisible is 2131296676, two apart, while invisible and italic
     * are adjacent. The distance between neighbours varies across the file, so a value cannot be
     * worked out from its position.
     */
    public static final int inputLayout = 2131296674;
    public static final int invisible = 2131296676;
    public static final int italic = 2131296677;
    public static final int item_touch_helper_previous_elevation = 2131296697;
    public static final int ivEmptyView = 2131296698;
    public static final int labeled = 2131296699;
    public static final int largeLabel = 2131296701;
    public static final int left = 2131296710;
    /**
     * line1 and line3 hold adjacent values, 2131296713 and 2131296714, so the digits in the names
     * do not track the numbers. Look a constant up by its name rather than by arithmetic on
     * another one.
     */
    public static final int line1 = 2131296713;
    public static final int line3 = 2131296714;
    public static final int listMode = 2131296718;
    public static final int list_item = 2131296719;
    public static final int loginButton = 2131296722;
    public static final int masked = 2131296728;
    public static final int message = 2131296730;
    public static final int mini = 2131296732;
    /**
     * These three fields, mtrl_child_content_container, mtrl_internal_children_alpha_tag and
     * multiply, are consecutive from 2131296740 to 2131296742. The three notification_ fields
     * below are also consecutive, from 2131296767 to 2131296769.
     */
    public static final int mtrl_child_content_container = 2131296740;
    public static final int mtrl_internal_children_alpha_tag = 2131296741;
    public static final int multiply = 2131296742;
    public static final int navigation_header_container = 2131296751;
    public static final int negativeBtn = 2131296753;
    public static final int none = 2131296762;
    public static final int normal = 2131296763;
    public static final int notification_background = 2131296767;
    public static final int notification_main_column = 2131296768;
    public static final int notification_main_column_container = 2131296769;
    public static final int outline = 2131296779;
    public static final int packed = 2131296782;
    /**
     * parallax, parent, parentPanel and parent_matrix run from 2131296793 to 2131296796, one apart
     * each.
     */
    public static final int parallax = 2131296793;
    public static final int parent = 2131296794;
    public static final int parentPanel = 2131296795;
    public static final int parent_matrix = 2131296796;
    public static final int percent = 2131296800;
    public static final int pin = 2131296804;
    public static final int positiveBtn = 2131296807;
    public static final int progress = 2131296817;
    /**
     * progress is 2131296817 and progressBar is 2131296818, but progress_circular is 2131296820.
     * The run therefore breaks after progressBar even though the names keep the same prefix.
     */
    public static final int progressBar = 2131296818;
    public static final int progress_circular = 2131296820;
    public static final int progress_horizontal = 2131296821;
    public static final int radio = 2131296879;
    /**
     * The five retry fields take 2131296893 to 2131296897. right, at 2131296899, then starts a
     * further run of four that ends with rootView at 2131296902.
     */
    public static final int retryButton = 2131296893;
    public static final int retryImageView = 2131296894;
    public static final int retrySubTextView = 2131296895;
    public static final int retryTextView = 2131296896;
    public static final int retryView = 2131296897;
    public static final int right = 2131296899;
    public static final int right_icon = 2131296900;
    public static final int right_side = 2131296901;
    public static final int rootView = 2131296902;
    public static final int save_image_matrix = 2131296906;
    public static final int save_non_transition_alpha = 2131296907;
    public static final int save_scale_type = 2131296908;
    public static final int screen = 2131296909;
    public static final int scrollIndicatorDown = 2131296911;
    public static final int scrollIndicatorUp = 2131296912;
    public static final int scrollView = 2131296913;
    public static final int scrollable = 2131296915;
    /**
     * The search_ values are not contiguous: search_button at 2131296923 is followed by
     * search_close_btn at 2131296926, and search_src_text at 2131296932 is followed by
     * search_voice_btn at 2131296934.
     */
    public static final int search_badge = 2131296921;
    public static final int search_bar = 2131296922;
    public static final int search_button = 2131296923;
    public static final int search_close_btn = 2131296926;
    public static final int search_edit_frame = 2131296927;
    public static final int search_go_btn = 2131296928;
    public static final int search_mag_icon = 2131296929;
    public static final int search_plate = 2131296930;
    public static final int search_src_text = 2131296932;
    public static final int search_voice_btn = 2131296934;
    public static final int select_dialog_listview = 2131296938;
    public static final int selected = 2131296939;
    public static final int serverEditText = 2131296940;
    public static final int serverLayout = 2131296941;
    public static final int serverTextLayout = 2131296942;
    public static final int shortcut = 2131296954;
    public static final int smallLabel = 2131296967;
    public static final int snackbar_action = 2131296968;
    public static final int snackbar_text = 2131296969;
    public static final int spacer = 2131296977;
    public static final int split_action_bar = 2131296982;
    /**
     * spread through src_over are five consecutive values, 2131296983 to 2131296987.
     */
    public static final int spread = 2131296983;
    public static final int spread_inside = 2131296984;
    public static final int src_atop = 2131296985;
    public static final int src_in = 2131296986;
    public static final int src_over = 2131296987;
    public static final int start = 2131296990;
    public static final int stretch = 2131296998;
    public static final int submenuarrow = 2131297003;
    public static final int submit_area = 2131297004;
    public static final int subtitle = 2131297005;
    public static final int tabMode = 2131297020;
    /**
     * The three tag_ fields, together with text and text2, form a run from 2131297022 to
     * 2131297026.
     */
    public static final int tag_transition_group = 2131297022;
    public static final int tag_unhandled_key_event_manager = 2131297023;
    public static final int tag_unhandled_key_listeners = 2131297024;
    public static final int text = 2131297025;
    public static final int text2 = 2131297026;
    public static final int textInputLayoutsContainer = 2131297032;
    public static final int textSpacerNoButtons = 2131297035;
    public static final int textSpacerNoTitle = 2131297036;
    public static final int text_input_password_toggle = 2131297042;
    public static final int textinput_counter = 2131297049;
    public static final int textinput_error = 2131297050;
    public static final int textinput_helper_text = 2131297051;
    public static final int time = 2131297059;
    public static final int title = 2131297060;
    public static final int titleDividerNoCustom = 2131297061;
    public static final int title_template = 2131297063;
    /**
     * top through transition_transform are eight consecutive values, 2131297091 to 2131297098. The
     * two tvEmptyView fields that follow resume at 2131297101.
     */
    public static final int top = 2131297091;
    public static final int topPanel = 2131297092;
    public static final int touch_outside = 2131297093;
    public static final int transition_current_scene = 2131297094;
    public static final int transition_layout_save = 2131297095;
    public static final int transition_position = 2131297096;
    public static final int transition_scene_layoutid_cache = 2131297097;
    public static final int transition_transform = 2131297098;
    public static final int tvEmptyView = 2131297101;
    public static final int tvEmptyViewTitle = 2131297102;
    public static final int uniform = 2131297110;
    public static final int unlabeled = 2131297111;
    public static final int up = 2131297112;
    public static final int view_offset_helper = 2131297124;
    public static final int visible = 2131297128;
    public static final int webViewLogin = 2131297131;
    /**
     * workspaceEditText and workspaceTextLayout are adjacent at 2131297144 and 2131297145. wrap
     * and wrap_content close the class at 2131297147 and 2131297148, its largest value, which
     * still fits within the positive int range.
     */
    public static final int workspaceEditText = 2131297144;
    public static final int workspaceTextLayout = 2131297145;
    public static final int wrap = 2131297147;
    public static final int wrap_content = 2131297148;
}
