package com.gs8.launcher.appbadge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gs8.ad.billing.PrimeActivity;
import com.gs8.launcher.AppInfo;
import com.gs8.launcher.setting.LauncherPrefs;
import com.welrovan.s8.galaxys.launcher.R;

import java.util.ArrayList;

/**
 * The apps whose icons may show an unread count, each with its switch; the chosen packages are
 * kept ';' separated under pref_show_badge_app. Choosing needs notification access (the row opens
 * its settings, with the guide) and, but for the default apps, Prime (else the row opens the Prime screen).
 */
public class BadgeAppListAdapter extends RecyclerView.Adapter<BadgeAppListAdapter.Holder> {
    static final String KEY = "pref_show_badge_app";
    static final int REQUEST_NOTIFICATION_ACCESS = 1234;

    private Activity mActivity;
    private boolean mIsCharge;
    private final ArrayList<AppInfo> mApps;
    // The default apps' packages, whose badges need no Prime.
    private ArrayList<String> mDefaultPkgs = new ArrayList<>();
    private NotificationAccessGuideAnimManager mGuideAnimManager;
    private GuideAnimToast mGuideAnimToast;

    public BadgeAppListAdapter(Activity activity, boolean isCharge, ArrayList<AppInfo> apps) {
        mActivity = activity;
        mIsCharge = isCharge;
        mApps = apps;
    }

    public void setDefaultPkgs(ArrayList<String> pkgs) {
        mDefaultPkgs = pkgs;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setGuideAnimManager(NotificationAccessGuideAnimManager manager) {
        mGuideAnimManager = manager;
    }

    public void setGuideAnimToast(GuideAnimToast toast) {
        mGuideAnimToast = toast;
    }

    public void updateChargeState(boolean isCharge) {
        mIsCharge = isCharge;
        notifyDataSetChanged();
    }

    static boolean isShown(String pkg) {
        return (";" + LauncherPrefs.getStringCustomDefault(KEY, "")).contains(";" + pkg + ";");
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mActivity).inflate(R.layout.badge_app_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AppInfo app = mApps.get(position);
        final String pkg = app.componentName.getPackageName();
        holder.icon.setImageDrawable(new BitmapDrawable(mActivity.getResources(), app.iconBitmap));
        holder.title.setText(app.title);
        holder.badgeSwitch.setChecked(isShown(pkg) && BadgeSettingData.isNotificationListenerServiceEnabled(mActivity));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BadgeSettingData.isNotificationListenerServiceEnabled(mActivity)) {
                    mActivity.startActivityForResult(
                            new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), REQUEST_NOTIFICATION_ACCESS);
                    if (mGuideAnimManager != null) mGuideAnimManager.startAddGuideView();
                    if (mGuideAnimToast != null) mGuideAnimToast.startAddGuideView();
                    return;
                }
                if (!mIsCharge && !mDefaultPkgs.contains(pkg)) {
                    PrimeActivity.start(mActivity);
                    return;
                }
                String shown = LauncherPrefs.getStringCustomDefault(KEY, "");
                LauncherPrefs.putString(KEY, isShown(pkg)
                        ? (";" + shown).replace(";" + pkg + ";", ";").substring(1) : shown + pkg + ";");
                notifyItemChanged(mApps.indexOf(app));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mApps.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final Switch badgeSwitch;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.badge_app_icon);
            title = view.findViewById(R.id.badge_app_title);
            badgeSwitch = view.findViewById(R.id.badge_app_switch);
        }
    }
}
