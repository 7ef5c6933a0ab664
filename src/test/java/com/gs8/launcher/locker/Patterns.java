package com.gs8.launcher.locker;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.welrovan.s8.galaxys.launcher.R;

/** Draws a pattern on a screen's grid with the finger: dots 1 to 9, row by row. */
public final class Patterns {

    public static void draw(Activity screen, int... dots) {
        LockPatternView view = (LockPatternView) screen.findViewById(screen instanceof ChooseLockPattern
                ? R.id.lockPattern : R.id.unlockPattern);
        float cellWidth = view.getWidth() / 3f;
        float cellHeight = view.getHeight() / 3f;
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < dots.length; i++) {
            x = ((dots[i] - 1) % 3 + 0.5f) * cellWidth;
            y = ((dots[i] - 1) / 3 + 0.5f) * cellHeight;
            touch(view, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, time, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(LockPatternView view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
