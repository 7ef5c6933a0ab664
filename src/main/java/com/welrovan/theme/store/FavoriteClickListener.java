/*
 * Toggles the liked state of one theme when its favorite control is tapped, using the adapter
 * row's count view and icon. It re-reads the stored like count and liked flag from IconThemeLoader
 * into the adapter's shared fields, then moves the count up or down by one. It writes the new
 * count to the screen, to storage and to the item, and sets the matching icon and liked flag.
 * Every tap ends with the icon animation.
 */
package com.welrovan.theme.store;

import com.analytics.tracker.ActivityLifecycleTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.R;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.store.model.ThemeInfo;

final class FavoriteClickListener implements View.OnClickListener{
	final ThemeStoreAdapter adapter;
	final ThemeInfo item;
	final TextView countView;
	final ImageView favoriteIcon;
	
	FavoriteClickListener(ThemeStoreAdapter adapter, ThemeInfo item, TextView countView, ImageView favoriteIcon) {
		this.adapter = adapter;
		this.item = item;
		this.countView = countView;
		this.favoriteIcon = favoriteIcon;
	}
	
	@Override
	public final void onClick(View v) {

		// Fresh values are read on each tap because the adapter's fields hold whatever the most
		// recently bound row left there, which may be a different theme.
		adapter.favoriteCount = IconThemeLoader.getLikeNum(item.name, item.likeCount);
		adapter.favorited = IconThemeLoader.isLiked(item.name);

		// For example, a stored count of 10 that is not yet liked shows 11, saves 11 and marks the
		// theme liked. Only a like is logged as an analytics event; an unlike is not.
		if(!adapter.favorited){
			IconThemeLoader.upvoteTheme(adapter.activity, item);
			
			countView.setText(""+(adapter.favoriteCount+1));
			IconThemeLoader.saveLikeNum(item.name, (adapter.favoriteCount+1));
			item.likeCount = adapter.favoriteCount+1;
			favoriteIcon.setImageResource(R.drawable.c);
			IconThemeLoader.saveLiked(item.name, true);
			item.liked = true;
			ActivityLifecycleTracker.onEvent(adapter.activity, "theme_click_favorite");
		}else{
			IconThemeLoader.downvoteTheme(adapter.activity, item);
			
			countView.setText(""+(adapter.favoriteCount-1));
			IconThemeLoader.saveLikeNum(item.name, (adapter.favoriteCount-1));
			item.likeCount = adapter.favoriteCount-1;
			favoriteIcon.setImageResource(R.drawable.b);
			IconThemeLoader.saveLiked(item.name, false);
			item.liked = false;
		}
		Animation anim = AnimationUtils.loadAnimation(adapter.activity, R.anim.a);
		favoriteIcon.startAnimation(anim);
		
	}
	
}
