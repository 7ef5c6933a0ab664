/*
 * Holds action strings for installed and uninstalled themes; the uninstalled one is deprecated.
 */
package com.welrovan.theme.store;

public final class ThemeActions {
    public static String INSTALLED_THEME_ACTION = "action_installed_theme";

	// 废弃不要用
	@Deprecated
	public static String uninstalledThemeAction
			= "action_uninstalled_theme";
}
