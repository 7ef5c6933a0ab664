package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/** The online preview of the detail page. */
final class ThemeApplyBitmapCallback implements Target {
    final ThemeApplyActivity activity;

    ThemeApplyBitmapCallback(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        activity.mainPreview.setScaleType(ImageView.ScaleType.FIT_XY);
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
