/*
 * Integer ids named after boolean resources; as compile-time constants, their values are copied
 * into each class that reads them.
 */
package app.ids;

public final class BoolIds {

	public static final int abc_action_bar_embed_tabs = 2131034112;
	public static final int abc_allow_stacked_button_bar = 2131034113;
	public static final int abc_config_actionMenuItemAllCaps = 2131034114;
	public static final int isTablet = 2131034117;
	public static final int mtrl_btn_textappearance_all_caps = 2131034119;

}
