/*
 * Renders a home-screen search bar whose look comes from stored settings. A shape value picks one
 * of three layouts inside the default view from QsbWidgetHostView, a logo value indexes parallel
 * logo and mic resource arrays, and a color tints them. onFinishInflate finds the child views,
 * wires clicks, applies the style and registers receivers. A local broadcast reapplies the style,
 * and date, time and time-zone broadcasts refresh the date text of the two pixel shapes. Receivers
 * are registered on inflate or attach and unregistered on detach, with two flags keeping each
 * registered at most once.
 */
package com.gs8.launcher.widget.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.gs8.launcher.Launcher;
import com.gs8.launcher.Utilities;
import com.gs8.launcher.qsb.QsbWidgetHostView;
import com.gs8.launcher.setting.SearchDrawable;
import com.gs8.launcher.setting.SettingsProvider;
import com.gs8.launcher.util.UIUtils;
import com.welrovan.s8.galaxys.launcher.R;

import java.util.Calendar;

public class SearchWidgetView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private SearchDrawable mDrawable;
    private View mSearchContent;
    private ImageView mSearchVoice;
    private View mSearchLogo;
    /**
     * Cached settings from the last setSearchStyle call; updateTime reads mShape to choose its
     * date format, and mLogo indexes both id arrays.
     */
    private int mShape;
    private int mColor;
    private int mLogo;
    /**
     * Parallel resource-id arrays indexed by the logo setting, filled in onFinishInflate before
     * the first setSearchStyle call.
     */
    private int[] mLogoIds;
    private int[] mVoiceIds;
    private View mPixelContent;
    private View mPixelBg;
    private View mPixelDate;
    private View mSearchNoBgContent;
    private ImageView mSearchNoBgLogo;
    private ImageView mSearchNoBgVoice;
    private ImageView mSearchNoBgBox;
    private TextView mDay;
    private TextView mYear;
    public SearchWidgetView(Context context) {
        this(context, null);
    }

    public SearchWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads each item of a typed array resource as a resource id, giving 0 for an item that is not
     * a reference, and recycles the TypedArray before returning.
     */
    private int[] getIds(int arrayId) {
        TypedArray typedArray = getResources().obtainTypedArray(arrayId);
        int length = typedArray.length();
        int[] array = new int[length];
        for (int i = 0; i < length; i++) {
            array[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return array;
    }

    private void resetDrawable(Context context) {
        // Logo values 0, 2 and 4 take no tint here, matching the untinted branch in setPreNobg.
        if(mLogo == 0 || mLogo == 2 || mLogo == 4) return;
        Drawable logoDrawable = null;
        // Logo 6 uses the small search logo except on the pixel shapes 3 and 4, which take the
        // array entry.
        if(mLogo == 6 && mShape != 3 && mShape != 4) {
            logoDrawable = ContextCompat.getDrawable(context, R.drawable.search_logo_small);
        } else {
            logoDrawable = ContextCompat.getDrawable(context, mLogoIds[mLogo]);
        }
        Drawable voiceDrawable = ContextCompat.getDrawable(context, mVoiceIds[mLogo]);
        tintDrawable(logoDrawable, 0xFFBDBDBD);
        tintDrawable(voiceDrawable, 0xFFBDBDBD);
    }

    /**
     * Sets up the no-background layout; an out-of-range position returns early and leaves the
     * three image views with whatever backgrounds they had.
     */
    private void setPreNobg(Context context, int position) {
        if (position >= mLogoIds.length || position >= mVoiceIds.length) {
            return;
        }
        Drawable logo = ContextCompat.getDrawable(context, mLogoIds[position]);
        Drawable voice = ContextCompat.getDrawable(context, mVoiceIds[position]);
        // Positions 0, 2 and 4 keep their own colors on a colored box; every other position is
        // tinted with mColor, as is the plain box.
        if(position == 0 || position == 2 || position == 4) {
            Drawable box = ContextCompat.getDrawable(context, R.drawable.search_no_bg_color_box);
            mSearchNoBgLogo.setBackground(logo);
            mSearchNoBgVoice.setBackground(voice);
            mSearchNoBgBox.setBackground(box);
        } else {
            Drawable box = ContextCompat.getDrawable(context, R.drawable.search_no_bg_box);
            mSearchNoBgLogo.setBackground(tintDrawable(logo, mColor));
            mSearchNoBgVoice.setBackground(tintDrawable(voice, mColor));
            mSearchNoBgBox.setBackground(tintDrawable(box, mColor));
        }
    }

    /**
     * Returns when the child views are not yet looked up, so a style broadcast arriving before
     * onFinishInflate does nothing.
     */
    final void setSearchStyle(Context context) {
        if(mSearchContent == null) return;
        mShape = SettingsProvider.getIntCustomDefault("ui_desktop_search_bar_background", 1);
        mColor = SettingsProvider.getIntCustomDefault("ui_desktop_search_bar_color", getResources().getColor(R.color.search_bar_default_color));
        mLogo = SettingsProvider.getIntCustomDefault("ui_desktop_search_bar_logo", 0);
        // The shared background drawable is rebuilt from all three settings on every call.
        mDrawable = new SearchDrawable(context, mShape, mColor, mLogo);

        // Hides all three layouts first so only the one for the current shape ends up visible; a
        // shape outside 0 to 5 leaves all of them hidden.
        mSearchContent.setVisibility(View.GONE);
        mPixelContent.setVisibility(View.GONE);
        mSearchNoBgContent.setVisibility(View.GONE);
        switch (mShape) {
            case 5://no bg
                setPreNobg(context, mLogo);
                mSearchNoBgContent.setVisibility(View.VISIBLE);
                break;
            case 3://pixel
            case 4:
                if(mShape == 3) {
                    ViewGroup.LayoutParams params = mPixelBg.getLayoutParams();
                    // Logo values 2 to 5 get a wider pill: for mLogo 3 the width is 100dp, for
                    // mLogo 6 it is 80dp, and the height is always 50dp.
                    params.width = Utilities.pxFromDp(mLogo >= 2 && mLogo <= 5 ? 100 : 80, getResources().getDisplayMetrics());
                    params.height = Utilities.pxFromDp(50, getResources().getDisplayMetrics());
                    mPixelBg.setLayoutParams(params);
                }
                resetDrawable(context);
                mPixelContent.setVisibility(View.VISIBLE);
                mPixelBg.setBackground(mDrawable);
                // Fills the date text at once instead of waiting for the next date or time
                // broadcast.
                updateTime();
                break;
            case 0:
            case 1:
            case 2:
                resetDrawable(context);
                mSearchContent.setVisibility(View.VISIBLE);
                mSearchContent.setBackground(mDrawable);
                if (mLogo == 6) {
                    mSearchLogo.setBackground(ContextCompat.getDrawable(context, R.drawable.search_logo_small));
                } else {
                    // Unlike setPreNobg, this index is not range-checked, so the logo setting must
                    // be below the length of both arrays.
                    mSearchLogo.setBackground(ContextCompat.getDrawable(context, mLogoIds[mLogo]));
                }
                mSearchVoice.setImageResource(mVoiceIds[mLogo]);
                break;
        }
    }

    /**
     * The wrapped drawable may be a different object from the argument, so callers must use the
     * returned value.
     */
    private static Drawable tintDrawable(Drawable drawable, int color) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    final void updateTime() {
        // Returns when the date views were not found, as when the inflated layout lacks them.
        if(mDay == null) return;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added here and taken away again to index the month
        // arrays: March gives 3, then index 2.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Sunday is 1, so a Wednesday gives 4 and picks index 3 of the week arrays.
        int week = calendar.get(Calendar.DAY_OF_WEEK); //1 = sunday
        String months = null, days = null;
        // Shapes other than 3 and 4 leave both strings null, so both text views are cleared.
        switch (mShape) {
            case 5:
                break;
            case 3:
                String[] week_array = getResources().getStringArray(R.array.weeks);
                String[] month_array = getResources().getStringArray(R.array.months);
                months = String.format(getResources().getString(R.string.month_and_day), month_array[month - 1], day);
                days = String.format(getResources().getString(R.string.week_and_year), week_array[week  - 1], year);
                break;
            case 4:
                String[] first_week_array = getResources().getStringArray(R.array.first_weeks);
                String[] short_month_array = getResources().getStringArray(R.array.short_months);
                months = String.format(getResources().getString(R.string.week_and_day), first_week_array[week - 1], day);
                days = String.format(getResources().getString(R.string.year_and_month), year, short_month_array[month - 1]);
                break;
        }
        mDay.setText(months);
        mYear.setText(days);
    }

    @Override
    public void onClick(View v) {
        // The search area, the pixel pill and the no-background logo all start the same text
        // search.
        if(v.getId() == R.id.search_content || v.getId() == R.id.search_g || v.getId() == R.id.search_no_bg_logo) {
            Launcher.getLauncher(v.getContext()).startSearch("", false, null, true);
        } else if(v.getId() == R.id.voice_button || v.getId() == R.id.search_no_bg_voice || v.getId() == R.id.search_no_bg_voice) {
            Launcher.getLauncher(v.getContext()).startVoice();
        }  else if(v.getId() == R.id.search_date) {
            // Opens the calendar app through a view intent on the calendar provider URI; NEW_TASK
            // is set because the start goes through the view's context, and a failure such as no
            // matching activity is only printed.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse("content://com.android.calendar/");
                intent.setDataAndType(uri, "time/epoch");
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }  else if(v.getId() == R.id.search_no_bg_box) {
            // The no-background box opens the apps view instead of search.
            Launcher.getLauncher(v.getContext()).showAppsView(true, true, false);
        }
    }

    /**
     * Reapplies the style when the settings screen sends the local style action.
     */
    private BroadcastReceiver mSearchStyleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(TextUtils.equals(action, "search_style_action")) {
                setSearchStyle(context);
            }
        }
    };

    private boolean isRegisterSearchBR = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is shared with onFinishInflate, so whichever of the two runs first registers
        // the receiver and the other skips it.
        if (!isRegisterSearchBR) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("search_style_action");
            try {
                // From API 33 a runtime receiver must state its export flag; older versions limit
                // senders through an app-specific permission instead.
                if (Build.VERSION.SDK_INT >= 33) {
                    getContext().registerReceiver(mSearchStyleReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    getContext().registerReceiver(mSearchStyleReceiver, filter, getContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
                }
                isRegisterSearchBR = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int searchStyle = SettingsProvider.getIntCustomDefault("ui_desktop_search_bar_background", 1);
        // The time receiver is registered only when a pixel shape is stored at this moment; a
        // later switch by style broadcast alone does not register it.
        if (!isRegisterTimerBR && (searchStyle == 3 || searchStyle == 4)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            try {
                getContext().registerReceiver(mTimeReceiver, intentFilter);
                isRegisterTimerBR = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each flag is cleared only after a successful unregister, so the next attach registers
        // again.
        if(isRegisterSearchBR) {
            if(mSearchStyleReceiver != null) {
                try {
                    getContext().unregisterReceiver(mSearchStyleReceiver);
                    isRegisterSearchBR = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if(isRegisterTimerBR && mTimeReceiver != null) {
            try {
                getContext().unregisterReceiver(mTimeReceiver);
                isRegisterTimerBR = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The stored shape is read again on each broadcast because it may have changed since
            // registration.
            int searchStyle = SettingsProvider.getIntCustomDefault("ui_desktop_search_bar_background", 1);
            if (searchStyle == 3 || searchStyle == 4) {
                updateTime();
            }
        }
    };

    private boolean isRegisterTimerBR = false;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Drops any children declared in XML so the view built by QsbWidgetHostView is the only
        // child.
        removeAllViews();
        View view = QsbWidgetHostView.getDefaultView(this);
        mLogoIds = getIds(R.array.pref_search_logo);
        mVoiceIds = getIds(R.array.pref_mic_logo);
        mSearchContent = view.findViewById(R.id.search_content);
        mSearchLogo = view.findViewById(R.id.search_button);
        mSearchVoice = view.findViewById(R.id.voice_button);
        mPixelContent = view.findViewById(R.id.search_g_content);
        mPixelBg = view.findViewById(R.id.search_g);
        mPixelDate = view.findViewById(R.id.search_date);
        mDay = view.findViewById(R.id.month_day);
        mYear = view.findViewById(R.id.year_week);
        mSearchNoBgContent = view.findViewById(R.id.search_no_bg_content);
        mSearchNoBgLogo = view.findViewById(R.id.search_no_bg_logo);
        mSearchNoBgVoice = view.findViewById(R.id.search_no_bg_voice);
        mSearchNoBgBox = view.findViewById(R.id.search_no_bg_box);
        mSearchContent.setOnClickListener(this);
        mSearchContent.setOnLongClickListener(this);
        mSearchVoice.setOnClickListener(this);
        mPixelContent.setOnLongClickListener(this);
        mPixelBg.setOnLongClickListener(this);
        mPixelBg.setOnClickListener(this);
        mPixelDate.setOnClickListener(this);
        mPixelDate.setOnLongClickListener(this);
        mSearchNoBgContent.setOnLongClickListener(this);
        mSearchNoBgLogo.setOnClickListener(this);
        mSearchNoBgVoice.setOnClickListener(this);
        mSearchNoBgBox.setOnClickListener(this);
        // Style is applied after every child view is looked up, since setSearchStyle and
        // updateTime use them.
        setSearchStyle(getContext());
        addView(view);
        IntentFilter filter = new IntentFilter();
        filter.addAction("search_style_action");
        try {
            if (!isRegisterSearchBR) {
                if (Build.VERSION.SDK_INT >= 33) {
                    getContext().registerReceiver(mSearchStyleReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    getContext().registerReceiver(mSearchStyleReceiver, filter, getContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
                }
                isRegisterSearchBR = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int searchStyle = SettingsProvider.getIntCustomDefault("ui_desktop_search_bar_background", 1);
        // Repeats the attach-time check, so the time receiver is active even if this view is never
        // attached.
        if (searchStyle == 3 || searchStyle == 4) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            if (!isRegisterTimerBR) {
                try {
                    getContext().registerReceiver(mTimeReceiver, intentFilter);
                    isRegisterTimerBR = true;
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        final Launcher launcher = Launcher.getLauncher(v.getContext());
        // When the desktop is locked a dialog is shown and false is returned, so the long click is
        // not consumed.
        if (SettingsProvider.getBooleanCustomDefault("ui_desktop_lock_desktop", false)) {
            UIUtils.showDesktopLockDialog(launcher, launcher.isAlreadyOpenLockDialog);
            return false;
        }

        final Rect globalRect = new Rect();
        v.getGlobalVisibleRect(globalRect);
        // Passes the whole widget rather than the pressed child to the launcher's long-click
        // handling.
        return launcher.onLongClick(this);
    }
}
