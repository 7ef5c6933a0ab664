/*
 * Shows the result card after a scan or cooler run, plus a list of feature cards. A Clean argument
 * becomes bonus minutes, which are shown, added to add_clean_lifetime and announced with the app's
 * refresh broadcast so the home screen updates. A zero result shows the estimated remaining time
 * instead, and a cooler argument shows a fixed message. Card clicks replace the container with
 * another fragment or start an activity for result. After returning from the junk cleaner or usage
 * screen, the fragment calls the host activity's back press once.
 */
package com.calvetec.cleanup;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.activities.CleanJunkActivity;
import com.calvetec.adapter.RoundedImageAdapter;
import com.calvetec.battery.R;
import com.calvetec.data.PrefsStore;
import com.calvetec.util.ActivityLauncher;
import com.calvetec.util.AppUtils;

public final class CardFragment extends Fragment implements RoundedImageAdapter.OnItemClickListener {
    private RecyclerView cardList;
    private RoundedImageAdapter cardAdapter;
    private AppCompatActivity activity;
    private BatteryHomeFragment.TitleListener titleListener;
    private boolean returnFromSettings = false;
    private TextView summaryText;

    @Override
    public final void onItemClick(int position) {
        Intent intent;

        if (position == 0) {
            BatteryFragment fragment = new BatteryFragment();
            int titleRes = R.string.s;
            this.activity.getSupportFragmentManager().beginTransaction()
              .replace(R.id.X, fragment, "card_content")
              .disallowAddToBackStack()
              .commit();
            BatteryHomeFragment.TitleListener listener = this.titleListener;

            if (listener != null) {
                listener.onTitleChanged(this.activity.getString(titleRes));
            }
        } else if (position != 1) {
            if (position == 2) {
                try {
                    String brand = Build.BRAND;
                    String model = Build.MODEL;
                    boolean brandMatches = false;
                    brandMatches = TextUtils.equals("HONOR", brand);

                    boolean modelMatches = false;

                    if (TextUtils.equals("BLN-AL10", model)) {
                        modelMatches = true;
                    }

                    // Only the exact brand and model pair opens the vendor power manager. It is
                    // not started for result, so returning from it triggers no back press.
                    if (brandMatches & modelMatches) {
                        ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.HwPowerManagerActivity");
                        ActivityLauncher.startComponent(this.activity, comp);
                    } else {
                        intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                        intent.setFlags(0x10000000);
                        // Request code 2 marks the return that onActivityResult turns into a back
                        // press.
                        this.startActivityForResult(intent, 2);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (position == 3) {
                this.activity.getSupportFragmentManager().beginTransaction()
                  .replace(R.id.X, new ModeListFragment(), "card_content")
                  .disallowAddToBackStack()
                  .commit();
                BatteryHomeFragment.TitleListener listener = this.titleListener;

                if (listener != null) {
                    listener.onTitleChanged(this.activity.getString(R.string.L));
                }
            }
        } else {
            // Request code 1 lets onActivityResult close this card after the junk cleaner returns.
            this.startActivityForResult(new Intent(this.getActivity(), CleanJunkActivity.class), 1);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        this.activity = (AppCompatActivity) this.getActivity();

        if (this.activity instanceof BatteryHomeFragment.TitleListener) {
            this.titleListener = (BatteryHomeFragment.TitleListener) this.activity;
        }

        View selfView = inflater.inflate(R.layout.g, viewGroup, false);
        Bundle b = this.getArguments();
        this.summaryText = (TextView) selfView.findViewById(R.id.J);

        if (b != null) {
            if (b.containsKey("Clean")) {
                // Adjusts the cleaned count by battery level. Level 0 or 1 forces 1, and 2 to 5
                // caps it at 4. Level 6 to 10 keeps it as is. Above 10, it is scaled by
                // battery_lifetime / 4 with integer division when the stored value is at least 4.
                // For example, 6 cleaned at 50% with the fallback 15 gives 6 × 15 / 4 = 22.
                int clean = b.getInt("Clean");
                int batteryLevel = PrefsStore.getInt("battery_level", 0);

                if (batteryLevel >= 0 && batteryLevel <= 1) {
                    clean = 1;
                } else if (batteryLevel <= 5 && batteryLevel > 1) {
                    clean = clean >= 4 ? 4 : clean ;
                } else if (batteryLevel <= 5 || batteryLevel > 10) {
                    long temp = PrefsStore.getLong("battery_lifetime", 15L);

                    if (temp / 4L >= 1L) {
                        clean = (int) (((long) clean * temp) / 4);
                    } else {
                        clean *= 1;
                    }
                }

                // The shown figure is twice the minutes actually added: 22 minutes shows as 44
                // while add_clean_lifetime grows by 22.
                if (clean != 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.activity.getResources().getString(R.string.ah));
                    sb.append(" ");
                    sb.append(clean * 2);
                    sb.append(" ");
                    sb.append(this.activity.getResources().getString(R.string.I));
                    this.summaryText.setText(sb.toString());
                    int v = PrefsStore.getInt("add_clean_lifetime", 0) + clean;
                    String k = "clean_time";
                    AppUtils.recordTime(k);
                    k = "add_clean_lifetime";
                    PrefsStore.putInt(k, v);
                    // The broadcast is limited to this package. BatteryHomeFragment's receiver
                    // redraws the level, time and icon when it arrives.
                    Intent intent = new Intent();
                    intent.setAction("com.calvetec.fragment.mObservedReceiver");
                    intent.setPackage(this.activity.getPackageName());
                    this.activity.sendBroadcast(intent);
                } else {
                    // Same estimate as the home screen: per-percent minutes (fallback 9 at 10% or
                    // less, else 15) × level, plus both bonuses. Level 8 with nothing stored gives
                    // 72 minutes, shown as 1 hour 12 minutes without zero padding.
                    float totalLifetimeF = (batteryLevel <= 10 ? PrefsStore.getLong("battery_lifetime", 9L)
                            : PrefsStore.getLong("battery_lifetime", 15L)) * batteryLevel
                            + (PrefsStore.getInt("add_clean_lifetime", 0) + PrefsStore.getInt("add_advanced_time", 0));
                    int hours = (int)((float)totalLifetimeF / (float)60);
                    int minutes = (int)((float)totalLifetimeF % (float)60);

                    StringBuilder sb = new StringBuilder();
                    sb.append(this.activity.getResources().getString(R.string.ao));
                    sb.append(" ");
                    sb.append(String.valueOf(hours));
                    sb.append(" ");
                    sb.append(this.activity.getResources().getString(R.string.E));
                    sb.append(" ");
                    sb.append(String.valueOf(minutes));
                    sb.append(" ");
                    sb.append(this.activity.getResources().getString(R.string.H));
                    this.summaryText.setText(sb.toString());
                }
            } else if (b.containsKey("cooler")) {
                // The cooler key is checked only when no Clean key is present.
                this.summaryText.setText(this.activity.getResources().getString(R.string.al));
            }
        }

        // The card list is set up whether or not arguments were given.
        cardList = (RecyclerView) selfView.findViewById(R.id.s);
        cardList.setLayoutManager(new LinearLayoutManager(this.activity));
        cardList.setNestedScrollingEnabled(false);
        cardAdapter = new RoundedImageAdapter(this.activity);
        this.cardAdapter.setListener(this);
        cardList.setItemAnimator(new DefaultItemAnimator());
        cardList.setAdapter(cardAdapter);

        return selfView;
    }

    /**
     * Only request codes 1 and 2 set the flag; the result code and data are ignored.
     */
    public final void onActivityResult(int n, int n2, Intent intent) {
        if (n == 1 || n == 2) {
            returnFromSettings = true;
        }

        super.onActivityResult(n, n2, intent);
    }

    public final void onStart() {
        // Whichever of onStart or onResume first sees the flag clears it, so the host's back press
        // runs once per return.
        if (returnFromSettings) {
            activity.onBackPressed();
            returnFromSettings = false;
        }

        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (returnFromSettings) {
            returnFromSettings = false;
            activity.onBackPressed();
        }
    }
}
