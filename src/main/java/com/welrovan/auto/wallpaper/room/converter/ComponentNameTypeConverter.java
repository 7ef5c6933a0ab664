package com.welrovan.auto.wallpaper.room.converter;

import android.content.ComponentName;

/** A source's component, stored as its flattened name. */
public final class ComponentNameTypeConverter {

    public static String fromComponentName(ComponentName componentName) {
        return componentName == null ? null : componentName.flattenToShortString();
    }

    public static ComponentName toComponentName(String name) {
        return name == null ? null : ComponentName.unflattenFromString(name);
    }
}
