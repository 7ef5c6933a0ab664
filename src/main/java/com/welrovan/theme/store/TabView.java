package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A page of the store's tabs. The hosting activity drives it: initialize once, start when it
 * shows, reload when the themes change, release when the activity goes.
 */
public class TabView extends FrameLayout {

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void initialize(Bundle savedInstanceState) {
    }

    protected void start() {
    }

    public void reload() {
    }

    protected void release() {
    }

    public void setThemePackage(String packageName) {
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
