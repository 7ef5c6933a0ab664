/*
 * Base for the settings preference fragments. It supplies a Context on every API level and stores
 * the application context in mContext during onCreate. It reports pause and resume to
 * ActivityLifecycleTracker and keeps list dividers at 1 pixel, both when the view is created and
 * on every resume.
 */
package com.gs8.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.gs8.launcher.Utilities;

public class SettingPreFragment extends BasePreferenceFragment{
    @Override
    public Context getContext() {
        // Fragment.getContext only exists from API 23, so older releases return the host activity,
        // which is null while detached.
        if (Utilities.ATLEAST_MARSHMALLOW) {
            return super.getContext();
        } else {
            return getActivity();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The host activity must be attached here. Keeping the application context lets mContext
        // outlive the activity.
        this.mContext = getActivity().getApplicationContext();
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (view != null) {
            ListView listView = view.findViewById(android.R.id.list);
            if (listView != null) {
                listView.setDividerHeight(1);
            }
        }
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        ActivityLifecycleTracker.onActivityPaused(getActivity());
    }

    public void onResume() {
        super.onResume();
        ActivityLifecycleTracker.onActivityResumed(getActivity());
        View view = getView();
        if (view != null) {
            ListView listView = view.findViewById(android.R.id.list);
            if (listView != null) {
                // Reapplied on every resume, after subclasses may have replaced the divider in
                // onViewCreated.
                listView.setDividerHeight(1);
            }
        }
    }
}
