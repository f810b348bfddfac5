/*
 * Integer ids named after layout resources, kept as compile-time constants; they ascend in
 * declaration order with gaps, for example pan at 2131558413 and sig at 2131558422.
 */
package app.ids;

public final class LayoutIds {

	public static final int annot_edit = 2131558400;
	public static final int annot_edit_text_markup = 2131558401;
	public static final int annot_signature = 2131558402;
	public static final int annot_simple_shape = 2131558403;
	public static final int controls_search_toolbar = 2131558405;
	public static final int pan = 2131558413;
	public static final int sig = 2131558422;
	public static final int text_select = 2131558425;
	public static final int tools_dialog_sticky_note = 2131558426;
	public static final int tools_dialog_sticky_note_edition = 2131558427;

}
