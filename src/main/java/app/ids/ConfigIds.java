/*
 * Integer config ids; stickynote_icons here has a different value from
 * ToolPresetIds.stickynote_icons, so import the intended class.
 */
package app.ids;

public final class ConfigIds {
	public static final int pdfnet = 2131755009;
	public static final int soldebex_layout_resources = 2131755010;
	public static final int soldebex_smart_substitution = 2131755011;
	public static final int stickynote_icons = 2131755012;
}
