package com.welrovan.theme.store;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.adapter.LabelRecyclerAdapter;
import com.welrovan.theme.store.adapter.ThemeListAdapter;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.FlowLayout;
import com.welrovan.theme.store.util.PreviewFiles;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The THEME tab of the builds whose package name holds "model": the online themes not yet
 * downloaded, filtered by the tags of the tag config (style, life, shape, colour).
 */
public class NewThemeTabActivity extends AppCompatActivity {
    public static String actionSuffix = ".ACTION_THEME_LABEL_UPDATE";

    private static final String[] TAG_GROUPS = {"Style", "Life", "Shape", "Color"};

    String category;
    String price;
    String size;
    String color;
    final List<ThemeInfo> allThemes = new ArrayList<>();
    final List<ThemeInfo> filteredThemes = new ArrayList<>();
    final List<String> selectedTags = new ArrayList<>();
    final List<List<String>> tagGroups = new ArrayList<>();
    ThemeListAdapter themeAdapter;
    View themeListLayout;
    private LabelRecyclerAdapter labelAdapter;
    private BroadcastReceiver receiver;
    private HandlerThread filterThread;
    private ThemeFilterHandler filterHandler;
    final Handler alphaHandler = new ParentWindowHandler(this);
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 7) {
                onFilterChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.addView(barButton("Filter", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup(v);
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(barButton("Refresh", new RefreshClickListener(this)));
        root.addView(bar);

        RecyclerView labels = new RecyclerView(this);
        labels.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        labelAdapter = new LabelRecyclerAdapter(this, selectedTags, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTag((Integer) v.getTag());
            }
        });
        labels.setAdapter(labelAdapter);
        root.addView(labels);

        GridView grid = new GridView(this);
        grid.setNumColumns(getResources().getInteger(R.integer.c));
        themeAdapter = new ThemeListAdapter(this, filteredThemes);
        grid.setAdapter(themeAdapter);
        themeListLayout = grid;
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        filterThread = new HandlerThread("theme-filter");
        filterThread.start();
        filterHandler = new ThemeFilterHandler(this, filterThread.getLooper());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this).setMessage(R.string.D).setCancelable(false)
                    .setPositiveButton(R.string.j, new StorageRequestListener(this)).show();
        } else {
            ThemeConfigService.requestThemeConfig(this);
        }
        reloadThemes();

        receiver = new ThemeChangeReceiver(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(getPackageName() + actionSuffix), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(receiver, new IntentFilter(ThemeActions.uninstalledThemeAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(getPackageName() + actionSuffix), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            registerReceiver(receiver, new IntentFilter(ThemeActions.uninstalledThemeAction), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        filterThread.quit();
    }

    private TextView barButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        return button;
    }

    /** Reads the online themes not yet downloaded and the tag groups, then filters again. */
    final void reloadThemes() {
        allThemes.clear();
        tagGroups.clear();
        try {
            JSONArray themes = new JSONObject(ThemeConfigService.readConfigFile()).getJSONArray("themes");
            for (int i = 0; i < themes.length(); i++) {
                JSONObject json = themes.getJSONObject(i);
                ThemeInfo theme = new ThemeInfo();
                theme.name = json.optString("theme_name");
                theme.baseDir = PreviewFiles.baseDir;
                theme.themeId = json.optInt("theme_id");
                theme.likeCount = json.optInt("theme_like");
                theme.zipSize = json.optDouble("zip_size");
                JSONArray previews = json.getJSONArray("theme_preview");
                for (int j = 0; j < previews.length(); j++) {
                    theme.previewUrls.add(IconThemeLoader.encodeUrlPart(previews.getString(j)));
                }
                if (!theme.previewUrls.isEmpty()) {
                    theme.previewUrl = theme.previewUrls.get(0);
                }
                JSONArray tags = json.optJSONArray("theme_tags");
                for (int j = 0; tags != null && j < tags.length(); j++) {
                    theme.tags.add(tags.getString(j));
                }
                theme.zipUrl = IconThemeLoader.encodeUrlPart(json.optString("zip_url"));
                theme.downloadable = true;
                theme.packageName = "com.welrovan.theme." + theme.name;
                if (!new File(theme.baseDir + theme.name).exists()) {
                    theme.position = allThemes.size();
                    allThemes.add(theme);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject data = new JSONObject(ThemeConfigService.readLabelConfig()).getJSONObject("data");
            for (String group : TAG_GROUPS) {
                List<String> names = new ArrayList<>();
                JSONArray array = data.getJSONArray(group);
                for (int i = 0; i < array.length(); i++) {
                    names.add(array.getString(i));
                }
                tagGroups.add(names);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        filteredThemes.clear();
        filteredThemes.addAll(filterThemes(category, price, size, color));
        onFilterChanged();
    }

    final void refreshThemes() {
        ThemeConfigService.requestThemeConfig(this);
        reloadThemes();
    }

    /** The themes that carry every tag chosen: each argument is the index of a chip in its group. */
    final List<ThemeInfo> filterThemes(String category, String price, String size, String color) {
        selectedTags.clear();
        String[] chosen = {category, price, size, color};
        for (int i = 0; i < chosen.length; i++) {
            if (chosen[i] != null && i < tagGroups.size()) {
                selectedTags.add(tagGroups.get(i).get(Integer.parseInt(chosen[i])));
            }
        }
        List<ThemeInfo> matches = new ArrayList<>();
        for (ThemeInfo theme : allThemes) {
            if (theme.tags.containsAll(selectedTags)) {
                matches.add(theme);
            }
        }
        return matches;
    }

    private void removeTag(int position) {
        String tag = selectedTags.remove(position);
        for (int i = 0; i < tagGroups.size(); i++) {
            int index = tagGroups.get(i).indexOf(tag);
            if (index >= 0 && String.valueOf(index).equals(i == 0 ? category : i == 1 ? price : i == 2 ? size : color)) {
                if (i == 0) category = null;
                if (i == 1) price = null;
                if (i == 2) size = null;
                if (i == 3) color = null;
            }
        }
        filterHandler.sendEmptyMessage(6);
    }

    final void onFilterChanged() {
        labelAdapter.notifyDataSetChanged();
        themeAdapter.notifyDataSetChanged();
        themeListLayout.setVisibility(filteredThemes.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showFilterPopup(View anchor) {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        FlowLayout[] flows = new FlowLayout[TAG_GROUPS.length];
        for (int g = 0; g < TAG_GROUPS.length; g++) {
            TextView title = new TextView(this);
            title.setText(TAG_GROUPS[g]);
            content.addView(title);
            flows[g] = new FlowLayout(this);
            List<String> names = g < tagGroups.size() ? tagGroups.get(g) : new ArrayList<String>();
            for (int i = 0; i < names.size(); i++) {
                TextView chip = new TextView(this);
                chip.setText(names.get(i));
                chip.setTextColor(getResources().getColor(R.color.h));
                chip.setOnClickListener(new FilterChipClickListener(this, flows[g], i));
                flows[g].addView(chip);
            }
            content.addView(flows[g]);
        }
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        buttons.addView(barButton("Close", new PopupCloseListener(this, popup)));
        buttons.addView(barButton("OK", new FilterApplyListener(this, flows[0], flows[1], flows[2], flows[3], popup)));
        content.addView(buttons);
        popup.setOnDismissListener(new PopupDismissListener(this));
        popup.showAsDropDown(anchor);
        new Thread(new ProgressAnimator(this, true)).start();
    }

    /** The filter popup closed: the store's window comes back to full brightness. */
    final void restoreWindowAlpha() {
        new Thread(new ProgressAnimator(this, false)).start();
    }
}
