/*
 * Lists the icon packs installed on the device in a grid and lets the user apply one.
 * loadThemeData queries PackageManager with five launcher-theme intents and merges the results
 * into items, dropping repeated packages. It marks the pack whose package equals currentPackage as
 * applied and records each package's position. initialize binds the grid and adapter to the same
 * items list, so reload can refill that list in place and notify the adapter. Tapping an item
 * opens a two-option dialog handled by MineIconPackItemClickListener. applyTheme shows a progress
 * dialog and posts ApplyIconPackRunnable, and dismissProgressAndRefresh closes the dialog again.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.galtanix.util.EventTracker;
import com.welrovan.theme.R;
import com.welrovan.theme.store.model.ThemeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineIconPackView extends TabView implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private ThemeAdapter adapter;

    List<ThemeInfo> items;
    String currentPackage;
    ProgressDialog progressDialog;
    HashMap<String, Integer> positionByPackage;
    Context context;

    public MineIconPackView(Context context) {
        super(context);
        this.context=context;
        inflateLayout();
    }

    public MineIconPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        inflateLayout();
    }

    public MineIconPackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        inflateLayout();
    }

    /**
     * position is items.size() when the item is built, which equals its index once added, because
     * only added items grow the list. For example, with 3 items a new package gets position 3. A
     * package already present, even from an earlier query, is dropped, so its first occurrence
     * wins.
     */
    private void collectThemes(PackageManager pm, List<ResolveInfo> rList) {
        int accumulator = items.size();

        for (int i = 0; i < rList.size(); i++) {
            ResolveInfo r = rList.get(i);
            ThemeInfo item = new ThemeInfo();
            item.packageName = r.activityInfo.packageName;
            item.name = r.activityInfo.loadLabel(pm).toString();
            // applied is fixed at load time, so a later setThemePackage only shows up after the
            // next reload.
            item.applied = TextUtils.equals(item.packageName, this.currentPackage);
            item.position = items.size();
            boolean duplicate = false;
            for (ThemeInfo old : items) {
                if (TextUtils.equals(old.packageName, item.packageName)) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                items.add(item);
                positionByPackage.put(item.packageName, item.position);
            }
        }

    }

    private void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.J, this, true);
    }

    private void loadThemeData() {
        // The list is cleared in place, not replaced, because the adapter holds the same instance.
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<ThemeInfo>();
        }

        if(positionByPackage==null)
            positionByPackage=new HashMap<String, Integer>();
        else
            positionByPackage.clear();

        try {
            PackageManager pm = context.getPackageManager();
            // The first three queries match by action; the last two use ACTION_MAIN plus a
            // category. Query order sets grid order.
            Intent i = new Intent("com.gau.go.launcherex.theme");
            List<ResolveInfo> rList = pm.queryIntentActivities(i, 0);
            collectThemes(pm, rList);
            String ADW_THEME_CATEGORY = "org.adw.launcher.THEMES";
            i = new Intent(ADW_THEME_CATEGORY);
            rList = pm.queryIntentActivities(i, 0);
            collectThemes(pm, rList);
            String OPPO_THEME_CATEGORY = "com.oplus.launcher.themes";
            i = new Intent(OPPO_THEME_CATEGORY);
            rList = pm.queryIntentActivities(i, 0);
            collectThemes(pm, rList);
            String FEDE_LAUNCHER_CATEGORY = "com.fede.launcher.THEME_ICONPACK";
            i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(FEDE_LAUNCHER_CATEGORY);
            rList = pm.queryIntentActivities(i, 0);
            collectThemes(pm, rList);
            String CM_THEME = "com.anddoes.launcher.THEME";
            i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(CM_THEME);
            rList = pm.queryIntentActivities(i, 0);
            collectThemes(pm, rList);
        } catch (Exception e) {
            // Failures are only tracked; items keep whatever earlier queries had already
            // collected.
            EventTracker.trackEventWithType(context, "ThemeStore", "ex_initThemeData");
        } catch (OutOfMemoryError e2) {
            EventTracker.trackEventWithType(context, "ThemeStore", "oom_initThemeData");
        }
    }

    final void dismissProgressAndRefresh() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        refreshAdapter();
    }

    final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void reload() {
        loadThemeData();
        refreshAdapter();
    }

    public final void applyTheme(int position) {
        // Does nothing for the already applied pack. position must be a valid index into items.
        if (items.get(position).applied) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.e));
        progressDialog.show();
        // The apply work runs 100 ms later on the view's handler, after the progress dialog has
        // been shown.
        postDelayed(new ApplyIconPackRunnable(this, position), 100L);
    }

    @Override
    protected final void initialize(Bundle saveInstance) {
        super.initialize(saveInstance);
        gridView = (GridView) findViewById(R.id.p);
        gridView.setOnItemClickListener(this);

        // loadThemeData clears this fresh map and then fills it.
        positionByPackage = new HashMap<String, Integer>();
        loadThemeData();
        if (adapter != null) {
            adapter.release();
        }

        // The empty view is added only here, when the first load finds nothing. A later reload
        // neither adds nor removes it.
        if (items.size() == 0) {
            LayoutInflater.from(context)
                    .inflate(R.layout.e, this, true);
            gridView.setEmptyView(getChildAt(getChildCount() - 1));
        }

        adapter = new ThemeAdapter(context, items);
        gridView.setAdapter(adapter);
    }

    @Override
    public final void setThemePackage(String key) {
        currentPackage = key;
        if (currentPackage == null) {
            currentPackage = this.context.getPackageName();
        }
        super.setThemePackage(key);
    }

    @Override
    protected final void release() {
        super.release();
        if (adapter != null) {
            adapter.release();
        }
        // Expects items and positionByPackage to exist, which initialize ensures.
        items.clear();
        positionByPackage.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        final ContainerDialog dialog = new ContainerDialog(context);
        String applyThemePackage = this.items.get(position).packageName;
        ThemeInfo item = this.items.get(position);

        ListView lv = new ListView(context);
        List<String> dataList = new ArrayList<String>();
        dataList.add(context.getString(R.string.x));
        dataList.add(context.getString(R.string.E));

        StringListAdapter adapter = new StringListAdapter(context,dataList);
        lv.setAdapter(adapter);

        dialog.setContent(lv);
        int w = (int) getResources().getDimension(R.dimen.f);
        // The width is set after setContent, since a newly created ListView has no layout params
        // until it is added to a parent.
        lv.getLayoutParams().width = w;

        lv.setOnItemClickListener(new MineIconPackItemClickListener(this, position,
                applyThemePackage, dialog));

        dialog.show();
        refreshAdapter();
    }

}
