package com.gs8.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrovan.s8.galaxys.launcher.R;

import java.util.ArrayList;

/** One row of ChangeIconSelectActivity: up to five icons of an icon pack, each a tap target. */
public class IconSingleListItemView extends LinearLayout {

    public IconSingleListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // drawables holds the icons' resource ids in packageName; a tap hands the icon's ImageView,
    // showing a BitmapDrawable, to the listener.
    public final void bind(int position, ArrayList<String> drawables, String packageName, View.OnClickListener listener) {
        removeAllViews();
        Resources res;
        try {
            res = getContext().getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        for (String id : drawables) {
            Drawable drawable;
            try {
                drawable = res.getDrawable(Integer.parseInt(id), null);
            } catch (Exception e) {
                continue;
            }
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(drawable instanceof BitmapDrawable ? drawable
                    : new BitmapDrawable(getResources(), toBitmap(drawable, size)));
            icon.setOnClickListener(listener);
            addView(icon, new LayoutParams(0, size, 1f));
        }
    }

    private static Bitmap toBitmap(Drawable drawable, int size) {
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
