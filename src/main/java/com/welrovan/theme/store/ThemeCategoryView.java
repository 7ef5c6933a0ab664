/*
 * Shows theme categories in a grid inside a tab. The constructor inflates the layout into this
 * view, and initialize then finds the grid, sets its column count and click listener, and attaches
 * a new IconGridAdapter. Tapping an item starts ThemeEachCategoryActivity with the tapped view's
 * tag as an extra.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.util.DeviceUtils;

import java.io.Serializable;

public class ThemeCategoryView extends TabView implements AdapterView.OnItemClickListener {

    private Context context;
    private IconGridAdapter adapter;

    private GridView gridView;

    public ThemeCategoryView(Context context) {
        this(context, null);
    }

    public ThemeCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.z, this, true);
    }

    @Override
    public final void reload() {

        // The adapter is null until initialize runs, so an earlier reload does nothing.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);

        gridView = (GridView) findViewById(R.id.p);

        int cls = 3;

        // The column count comes from a resource. On large screens it is raised to at least 3, so
        // a resource value of 2 gives 3 there but stays 2 elsewhere.
        int cl = context.getResources().getInteger(R.integer.c);
        if(DeviceUtils.isLargeScreen(context)) {
            cl = Math.max(cls, cl);
        }
        gridView.setNumColumns(cl);
        gridView.setOnItemClickListener(this);

        adapter = new IconGridAdapter(context);
        gridView.setAdapter(adapter);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), ThemeEachCategoryActivity.class);
        // The tag must be Serializable and the context must be an Activity, or a cast throws.
        // Results return to that activity under request code 1.
        intent.putExtra("wallpaper_data", (Serializable) view.getTag());
        ((Activity) getContext()).startActivityForResult(intent, 1);
    }
}
