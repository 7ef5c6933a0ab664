package com.gs8.launcher.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.gs8.launcher.AbstractFloatingView;
import com.gs8.launcher.CustomAppWidget;
import com.gs8.launcher.Launcher;
import com.gs8.launcher.Utilities;
import com.gs8.launcher.dragndrop.DragLayer;
import com.gs8.launcher.setting.SettingsActivity;
import com.welrovan.s8.galaxys.launcher.R;

import java.util.Map;

/** The desktop's options (wallpapers, themes, widgets, settings), floating over the desktop. */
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
        addOption(getResources().getText(label), new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLauncher.startActivitySafely(v, intent, null);
            }
        });
    }

    private TextView addOption(CharSequence label, final OnClickListener action) {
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
                action.onClick(v);
            }
        });
        addView(option);
        return option;
    }

    // The theme store (com.welrovan.theme.store.KKStoreTabHostActivity) opened on the given tab.
    private static Intent storeIntent(Launcher launcher, String tab) {
        return new Intent().setClassName(launcher.getPackageName(), "com.welrovan.theme.store.KKStoreTabHostActivity")
                .putExtra("show_dialog_key", false)
                .putExtra("EXTRA_TAB_STRING", tab);
    }

    public static void showDefaultOptions(final Launcher launcher, final float x, final float y) {
        OptionsPopupView popup = new OptionsPopupView(launcher);
        popup.addOption(R.string.wallpaper_button_text, storeIntent(launcher, "WALLPAPER"));
        popup.addOption(R.string.themes_button_text, storeIntent(launcher, "THEME"));
        popup.addOption(launcher.getText(R.string.widget_button_text), new OnClickListener() {
            @Override
            public void onClick(View v) {
                showWidgets(launcher, x, y);
            }
        });
        popup.addOption(R.string.settings_button_text, new Intent(launcher, SettingsActivity.class));
        popup.show(x, y);
    }

    // The launcher's own widgets, each with its preview and label; the one chosen goes on the desktop.
    private static void showWidgets(final Launcher launcher, float x, float y) {
        OptionsPopupView popup = new OptionsPopupView(launcher);
        int size = Utilities.pxFromDp(48, launcher.getResources().getDisplayMetrics());
        for (final Map.Entry<String, CustomAppWidget> widget : Launcher.sCustomAppWidgets.entrySet()) {
            TextView option = popup.addOption(widget.getValue().getLabel(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    launcher.addCustomWidgetToDesktop(widget.getKey());
                }
            });
            Drawable preview = launcher.getDrawable(widget.getValue().getPreviewImage());
            preview.setBounds(0, 0, size, size);
            option.setCompoundDrawables(preview, null, null, null);
            option.setCompoundDrawablePadding(size / 4);
        }
        popup.show(x, y);
    }

    private void show(float x, float y) {
        mIsOpen = true;
        DragLayer dragLayer = mLauncher.getDragLayer();
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(getMeasuredWidth(), getMeasuredHeight());
        lp.customPosition = true;
        lp.x = Math.max(0, Math.min((int) x - lp.width / 2, dragLayer.getWidth() - lp.width));
        lp.y = Math.max(0, Math.min((int) y - lp.height, dragLayer.getHeight() - lp.height));
        dragLayer.addView(this, lp);
    }

    @Override
    protected void handleClose(boolean animate) {
        mLauncher.getDragLayer().removeView(this);
        mLauncher.showWorkspace(animate);
    }
}
