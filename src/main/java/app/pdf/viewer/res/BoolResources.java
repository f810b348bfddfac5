package app.pdf.viewer.res;

public final class BoolResources {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    public static final int abc_allow_stacked_button_bar = 0x7f050001;

    public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;

    public static final int isTablet = 0x7f050005;

    public static final int mtrl_btn_textappearance_all_caps = 0x7f050007;

    /**
     * This is read from this class at run time, so it cannot serve as a switch case label.
     */
    public static final int pdfkit_is_tablet;

    // Assigned here rather than inline, so this is not a compile-time constant.
    static {
        pdfkit_is_tablet = 0x7f050008;
    }
}
