package com.gs8.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.gs8.launcher.dragndrop.DragLayer;
import com.welrovan.s8.galaxys.launcher.R;

public class Launcher extends Activity {

    private DragLayer mDragLayer;

    public static Launcher getLauncher(Context context) {
        if (context instanceof Launcher) {
            return (Launcher) context;
        }
        return (Launcher) ((ContextWrapper) context).getBaseContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }
}
