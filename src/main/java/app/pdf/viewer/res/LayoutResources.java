/*
 * Holds integer identifiers for layouts, every value lying between 0x7f0d0000 and 0x7f0d001b.
 * pdfkit_viewer and pdfkit_note_dialog are blank finals that the static block assigns once, at
 * class initialization.
 */
package app.pdf.viewer.res;

public final class LayoutResources {
    /**
     * Because they are blank finals, these two cannot serve as switch case labels, unlike pan or
     * sig.
     */
    public static final int pdfkit_viewer;

    public static final int pdfkit_note_dialog;

    public static final int pan = 0x7f0d000d;

    public static final int text_select = 0x7f0d0019;


    public static final int annot_edit = 0x7f0d0000;

    public static final int annot_edit_text_markup = 0x7f0d0001;

    public static final int annot_signature = 0x7f0d0002;

    public static final int annot_simple_shape = 0x7f0d0003;

    public static final int tools_dialog_sticky_note_edition = 0x7f0d001b;

    public static final int sig = 0x7f0d0016;

    public static final int tools_dialog_sticky_note = 0x7f0d001a;

    /** Layout for the search toolbar. */
    public static final int controls_search_toolbar = 0x7f0d0005;

    // Assigned here rather than inline, so these are not compile-time constants.
    static {
        pdfkit_note_dialog = 0x7f0d0010;
        pdfkit_viewer = 0x7f0d0011;
    }
}
