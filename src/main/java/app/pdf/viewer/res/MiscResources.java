package app.pdf.viewer.res;

public final class MiscResources {
    public static final int soldebex_smart_substitution = 0x7f100003;

    /**
     * Unlike its inline-valued neighbours, this is read from this class at run time rather than
     * copied into callers.
     */
    public static final int pdfnet;

    public static final int soldebex_layout_resources = 0x7f100002;

    public static final int stickynote_icons = 0x7f100004;

    // Assigned here rather than inline, so this is not a compile-time constant.
    static {
        pdfnet = 0x7f100001;
    }
}
