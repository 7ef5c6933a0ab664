package com.gs8.launcher.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.gs8.launcher.AbstractFloatingView;
import com.gs8.launcher.Launcher;
import com.gs8.launcher.Utilities;
import com.gs8.launcher.dragndrop.DragLayer;
import com.gs8.launcher.setting.SettingsActivity;
import com.welrovan.s8.galaxys.launcher.R;

/** The desktop's options (wallpapers, themes, settings), floating over the desktop. */
public class OptionsPopupView extends AbstractFloatingView {
    private final Launcher mLauncher;

    private OptionsPopupView(Launcher launcher) {
        super(launcher);
        mLauncher = launcher;
        setOrientation(VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(Utilities.pxFromDp(8, getResources().getDisplayMetrics()));
        setBackground(background);
    }

    private void addOption(int label, final Intent intent) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        TextView option = new TextView(getContext());
        option.setText(label);
        option.setTextSize(16);
        option.setTextColor(0xDE000000);
        option.setGravity(Gravity.CENTER_VERTICAL);
        option.setPadding(Utilities.pxFromDp(24, dm), Utilities.pxFromDp(14, dm), Utilities.pxFromDp(24, dm), Utilities.pxFromDp(14, dm));
        option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close(false);
                mLauncher.startActivitySafely(v, intent, null);
            }
        });
        addView(option);
    }

    // The theme store (com.welrovan.theme.store.KKStoreTabHostActivity) opened on the given tab.
    private static Intent storeIntent(Launcher launcher, String tab) {
        return new Intent().setClassName(launcher.getPackageName(), "com.welrovan.theme.store.KKStoreTabHostActivity")
                .putExtra("show_dialog_key", false)
                .putExtra("EXTRA_TAB_STRING", tab);
    }

    public static void showDefaultOptions(Launcher launcher, float x, float y) {
        OptionsPopupView popup = new OptionsPopupView(launcher);
        popup.addOption(R.string.wallpaper_button_text, storeIntent(launcher, "WALLPAPER"));
        popup.addOption(R.string.themes_button_text, storeIntent(launcher, "THEME"));
        popup.addOption(R.string.settings_button_text, new Intent(launcher, SettingsActivity.class));
        popup.mIsOpen = true;

        DragLayer dragLayer = launcher.getDragLayer();
        popup.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(popup.getMeasuredWidth(), popup.getMeasuredHeight());
        lp.customPosition = true;
        lp.x = Math.max(0, Math.min((int) x - lp.width / 2, dragLayer.getWidth() - lp.width));
        lp.y = Math.max(0, Math.min((int) y - lp.height, dragLayer.getHeight() - lp.height));
        dragLayer.addView(popup, lp);
    }

    @Override
    protected void handleClose(boolean animate) {
        mLauncher.getDragLayer().removeView(this);
        mLauncher.showWorkspace(animate);
    }
}
