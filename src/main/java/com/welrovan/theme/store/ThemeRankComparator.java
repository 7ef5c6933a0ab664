/*
 * Orders themes newest first by lastModified: 200 against 100 returns -1, and equal times return
 * 0, so a sort puts recently modified themes at the front.
 */
package com.welrovan.theme.store;

import java.util.Comparator;

import com.welrovan.theme.store.model.ThemeInfo;

final class ThemeRankComparator implements Comparator
{
  final MineThemeView themeView;

  ThemeRankComparator(MineThemeView mineThemeView)
  {
    this.themeView = mineThemeView;
  }

  public final int compare(Object o1, Object o2)
  {
    o1 = (ThemeInfo)o1;
    o2 = (ThemeInfo)o2;
    if (((ThemeInfo)o1).lastModified > ((ThemeInfo)o2).lastModified) {
      return -1;
    }
    if (((ThemeInfo)o1).lastModified == ((ThemeInfo)o2).lastModified) {
      return 0;
    }
    return 1;
  }
}
