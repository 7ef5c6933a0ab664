package com.gs8.launcher;

import java.util.ArrayList;

/** The installed launchable apps, as the model last loaded them. */
public class AllAppsList {
    public final ArrayList<AppInfo> data = new ArrayList<>(42);
}
