package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.model.ThemeInfo;

/** A theme of MINE opens its detail page, where it is applied or uninstalled. */
final class MineThemeItemClickListener implements View.OnClickListener {
    final ThemeGridAdapter adapter;
    final ThemeInfo theme;
    final int position;

    MineThemeItemClickListener(ThemeGridAdapter adapter, ThemeInfo theme, int position) {
        this.adapter = adapter;
        this.theme = theme;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ThemeApplyActivity.class);
        intent.putExtra("theme_data", theme);
        intent.putExtra("position", position);
        Integer color = adapter.iconColors.get(theme.packageName);
        if (color != null) {
            intent.putExtra("theme_icon_bg_color", color.intValue());
        }
        adapter.context.startActivity(intent);
    }
}
