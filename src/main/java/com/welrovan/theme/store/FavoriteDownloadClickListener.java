package com.welrovan.theme.store;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.R;

final class FavoriteDownloadClickListener implements View.OnClickListener {
    final ThemeDownloadActivity activity;

    FavoriteDownloadClickListener(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String key = activity.themeInfo.name;
        activity.coins = IconThemeLoader.getLikeNum(key, activity.themeInfo.likeCount);
        activity.purchased = IconThemeLoader.isLiked(key);
        if (!activity.purchased) {
            IconThemeLoader.upvoteTheme(activity, activity.themeInfo);
            activity.coins++;
            activity.statusIcon.setImageResource(R.drawable.c);
            ActivityLifecycleTracker.onEvent(activity, "theme_click_favorite");
        } else {
            IconThemeLoader.downvoteTheme(activity, activity.themeInfo);
            activity.coins--;
            activity.statusIcon.setImageResource(R.drawable.b);
        }
        activity.purchased = !activity.purchased;
        activity.priceText.setText("" + activity.coins);
        IconThemeLoader.saveLikeNum(key, activity.coins);
        IconThemeLoader.saveLiked(key, activity.purchased);
        activity.themeInfo.likeCount = activity.coins;
        activity.themeInfo.liked = activity.purchased;
        activity.statusIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.a));
    }
}
