package com.welrovan.theme.store;

@Deprecated
public final class ThemeActions2
{
	// 废弃不要用
	public static String uninstalledThemeAction
			= "action_uninstalled_theme";

}
