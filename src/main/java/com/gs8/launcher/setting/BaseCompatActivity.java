/*
 * Adds a toolbar on top of every layout set through either setContentView overload and installs it
 * as the support action bar. Each overload lets the superclass set the layout, overlays the
 * inflated toolbar at the top of the same content container, then pushes the original layout down
 * by the toolbar height through its top margin so the two don't overlap. The home button is mapped
 * to back navigation.
 */
package com.gs8.launcher.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welrovan.s8.galaxys.launcher.R;

public class BaseCompatActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The decor view serves only as the parent for inflating with layout params;
        // addContentView attaches the toolbar afterwards.
        ViewGroup content = (ViewGroup) getWindow().getDecorView();
        View toolbar = LayoutInflater.from(this)
                .inflate(R.layout.base_compat_activity, content, false);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        // addContentView places the toolbar after the layout in the content container, so it is
        // drawn over it at the top.
        addContentView(toolbar, lp);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        int abHeight;
        // getMinimumHeight exists only from API 16, so older versions fall back to the material
        // minimum action-button height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            abHeight = mToolbar.getMinimumHeight();
        } else {
            abHeight = (int) getResources()
                    .getDimension(com.google.android.material.R.dimen.abc_action_button_min_height_material);
        }

        ViewGroup parent = (ViewGroup) toolbar.getParent();
        // Child 0 of that container is the layout set by super.setContentView, because it was
        // added before the toolbar.
        View firstChildView = parent.getChildAt(0);
        if (firstChildView != null) {
            ViewGroup.LayoutParams layoutParams = firstChildView.getLayoutParams();

            // Only margin-capable params can be shifted; with other params the layout stays under
            // the toolbar.
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.topMargin += abHeight;
                firstChildView.setLayoutParams(layoutParams);
            }
        }

        setSupportActionBar(mToolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Home (up) acts like back; super still runs, and its result is what gets returned.
        if (i == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same steps as the layout-resource overload, for a view built in code.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        ViewGroup content = (ViewGroup) getWindow().getDecorView();
        View toolbar = LayoutInflater.from(this)
                .inflate(R.layout.base_compat_activity, content, false);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        addContentView(toolbar, lp);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        int abHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            abHeight = mToolbar.getMinimumHeight();
        } else {
            abHeight = (int) getResources()
                    .getDimension(com.google.android.material.R.dimen.abc_action_button_min_height_material);
        }

        ViewGroup parent = (ViewGroup) toolbar.getParent();
        View firstChildView = parent.getChildAt(0);
        if (firstChildView != null) {
            ViewGroup.LayoutParams layoutParams = firstChildView.getLayoutParams();

            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.topMargin += abHeight;
                firstChildView.setLayoutParams(layoutParams);
            }
        }

        setSupportActionBar(mToolbar);
    }
}
