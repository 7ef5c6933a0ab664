/*
 * A RelativeLayout that shows the terms screen before the quick setting wizard. When it is
 * inflated, it looks up its child views, shrinks the go button and the detail text, and turns two
 * phrases inside the acceptance sentence into underlined, half-transparent links that each open
 * the help screen on a different page. When the go button's ripple finishes, it starts the wizard
 * for a result from the activity passed to setLauncher and then hides itself, so setLauncher must
 * be called before the ripple can complete.
 */
package com.gs8.launcher.welcomeguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs8.launcher.setting.HelpActivity;
import com.gs8.launcher.slidingmenu.lib.SlidingMenu;
import com.welrovan.s8.galaxys.launcher.R;
import com.welrovan.sidebar.view.RippleView;

public class LauncherLoadingTermsView extends RelativeLayout {

    private RippleView go;
    private TextView  title;
    private TextView  summary;

    private TextView detail;
    private View brother;

    private View logo;

    public LauncherLoadingTermsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        logo = findViewById(R.id.terms_logo);
        go = (RippleView) findViewById(R.id.terms_go);
        // The go button is scaled to 90% on both axes, while the detail text is narrowed only
        // horizontally.
        go.setScaleX(0.9f);
        go.setScaleY(0.9f);
        title = (TextView) findViewById(R.id.terms_title);
        detail = (TextView) findViewById(R.id.terms_detail);
        detail.setScaleX(0.9f);
        summary = (TextView) findViewById(R.id.terms_summary);

        // This runs when the ripple animation completes, not on the first touch; request code 28
        // is what the launcher activity gets back with the wizard's result.
        go.setRippleCompleteListener(new RippleView.RippleCompleteListener() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(mLauncher, QuickSettingActivity.class);
                mLauncher.startActivityForResult(intent, 28);
                setVisibility(GONE);
            }
        });
        String terms = getResources().getString(R.string.terms);
        String privacy = getResources().getString(R.string.privacy);
        String source = getContext().getString(R.string.accept_term);
        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        // Span bounds come from where the phrase sits in the full sentence; for example, a
        // 5-character phrase found at index 7 gives a span from 7 up to, but not including, 12.
        int startIndex = source.indexOf(terms);
        int endIndex = startIndex + terms.length();
        // Both links open the help screen with the same title flag 101; only the page selector
        // differs, 206 here and 205 for the second phrase.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HelpActivity.class);
                intent.putExtra("show_or_hide_title", 101);
                intent.putExtra("switch_webview_select", 206);
                getContext().startActivity(intent);
            }
        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 0x80ffffff is ARGB white with an alpha of 0x80 (128 of 255), so the link text is drawn
        // at about half opacity.
        ssb.setSpan(
                new ForegroundColorSpan(0x80ffffff), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), startIndex,
                endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int startIndex2 = source.indexOf(privacy);
        int endIndex2 = startIndex2 + privacy.length();
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HelpActivity.class);
                intent.putExtra("show_or_hide_title", 101);
                intent.putExtra("switch_webview_select", 205);
                getContext().startActivity(intent);
            }
        }, startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(
                new ForegroundColorSpan(0x80ffffff), startIndex2, endIndex2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), startIndex2,
                endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        detail.setText(ssb);
    }

    /**
     * Keeps a reference to the given view and hides it immediately.
     */
    public final void setBrother(View guide) {
        //隐藏guide
        brother = guide;
        guide.setVisibility(GONE);
    }

    public final void setLauncher(Activity launcher) {
        mLauncher = launcher;
    }

    public final void setSlidingMenuView(SlidingMenu pSlidingMenu) {
        mSlidingMenu = pSlidingMenu;
    }

    /**
     * Package-private; the ripple listener reads it, so it must be set before the go button
     * completes.
     */
    Activity mLauncher;

    private SlidingMenu mSlidingMenu;
  }
