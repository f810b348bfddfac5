/*
 * Holds int view ids as public constants, with the literal fields listed in ascending value order.
 * Fields given a literal are compile-time constants that javac inlines into each using class, so a
 * changed value only takes effect after those classes are recompiled. The two fields assigned in
 * the static block, action and exoPlayerView, are instead read from this class at run time once it
 * is initialized.
 */
package app.player.res;

public final class ViewIds {
    /**
     * action0 is 2131296266, one above action's static-block value of 2131296265, so the two ids
     * are adjacent.
     */
    public static final int action0 = 2131296266;


    // Assigned in the static block, so not a compile-time constant.
    public static final int action;


    public static final int action_container = 2131296283;

    public static final int action_divider = 2131296286;

    public static final int action_image = 2131296289;

    public static final int action_text = 2131296300;

    public static final int actions = 2131296302;

    public static final int always = 2131296324;

    public static final int async = 2131296334;

    public static final int blocking = 2131296347;

    public static final int cancel_action = 2131296359;

    public static final int chronometer = 2131296388;

    /**
     * exoPlayerView, assigned later as 2131296538, falls between end_padder at 2131296534 and
     * exo_ad_overlay at 2131296539.
     */
    public static final int end_padder = 2131296534;

    // Assigned in the static block, so not a compile-time constant.
    public static final int exoPlayerView;

    /**
     * The exo_ fields run consecutively from 2131296539 to 2131296562 with no gaps, matching their
     * alphabetical declaration order.
     */
    public static final int exo_ad_overlay = 2131296539;

    public static final int exo_artwork = 2131296540;

    public static final int exo_buffering = 2131296541;

    public static final int exo_content_frame = 2131296542;

    public static final int exo_controller = 2131296543;

    public static final int exo_controller_placeholder = 2131296544;

    public static final int exo_duration = 2131296545;

    public static final int exo_error_message = 2131296546;

    public static final int exo_ffwd = 2131296547;

    public static final int exo_next = 2131296548;

    public static final int exo_overlay = 2131296549;

    public static final int exo_pause = 2131296550;

    public static final int exo_play = 2131296551;

    public static final int exo_position = 2131296552;

    public static final int exo_prev = 2131296553;

    public static final int exo_progress = 2131296554;

    public static final int exo_progress_placeholder = 2131296555;

    public static final int exo_repeat_toggle = 2131296556;

    public static final int exo_rew = 2131296557;

    public static final int exo_shuffle = 2131296558;

    public static final int exo_shutter = 2131296559;

    public static final int exo_subtitles = 2131296560;

    public static final int exo_track_selection_view = 2131296561;

    public static final int exo_vr = 2131296562;

    public static final int fill = 2131296594;

    public static final int fit = 2131296604;

    public static final int fixed_height = 2131296606;

    public static final int fixed_width = 2131296607;

    public static final int forever = 2131296612;

    public static final int icon = 2131296646;

    public static final int icon_group = 2131296656;

    public static final int info = 2131296671;

    public static final int italic = 2131296677;

    /**
     * line1 and line3 are consecutive ids, 2131296713 and 2131296714, with no line2 field between
     * them.
     */
    public static final int line1 = 2131296713;

    public static final int line3 = 2131296714;

    public static final int media_actions = 2131296729;

    public static final int never = 2131296755;

    public static final int none = 2131296762;

    public static final int normal = 2131296763;

    public static final int notification_background = 2131296767;

    public static final int notification_main_column = 2131296768;

    public static final int notification_main_column_container = 2131296769;

    public static final int play_pause = 2131296806;

    public static final int right_icon = 2131296900;

    public static final int right_side = 2131296901;

    public static final int spherical_view = 2131296978;

    public static final int status_bar_latest_event_content = 2131296992;

    public static final int surface_view = 2131297008;

    /**
     * The tag_ and text fields form one consecutive run from 2131297022 to 2131297026.
     */
    public static final int tag_transition_group = 2131297022;

    public static final int tag_unhandled_key_event_manager = 2131297023;

    public static final int tag_unhandled_key_listeners = 2131297024;

    public static final int text = 2131297025;

    public static final int text2 = 2131297026;

    public static final int texture_view = 2131297052;

    public static final int time = 2131297059;

    public static final int title = 2131297060;

    public static final int when_playing = 2131297133;

    public static final int zoom = 2131297149;

    static {
        // Since both values are assigned here, neither field can be a switch case label or an
        // annotation argument, and reading either one triggers initialization of ViewIds.
        action = 2131296265;
        exoPlayerView = 2131296538;
    }

}
