package com.welrovan.sidebar;

import android.graphics.drawable.Drawable;

// An app in the list of ChooseAppsActivity.
final class AppItem {
    String name;
    Drawable icon;
    CharSequence packageName;
}
