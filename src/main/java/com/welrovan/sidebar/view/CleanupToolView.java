package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrovan.sidebar.BaseContainer;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ColorUtils;
import com.welrovan.sidebar.utils.MemoryUtils;
import com.welrovan.sidebar.utils.SizeFormatter;
import com.analytics.tracker.ActivityLifecycleTracker;
import com.tencent.mmkv.MMKV;

public class CleanupToolView extends BaseContainer{
    float progress;
    float displayProgress;

    private TextView detailText;
    private TextView memoryText;
    private LinearLayout cleanupLayout;
    ProgressBar progressBar;

    private View cleanButton;
    private MemoryRefreshTask refreshTask;
    long remainMemory;
    Context context;
    boolean isCleaning;
    Runnable progressRunnable;
    public int style;


    public CleanupToolView(Context context) {
        super(context);
        this.initViews(context);
    }

    public CleanupToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }


    private void initViews(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            this.style = SiderBarConfigActivity.getBackgroundStyle();
            if (this.style == 1)
                inflater.inflate(R.layout.m, this);
            else if (this.style == 3)
                inflater.inflate(R.layout.n, this);
            else if (this.style == 4)
                inflater.inflate(R.layout.o, this);
            else
                inflater.inflate(R.layout.l, this);

            this.cleanButton = this.findViewById(R.id.an);
            this.memoryText = (TextView)this.findViewById(R.id.bd);
            this.detailText = (TextView)this.findViewById(R.id.X);

            int darkColor = ColorUtils.getCustomColor();
            int defaultColor = memoryText.getCurrentTextColor();

            if (darkColor != -1){
                defaultColor = ColorUtils.blendColors(darkColor,defaultColor);
                memoryText.setTextColor(defaultColor);
                detailText.setTextColor(defaultColor);
            }

            this.cleanupLayout = (LinearLayout)this.findViewById(R.id.Y);

            this.progressBar = (ProgressBar)this.findViewById(R.id.ad);

            LayerDrawable progressDrawable = (LayerDrawable) this.progressBar.getProgressDrawable();

            GradientDrawable fillDrawable = (GradientDrawable) progressDrawable.getDrawable(0);

            ClipDrawable pinnedDrawable = (ClipDrawable) progressDrawable.getDrawable(1);

            if (darkColor != -1 && defaultColor != -1){
                int color = ColorUtils.getStrokeColor(defaultColor);
                fillDrawable.setStroke(1, color);
                pinnedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }


            this.progressBar.setProgress(0);

            this.cleanButton.setOnClickListener(new MemoryClickListener(this));

            this.progressBar.setOnClickListener(new ToolClickListener(this));
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }




    @Override
    public final void onAttach() {
        super.onAttach();
        this.refreshTask = new MemoryRefreshTask();
        this.refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (this.refreshTask != null) {
            this.refreshTask.cancel(true);
            this.refreshTask = null;
        }
    }

    public final void startCleanup() {
        ActivityLifecycleTracker.track(this.context, "new_click_sidebar_cleaner");


        MemoryScanTask scanTask = new MemoryScanTask();
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);

    }

    public final void startRefresh() {
        this.refreshTask = new MemoryRefreshTask();
        this.refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }


    final class MemoryRefreshTask extends AsyncTask<Integer, Integer, Object> {
        private long totalMemory = 0;
        private long freedMemory = 0;
        private String freedText;
        private String availableText;

        @Override
        protected final Object doInBackground(Integer[] params) {
            this.totalMemory = MemoryUtils.getTotalMemory();
            this.freedMemory = totalMemory - MemoryUtils.getAvailMemory(context);
            this.freedText = SizeFormatter.formatSize(this.freedMemory);
            this.availableText = SizeFormatter.formatSize(MemoryUtils.getAvailMemory(context));
            return null;
        }

        @Override
        protected final void onPostExecute(Object count) {
            super.onPostExecute((Integer) count);
            if (memoryText != null) {
                if (style == 4)
                    memoryText.setText(context.getString(R.string.h, this.freedText));
                else
                    memoryText.setText(context.getString(R.string.g, this.freedText));

            }

            if (detailText != null) {
                if (style == 4)
                    detailText.setText(context.getString(R.string.f, this.availableText));
                else
                    detailText.setText(context.getString(R.string.e, this.availableText));

            }
            //更新进度条

            if (progressBar != null){
                float result = (float)freedMemory / (float)totalMemory;
                progress = result;
                remainMemory = freedMemory;
                progressBar.setProgress(Math.round(result*100));
            }


        }
    }


    final class MemoryScanTask extends AsyncTask<Integer, Integer, Object> {
        final CleanupToolView owner = CleanupToolView.this;



        String availableText = "";
        String freedText = "";
        long totalMemory = 0;
        long freedMemory = 0;

        int progressStart;
        int progressStep;


        @Override
        protected final Object doInBackground(Integer[] params) {
           MemoryUtils.cleanMemory(context);

            this.totalMemory = MemoryUtils.getTotalMemory();
            this.freedMemory = totalMemory - MemoryUtils.getAvailMemory(context);
            this.freedText = SizeFormatter.formatSize(this.freedMemory);
            this.availableText = SizeFormatter.formatSize(MemoryUtils.getAvailMemory(context));


            return 0;
        }

        @Override
        protected final void onPreExecute() {

            SharedPreferences preferences = MMKV.mmkvWithID("sidebar_pref");
            if (progress == 0)
                progress = preferences.getFloat("progress",0);

            if (remainMemory == 0)
                remainMemory = preferences.getLong("RemainMemorySize",0);

            isCleaning = true;
            displayProgress = -1;

            progressStart = Math.round(progress*100);
            progressStep = 0;

            if (progressBar != null){

                progressRunnable = new ProgressRunnable(this);
                progressBar.postDelayed(progressRunnable,15);

            }
            super.onPreExecute();

        }

        @Override
        protected final void onPostExecute(Object scan) {
            super.onPostExecute((Integer) scan);
            if (memoryText != null) {
                if (style == 4)
                    memoryText.setText(context.getString(R.string.h, this.freedText));
                else
                    memoryText.setText(context.getString(R.string.g, this.freedText));
            }

            if (detailText != null) {
                if (style == 4)
                    detailText.setText(context.getString(R.string.f, this.availableText));
                else
                    detailText.setText(context.getString(R.string.e, this.availableText));
            }
            //更新进度条

            SharedPreferences preferences = MMKV.mmkvWithID("sidebar_pref");
            float f = (float) freedMemory / totalMemory;
            preferences.edit().putFloat("progress", f).commit();

            progress = f;

            displayProgress = f;

            if (progressBar != null){

                if (progressRunnable != null)
                    progressBar.postDelayed(progressRunnable,15);
            }


            //保存数据
            preferences.edit().putLong("RemainMemorySize",freedMemory).commit();
            isCleaning = false;

        }
    }
}
