/*
 * Runs the boost scan screen. onCreateView starts a progress tick on the circular view
 * (ProgressRunnable, every 40 ms) and a background AppScanLoadTask that fills apps with icons of
 * installed packages and then posts message 1. ScanHandler either shows a toast or records
 * clean_time, shows the icons in a five-column grid and starts CleanRecordTask, which sets
 * scanDone and cleanedCount. From then on the tick sends message 2 to drop icon rows, and at 100
 * it swaps in CardFragment.
 */
package com.calvetec.cleanup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.adapter.SimpleImageAdapter;
import com.calvetec.battery.R;
import com.calvetec.data.AppInfo2;
import com.calvetec.data.PrefsStore;
import com.calvetec.view.CirCleProgressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AppScanFragment extends Fragment {
    AppCompatActivity activity;
    private RecyclerView appList;
    private SimpleImageAdapter appAdapter;
    CirCleProgressView progressView;
    ScanHandler handler;
    BatteryHomeFragment.TitleListener titleListener;
    /**
     * Filled from the load thread and shown by the adapter. Message 2 empties it from the front in
     * rows of five.
     */
    List<AppInfo2> apps = new ArrayList<AppInfo2>();
    int progress = 0;
    boolean scanning = false;
    /**
     * Set by CleanRecordTask and handed to CardFragment as its Clean argument at progress 100. It
     * stays 0 if no clean ran.
     */
    int cleanedCount = 0;
    /**
     * Row-removal schedule kept by ProgressRunnable. stepSize is worked out once, and row k is
     * removed when progress equals progressBase + k × stepSize, starting at k = 1.
     */
    int stepIndex = 1;
    int stepSize = 0;
    int progressBase = 0;
    /**
     * Set only by CleanRecordTask after the apps are stopped. Until then the tick removes no rows.
     */
    boolean scanDone = false;
    Runnable progressTask = new ProgressRunnable(this);

    final class ScanHandler extends Handler {
        final AppScanFragment owner = AppScanFragment.this;

        ScanHandler() {

        }

        @Override
        public final void handleMessage(Message msg) {
            // Message 1 comes from AppScanLoadTask once icons are loaded. Message 2 comes from
            // ProgressRunnable for each scheduled row removal.
            switch (msg.what) {
                case 1:
                    // When the loaded icon count equals the stored clean_app_size, only the toast
                    // shows. scanDone then stays false, no rows are removed and the card later
                    // receives 0. For example, 40 stored and 40 loaded takes the outer else
                    // branch.
                    if (apps.size() != PrefsStore.getInt("clean_app_size", 0)) {
                        // Only clean if the minute differs from the last clean
                        if (AppScanFragment.isCleanDue()) {
                            // Storing the time before the clean starts makes isCleanDue return
                            // false for any further scan in the same minute.
                            PrefsStore.putString("clean_time",
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                    new Date(System.currentTimeMillis())
                                )
                            );
                            // Show the loaded app icons
                            appAdapter.setItems(apps);
                            appAdapter.notifyDataSetChanged();
                            // Save the apps and count the cleaned ones
                            new Thread(new CleanRecordTask(this)).start();
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.U), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.U), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // Remove the next row of up to five icons
                    if (apps.size() >= 5) {
                        for (int i = 0; i < 5; i++) {
                            apps.remove(0);
                            appAdapter.notifyItemRemoved(0);
                        }
                    } else {
                        // With fewer than five left, say 3, only those 3 are removed, so remove(0)
                        // never runs on an empty list.
                        int remainderCount = apps.size();

                        for (int i = 0; i < remainderCount; i++) {
                            apps.remove(0);
                            appAdapter.notifyItemRemoved(0);
                        }
                    }

                    appAdapter.notifyItemRangeChanged(0, apps.size());
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Compares the current time with the stored clean_time field by field (year, month, day, hour,
     * minute) and returns true at the first difference; seconds are ignored. Last 10:15:59 and now
     * 10:15:02 on the same day gives false, while 10:16:00 gives true. Any split or parse failure
     * ends in false.
     */
    static boolean isCleanDue() {
        String currentTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
            new Date(System.currentTimeMillis())
        );
        String lastCleanTimeString = PrefsStore.getString("clean_time", "2017-01-01 00:00:00");

        try {
            String[] currentTimeSplit = currentTimeString.split(" ");
            String[] lastCleanTimeSplit = lastCleanTimeString.split(" ");
            String[] currentYearDayRange = currentTimeSplit[0].split("-");
            String[] lastCleanYearDayRange = lastCleanTimeSplit[0].split("-");

            // Check for year, month or day
            for (int i = 0; i < currentYearDayRange.length; i++) {
                if (Integer.parseInt(currentYearDayRange[i]) != Integer.parseInt(lastCleanYearDayRange[i])) {
                    return true;
                }
            }

            String[] currentHourMinuteRange = currentTimeSplit[1].split(":");
            String[] lastCleanHourMinuteRange = lastCleanTimeSplit[1].split(":");

            // Check for hour
            if (Integer.parseInt(currentHourMinuteRange[0]) != Integer.parseInt(lastCleanHourMinuteRange[0])) {
                return true;
            }

            // Check for minute
            if (Math.abs(Integer.parseInt(currentHourMinuteRange[1]) - Integer.parseInt(lastCleanHourMinuteRange[1])) > 0) {
                return true;
            }
        } catch (Exception exception) {
        }

        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        this.activity = (AppCompatActivity) this.getActivity();
        AppCompatActivity activity = this.activity;

        if (activity instanceof BatteryHomeFragment.TitleListener) {
            this.titleListener = (BatteryHomeFragment.TitleListener) this.activity;
        }

        View fragmentView = inflater.inflate(R.layout.i, viewGroup, false);
        this.progressView = (CirCleProgressView) fragmentView.findViewById(R.id.z);
        this.appList = (RecyclerView) fragmentView.findViewById(R.id.d);
        // Five columns, so each message 2, which drops five items, clears one visual row.
        this.appList.setLayoutManager(new GridLayoutManager(this.activity, 5));
        this.appAdapter = new SimpleImageAdapter(this.activity);
        this.appList.setAdapter(this.appAdapter);
        this.appList.setItemAnimator(new DefaultItemAnimator());
        this.progress = 0;
        this.scanning = true;
        this.progressView.reset();
        // Progress starts at 0 and rises by one every 40 ms, so a full run to 100 takes about four
        // seconds.
        this.progressView.postDelayed(this.progressTask, 40);
        // Created here on the main thread, so handleMessage runs there. It must exist before the
        // load thread starts, because that thread sends message 1 through it.
        this.handler = new ScanHandler();
        new Thread(new AppScanLoadTask(this)).start();
        return fragmentView;
    }

    public final void onStop() {
        // Clearing scanning makes the next progress tick fail its guard and not repost itself,
        // which stops the animation.
        this.scanning = false;
        this.progress = 0;
        this.progressView.reset();
        super.onStop();
    }
}
