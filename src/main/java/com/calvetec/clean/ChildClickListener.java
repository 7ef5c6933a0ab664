package com.calvetec.clean;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import java.util.List;
import java.util.Map;

// A tap on an app's cache row opens that app's system page, where its cache can be cleared.
final class ChildClickListener implements View.OnClickListener {
    final CacheListAdapter adapter;
    final int groupPosition;
    final int childPosition;

    ChildClickListener(CacheListAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public final void onClick(View view) {
        AppInfoItem app = ((List<Map<String, CacheItem>>) adapter.children.get(groupPosition)).get(childPosition).get("cache").getAppInfo();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.packageName, null));
        adapter.context.startActivity(intent);
    }
}
