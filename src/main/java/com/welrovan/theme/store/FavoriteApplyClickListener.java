package com.welrovan.theme.store;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.R;

/** Likes or unlikes the theme of the detail page: online themes by name, the others by package. */
final class FavoriteApplyClickListener implements View.OnClickListener {
    final ThemeApplyActivity activity;

    FavoriteApplyClickListener(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String key = activity.themeData.onlineKey != null ? activity.themeData.name : activity.themeData.packageName;
        if (!activity.isFavorite) {
            IconThemeLoader.upvoteTheme(activity, activity.themeData);
            activity.favoriteCount++;
            activity.statusIcon.setImageResource(R.drawable.c);
        } else {
            IconThemeLoader.downvoteTheme(activity, activity.themeData);
            activity.favoriteCount--;
            activity.statusIcon.setImageResource(R.drawable.b);
        }
        activity.isFavorite = !activity.isFavorite;
        activity.countView.setText("" + activity.favoriteCount);
        IconThemeLoader.saveLikeNum(key, activity.favoriteCount);
        IconThemeLoader.saveLiked(key, activity.isFavorite);
        activity.themeData.liked = activity.isFavorite;
        activity.statusIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.a));
    }
}
