package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/** The built-in preview of a built-in style on the detail page. */
final class ThemeApplyBitmapFallbackCallback implements Target {
    final ThemeApplyActivity activity;

    ThemeApplyBitmapFallbackCallback(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        activity.mainPreview.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        activity.mainPreview.setImageResource(ThemeApplyActivity.placeholderResId);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        activity.mainPreview.setImageDrawable(placeHolderDrawable);
    }
}
