package com.gs8.launcher.allapps.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.gs8.launcher.view.RulerView;
import com.welrovan.s8.galaxys.launcher.R;

/** The apps drawer's pane: the paged apps and the letter ruler beside them. */
public class AppsCustomizeLayout extends FrameLayout {
    private RulerView mRulerView;

    public AppsCustomizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRulerView = findViewById(R.id.apps_customize_ruler);
    }

    public RulerView getRulerView() {
        return mRulerView;
    }
}
