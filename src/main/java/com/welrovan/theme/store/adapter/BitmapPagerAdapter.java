/*
 * Shows a list of bitmaps as ViewPager pages, one inflated image page per bitmap. The pager calls
 * instantiateItem to build and attach a page and keeps the returned view as that page's key. It
 * later passes the same view to isViewFromObject to match pages and to destroyItem to detach them.
 */
package com.welrovan.theme.store.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.welrovan.theme.R;

import java.util.List;

public final class BitmapPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Bitmap> bitmaps;

    public BitmapPagerAdapter(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, so the page joins the pager only through the addView call
        // below.
        View inflatedView = View.inflate(context, R.layout.d, null);
        ImageView imageView = (ImageView) inflatedView.findViewById(R.id.k);
        Bitmap bitmap = bitmaps.get(position);

        imageView.setImageBitmap(bitmap);
        container.addView(inflatedView);
        return inflatedView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
