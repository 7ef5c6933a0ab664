package com.gs8.launcher.allapps.horizontal;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gs8.launcher.SuggestAppInfo;

/** A tap on an offer in the suggest row: the store page of the offered app opens. */
final class SuggestClickListener implements View.OnClickListener {
    private final AppsCustomizePagedView mView;
    private final SuggestAppInfo mInfo;

    SuggestClickListener(AppsCustomizePagedView view, SuggestAppInfo info) {
        mView = view;
        mInfo = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mInfo.mPkgName));
        mView.mLauncher.startActivitySafely(v, intent, mInfo);
    }
}
