/*
 * Toggles the liked state of one theme when its favourite control is tapped, and keeps the stored
 * count, the stored flag, the item's fields and the shown text and icon in step. It loads the
 * current count and flag through IconThemeLoader into the adapter's shared fields and reports the
 * change through IconThemeLoader. It then either removes or adds one like, and plays the same icon
 * animation in both cases.
 */
package com.welrovan.theme.store.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.R;
import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.theme.store.model.ThemeInfo;

final class FavoriteClickListener implements View.OnClickListener {
    final ThemeListAdapter adapter;
    final ThemeInfo item;
    final TextView favoriteText;
    final ImageView favoriteIcon;

    FavoriteClickListener(ThemeListAdapter adapter, ThemeInfo item, TextView favoriteText, ImageView favoriteIcon) {
        this.adapter = adapter;
        this.item = item;
        this.favoriteText = favoriteText;
        this.favoriteIcon = favoriteIcon;
    }

    @Override
    public void onClick(View v) {
        // The adapter fields are shared by every row and were last set by whichever row getView
        // bound most recently, so they are reloaded for this item before use.
        adapter.favoriteCount = IconThemeLoader.getLikeNum(item.name, item.likeCount);
        adapter.favorite = IconThemeLoader.isLiked(item.name);
        if (adapter.favorite) {
            IconThemeLoader.downvoteTheme(adapter.activity, item);
            // Example: a liked theme with a stored count of 12 shows 11, stores 11 and sets
            // likeCount to 11, while an unliked one goes from 12 to 13.
            favoriteText.setText((adapter.favoriteCount - 1) + "");
            IconThemeLoader.saveLikeNum(item.name, adapter.favoriteCount - 1);
            item.likeCount = adapter.favoriteCount - 1;
            favoriteIcon.setImageResource(R.drawable.b);
            IconThemeLoader.saveLiked(item.name, false);
            item.liked = false;
        } else {
            IconThemeLoader.upvoteTheme(adapter.activity, item);
            favoriteText.setText((adapter.favoriteCount + 1) + "");
            IconThemeLoader.saveLikeNum(item.name, adapter.favoriteCount + 1);
            item.likeCount = adapter.favoriteCount + 1;
            favoriteIcon.setImageResource(R.drawable.c);
            IconThemeLoader.saveLiked(item.name, true);
            item.liked = true;
            // Recorded only when a like is added, not when one is removed.
            ActivityLifecycleTracker.onEvent(adapter.activity, "theme_click_favorite");
        }
        Animation rotateAnim = AnimationUtils.loadAnimation(adapter.activity, R.anim.a);
        favoriteIcon.startAnimation(rotateAnim);
    }
}
