package com.welrovan.theme.store.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.MobclickThemeReceiver;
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
        adapter.favoriteCount = IconThemeLoader.getLikeNum(item.title, item.likeCount);
        adapter.favorite = IconThemeLoader.isLiked(item.title);
        if (adapter.favorite) {
            IconThemeLoader.downvoteTheme(adapter.activity, item);
            favoriteText.setText((adapter.favoriteCount - 1) + "");
            IconThemeLoader.saveLikeNum(item.title, adapter.favoriteCount - 1);
            item.likeCount = adapter.favoriteCount - 1;
            favoriteIcon.setImageResource(R.drawable.b);
            IconThemeLoader.saveLiked(item.title, false);
            item.liked = false;
        } else {
            IconThemeLoader.upvoteTheme(adapter.activity, item);
            favoriteText.setText((adapter.favoriteCount + 1) + "");
            IconThemeLoader.saveLikeNum(item.title, adapter.favoriteCount + 1);
            item.likeCount = adapter.favoriteCount + 1;
            favoriteIcon.setImageResource(R.drawable.c);
            IconThemeLoader.saveLiked(item.title, true);
            item.liked = true;
            MobclickThemeReceiver.onEvent(adapter.activity, "theme_click_favorite");
        }
        Animation rotateAnim = AnimationUtils.loadAnimation(adapter.activity, R.anim.a);
        favoriteIcon.startAnimation(rotateAnim);
    }
}
