/*
 * Toggles a theme's like state on tap: it re-reads the stored count and liked flag, sends an
 * upvote or downvote through IconThemeLoader, then updates the count text, the stored values, the
 * ThemeInfo and the icon, and animates the icon. adapter.likeCount and adapter.liked are shared
 * with ThemePreviewAdapter.getView, which overwrites them for each cell it binds.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.model.ThemeInfo;

final class LikeClickListener implements View.OnClickListener {
    final ThemePreviewAdapter adapter;
    final ThemeInfo theme;
    final TextView likeCountView;
    final ImageView likeIcon;

    LikeClickListener(ThemePreviewAdapter adapter, ThemeInfo theme, TextView likeCountView, ImageView likeIcon) {
        this.adapter = adapter;
        this.theme = theme;
        this.likeCountView = likeCountView;
        this.likeIcon = likeIcon;
    }

    @Override
    public void onClick(View v) {
        // The values are read fresh here because the shared adapter fields hold whatever cell
        // getView bound last, not necessarily this one.
        adapter.likeCount = IconThemeLoader.getLikeNum(theme.name, theme.likeCount);
        adapter.liked = IconThemeLoader.isLiked(theme.name);
        // Example: a stored count of 5, not liked, shows 6, saves 6 and marks the theme liked; a
        // second tap then reads 6 and liked, so it shows and saves 5.
        if (!adapter.liked) {
            IconThemeLoader.upvoteTheme(adapter.context, theme);
            likeCountView.setText("" + (adapter.likeCount + 1));
            IconThemeLoader.saveLikeNum(theme.name, adapter.likeCount + 1);
            theme.likeCount = adapter.likeCount + 1;
            likeIcon.setImageResource(R.drawable.c);
            IconThemeLoader.saveLiked(theme.name, true);
            theme.liked = true;
        } else {
            IconThemeLoader.downvoteTheme(adapter.context, theme);
            likeCountView.setText("" + (adapter.likeCount - 1));
            IconThemeLoader.saveLikeNum(theme.name, adapter.likeCount - 1);
            theme.likeCount = adapter.likeCount - 1;
            likeIcon.setImageResource(R.drawable.b);
            IconThemeLoader.saveLiked(theme.name, false);
            theme.liked = false;
        }
        likeIcon.startAnimation(AnimationUtils.loadAnimation(adapter.context, R.anim.a));
    }
}
