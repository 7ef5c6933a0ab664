/*
 * Filters the activity's themes by tag on the looper it is given. Message 6 rebuilds
 * filteredThemes and then sends message 7 to the activity's handler.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.welrovan.theme.store.model.ThemeInfo;

final class ThemeFilterHandler extends Handler
{
  final NewThemeTabActivity activity;

  ThemeFilterHandler(NewThemeTabActivity newThemeTabActivity, Looper looper)
  {
    super(looper);
    this.activity = newThemeTabActivity;
  }
  
  public final void handleMessage(Message message)
  {
    if (message.what == 6)
    {
      List matches = new ArrayList();
      Iterator<ThemeInfo> iterator = this.activity.allThemes.iterator();
      while (iterator.hasNext())
      {
        ThemeInfo theme = (ThemeInfo)iterator.next();
        List<String> tags = theme.tags;
        int i = 0;
        // Counts the selected tags found on the theme; it matches only when the count equals the
        // selection size. With a,b selected, a theme tagged a,b,c matches and one tagged a does
        // not; an empty selection matches every theme.
        for (int j = 0; j < this.activity.selectedTags.size(); j++) {
          if (tags.contains((String)this.activity.selectedTags.get(j))) {
            i++;
          }
        }
        if (i == this.activity.selectedTags.size()) {
          matches.add(theme);
        }
      }
      // Matches are collected locally first, then replace filteredThemes in one step.
      this.activity.filteredThemes.clear();
      this.activity.filteredThemes.addAll(matches);
      Message doneMessage = Message.obtain();
      doneMessage.what = 7;
      this.activity.handler.sendMessage(doneMessage);
    }
  }
}
