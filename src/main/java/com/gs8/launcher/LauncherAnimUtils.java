package com.gs8.launcher;

import android.animation.AnimatorSet;

public class LauncherAnimUtils {

    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }
}
