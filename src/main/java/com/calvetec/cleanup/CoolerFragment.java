/*
 * Drives a battery cooling screen: while a gauge animation runs, a worker thread collects apps to
 * offer for closing, either from a shell top scan (ProcessLoader) or from recently used packages
 * (AppListLoader). The stored cool_mode picks the source, and a first run stores whichever source
 * produced results. Each worker ends by posting message 2 or 1 to CoolerHandler, which shows the
 * list in the adapter or replaces the screen with a CardFragment. Tapping the button stops the
 * listed apps and runs the list animations, then a fan rotation, and ResultAnimatorListener ends
 * on the same CardFragment.
 */
package com.calvetec.cleanup;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.adapter.AnimatedListAdapter;
import com.calvetec.battery.R;
import com.calvetec.data.AppInfo2;
import com.calvetec.data.BatteryLevelDrawable;
import com.calvetec.data.PrefsStore;
import com.calvetec.util.AppUtils;
import com.calvetec.util.DividerDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CoolerFragment extends Fragment implements View.OnClickListener, AnimatedListAdapter.AnimationCallback {
    /**
     * Filled by AppListLoader on its worker thread with at most four recent apps; displayed when
     * message 1 arrives.
     */
    List<AppInfo2> usedApps = new ArrayList<>();
    /**
     * Raw output lines of the latest top run, cleared by ProcessLoader at the start of each scan.
     */
    ArrayList<String> topLines = new ArrayList<>();
    /**
     * Apps matched from the top output, in discovery order until CoolerHandler sorts them; at most
     * six, since adds are allowed while the size is 0 to 5. When non-empty, onClick stops these
     * instead of usedApps.
     */
    List<AppInfo2> cpuApps = new ArrayList<>();
    /**
     * Package name to ApplicationInfo for installed apps minus this app itself; ProcessLoader maps
     * top rows to apps through it, so it must be filled before that thread starts.
     */
    Map<String, ApplicationInfo> installedApps;
    /**
     * Holds the same AppInfo2 objects as cpuApps, keyed by package, so a package seen in several
     * rows or scans is updated instead of added twice.
     */
    HashMap<String, AppInfo2> cpuAppsByPackage = new HashMap<>();
    // Shell command listing the busiest processes
    String topCommand = "top -n 1 -m 60";
    /**
     * Running processes from ProcessUtils, replaced on each ProcessLoader run and matched by pid
     * against top rows.
     */
    ArrayList<ActivityManager.RunningAppProcessInfo> runningProcesses;
    /**
     * Created in onCreateView, so its messages are handled on the thread that built the views;
     * both workers post to it instead of touching views themselves.
     */
    CoolerHandler handler;
    AppCompatActivity activity;
    BatteryHomeFragment.TitleListener titleHost;
    /**
     * The sh process of the scan in progress; ProcessLoader destroys it and sets it back to null
     * when each scan ends.
     */
    Process shellProcess;
    /**
     * scanCount counts finished scans; ProcessLoader repeats a scan only while fewer than three
     * are done and extraScans is above zero.
     */
    int scanCount;
    int extraScans;
    /**
     * Gauge state advanced by GaugeTicker: cycleCount counts peaks, gaugeLevel moves between 0 and
     * 10000 in steps of 100 and becomes levelDrawable's level, and rising gives the direction.
     */
    int cycleCount = 0;
    int gaugeLevel = 0;
    ClipDrawable levelDrawable;
    private LinearLayout resultLayout;
    boolean rising;
    Runnable gaugeTicker = new GaugeTicker(this);
    /**
     * Read from the cool_mode preference in onCreateView: 0 or 1 starts the top scan, any other
     * value the recent apps loader.
     */
    int coolMode = 0;
    private RecyclerView appList;
    private AnimatedListAdapter adapter;
    private View fanView;
    private FrameLayout scanFrame;
    ImageView batteryImage;
    private TextView temperatureText;
    private ImageView coolButton;
    private FrameLayout coolingFrame;
    private ObjectAnimator rotator;

    /**
     * Builds installedApps on the calling thread and drops this app's own package so it is never
     * offered for closing; only then does it start ProcessLoader, which reads the map.
     */
    private void loadInstalledApps() {
        List<ApplicationInfo> apps = this.activity.getPackageManager().getInstalledApplications(8192);
        this.installedApps = new HashMap<>();
        ArrayList<String> pkgNames = new ArrayList<>();
        for (ApplicationInfo app : apps) {
            this.installedApps.put(app.packageName, app);
            pkgNames.add(app.packageName);
        }
        pkgNames.remove(this.activity.getPackageName());
        this.installedApps.remove(this.activity.getPackageName());
        new Thread(new ProcessLoader(this)).start();
    }

    /**
     * Called through the adapter's AnimationCallback once the list animations started by onClick
     * end. Spins fanView one full turn over 2 seconds with ResultAnimatorListener attached;
     * coolingFrame is made visible at alpha 0 before it is handed to AppUtils.swapViews with
     * resultLayout and the rotator.
     */
    @Override
    public final void onAnimationsFinished() {
        this.rotator = ObjectAnimator.ofFloat(this.fanView, ViewAnimator.ROTATION, 0.0f, 360.0f);
        this.rotator.setDuration(2000L);
        this.rotator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.rotator.addListener(new ResultAnimatorListener(this));
        this.coolingFrame.setAlpha(0.0f);
        this.coolingFrame.setVisibility(View.VISIBLE);
        AppUtils.swapViews(this.coolingFrame, this.resultLayout, this.rotator);
    }

    /**
     * Used from onCreateView and also as ProcessLoader's fallback when a first-run scan finds
     * nothing.
     */
    final void startAppLoader() {
        new Thread(new AppListLoader(this)).start();
    }

    /**
     * Wires the views, starts the gauge ticker half a second later and starts the worker chosen by
     * cool_mode. The handler must exist before either worker starts, because both end by posting
     * to it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = (AppCompatActivity) this.getActivity();
        // titleHost stays null when the host activity does not implement TitleListener, and every
        // title update checks for that.
        if (this.activity instanceof BatteryHomeFragment.TitleListener) {
            this.titleHost = (BatteryHomeFragment.TitleListener) this.activity;
        }
        View fragmentLayout = inflater.inflate(R.layout.m, container, false);
        this.scanFrame = fragmentLayout.findViewById(R.id.aw);
        this.batteryImage = fragmentLayout.findViewById(R.id.G);
        this.levelDrawable = new BatteryLevelDrawable(ContextCompat.getDrawable(this.activity, R.drawable.h));
        if (Build.VERSION.SDK_INT <= 15) {
            this.batteryImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.batteryImage.setImageDrawable(this.levelDrawable);
        this.batteryImage.postDelayed(this.gaugeTicker, 500L);
        this.resultLayout = fragmentLayout.findViewById(R.id.f);
        this.temperatureText = fragmentLayout.findViewById(R.id.M);
        this.appList = fragmentLayout.findViewById(R.id.au);
        this.appList.setLayoutManager(new LinearLayoutManager(this.activity));
        this.appList.addItemDecoration(new DividerDecoration(0x1AFFFFFF));
        this.appList.setNestedScrollingEnabled(true);
        this.adapter = new AnimatedListAdapter(this.activity, AppUtils.getScreenWidth(this.activity));
        // The adapter calls back onAnimationsFinished here once its animations end.
        this.adapter.setAnimationListener(this);
        this.appList.setAdapter(this.adapter);
        this.coolButton = fragmentLayout.findViewById(R.id.K);
        this.coolButton.setOnClickListener(this);
        this.coolingFrame = fragmentLayout.findViewById(R.id.L);
        this.fanView = fragmentLayout.findViewById(R.id.I);
        this.coolMode = PrefsStore.getInt("cool_mode", 0);
        this.handler = new CoolerHandler();
        // At 0 (first run) or 1 the top scan runs; ProcessLoader itself falls back to
        // AppListLoader when the mode is 0 and it finds nothing.
        if (this.coolMode == 0 || this.coolMode == 1) {
            this.loadInstalledApps();
        } else {
            this.startAppLoader();
        }
        return fragmentLayout;
    }

    /**
     * Animates the list out, stops the same list that was shown (cpuApps when the scan found any,
     * otherwise usedApps), and records battery_cool_time, the time the handler checks through
     * hasIntervalPassed before showing a list again.
     */
    @Override
    public final void onClick(View v) {
        this.adapter.startAnimations();
        AppUtils.stopApps(this.activity, this.cpuApps.isEmpty() ? this.usedApps : this.cpuApps);
        AppUtils.recordTime("battery_cool_time");
    }

    /**
     * A temperature of 0 counts as unknown and falls back to the stored battery_temperature,
     * default 20. Readings above 50 use string A, so 51 gets A while 50 gets B; the fallback
     * always uses B.
     */
    @Override
    public final void onResume() {
        int temperature = AppUtils.getBatteryTemperature();
        if (temperature != 0) {
            if (temperature > 50) {
                this.temperatureText.setText(String.valueOf(temperature) + "℃ " + this.getResources().getString(R.string.A));
            } else {
                this.temperatureText.setText(String.valueOf(temperature) + "℃ " + this.getResources().getString(R.string.B));
            }
        } else {
            this.temperatureText.setText(String.valueOf(PrefsStore.getInt("battery_temperature", 20)) + "℃ " + this.getResources().getString(R.string.B));
        }
        super.onResume();
    }

    /**
     * Message 1 comes from AppListLoader with usedApps and message 2 from ProcessLoader with
     * cpuApps; each shows its list only when it is non-empty and the battery_cool_time interval
     * has passed, and otherwise replaces the screen with the CardFragment.
     */
    final class CoolerHandler extends Handler {
        CoolerHandler() { super(); }

        @Override
        public final void handleMessage(Message msg) {
            // The mode is reread from preferences rather than taken from coolMode, so the
            // first-run writes below happen only while the stored value is still 0.
            int mode = PrefsStore.getInt("cool_mode", 0);
            FragmentTransaction tx;
            CardFragment card;
            switch (msg.what) {
                case 1:
                    // On a first run, reaching message 1 means the recent apps path was used, so
                    // storing 2 makes later runs skip the scan.
                    if (mode == 0) {
                        PrefsStore.putInt("cool_mode", 2);
                    }

                    if (CoolerFragment.this.usedApps.size() > 0
                            && AppUtils.hasIntervalPassed("battery_cool_time", 1)) {
                        CoolerFragment.this.resultLayout.setAlpha(0.0f);
                        CoolerFragment.this.resultLayout.setVisibility(View.VISIBLE);
                        AppUtils.swapViews(CoolerFragment.this.resultLayout, CoolerFragment.this.scanFrame, null);
                        System.out.println(CoolerFragment.this.usedApps.size());
                        CoolerFragment.this.adapter.setItems(CoolerFragment.this.usedApps);
                        CoolerFragment.this.adapter.notifyDataSetChanged();
                    } else {
                        card = new CardFragment();
                        Bundle b = new Bundle();
                        b.putString("cooler", "Cooler");
                        card.setArguments(b);

                        // The transaction and title change run only while the fragment is still
                        // attached, since the message may arrive after it has left its activity.
                        if (CoolerFragment.this.isAdded()) {
                            tx = CoolerFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                            tx.setCustomAnimations(R.anim.a, R.anim.b);
                            tx.replace(R.id.X, card, "card_fragment").disallowAddToBackStack().commit();
                            if (titleHost != null) {
                                titleHost.onTitleChanged(CoolerFragment.this.activity.getResources().getString(R.string.t));
                            }
                        }
                    }
                    super.handleMessage(msg);
                    break;
                case 2:
                    // On a first run, message 2 means the top scan found apps, so storing 1 keeps
                    // later runs on the scan path.
                    if (mode == 0) {
                        PrefsStore.putInt("cool_mode", 1);
                    }
                    if (CoolerFragment.this.cpuApps.size() > 0 && AppUtils.hasIntervalPassed("battery_cool_time", 1)) {
                        // Sorting happens only on this path, so cpuApps is highest usage first
                        // both when shown and when onClick stops it.
                        Collections.sort(CoolerFragment.this.cpuApps, new CpuUsageComparator(this));
                        CoolerFragment.this.resultLayout.setAlpha(0.0f);
                        CoolerFragment.this.resultLayout.setVisibility(View.VISIBLE);
                        AppUtils.swapViews(CoolerFragment.this.resultLayout, CoolerFragment.this.scanFrame, null);
                        CoolerFragment.this.adapter.setItems(CoolerFragment.this.cpuApps);
                        CoolerFragment.this.adapter.notifyDataSetChanged();
                    } else {
                        card = new CardFragment();
                        Bundle b = new Bundle();
                        b.putString("cooler", "Cooler");
                        card.setArguments(b);

                        if (CoolerFragment.this.isAdded()) {
                            tx = CoolerFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                            tx.setCustomAnimations(R.anim.a, R.anim.b);
                            tx.replace(R.id.X, card, "card_fragment").disallowAddToBackStack().commit();
                            if (titleHost != null) {
                                titleHost.onTitleChanged(CoolerFragment.this.activity.getResources().getString(R.string.t));
                            }
                        }
                    }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
