/*
 * Holds int layout ids as public constants. Fields given a literal are compile-time constants that
 * javac copies into every class using them, so changing one only takes effect once those classes
 * are recompiled. vizu_media_viewer is instead read from this class at run time.
 */
package app.player.res;

public final class LayoutIds {

    public static final int exo_list_divider = 2131492948;

    public static final int exo_playback_control_view = 2131492949;

    public static final int exo_player_control_view = 2131492950;

    public static final int exo_player_view = 2131492951;

    public static final int exo_simple_player_view = 2131492952;

    public static final int exo_track_selection_dialog = 2131492953;

    public static final int notification_action = 2131492992;

    public static final int notification_action_tombstone = 2131492993;

    public static final int notification_media_action = 2131492994;

    public static final int notification_media_cancel_action = 2131492995;

    public static final int notification_template_big_media = 2131492996;

    public static final int notification_template_big_media_custom = 2131492997;

    public static final int notification_template_big_media_narrow = 2131492998;

    public static final int notification_template_big_media_narrow_custom = 2131492999;

    public static final int notification_template_custom_big = 2131493000;

    public static final int notification_template_icon_group = 2131493001;

    public static final int notification_template_lines_media = 2131493002;

    public static final int notification_template_media = 2131493003;

    public static final int notification_template_media_custom = 2131493004;

    public static final int notification_template_part_chronometer = 2131493005;

    public static final int notification_template_part_time = 2131493006;

    /**
     * The vizu_ fields run from 2131493089 to 2131493091 in declaration order, continuing the
     * ascending order that holds across the whole class.
     */
    public static final int vizu_media_controller = 2131493089;

    public static final int vizu_media_player = 2131493090;

    // Assigned in the static block, so not a compile-time constant.
    public static final int vizu_media_viewer;

    static {
        // Because it is assigned here, this value cannot serve as a switch case label or an
        // annotation argument, unlike the literal fields above.
        vizu_media_viewer = 2131493091;
    }

}
