package com.gs8.launcher.widget;

import com.gs8.launcher.ItemInfo;

/** A widget on its way to the desktop, before it is bound. */
public class PendingAddWidgetInfo extends ItemInfo {
}
