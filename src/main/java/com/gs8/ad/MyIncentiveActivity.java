/*
 * Shows a reward popup whose layout is always trial_prime_activity, since setContentView ignores
 * the id it is given, and sizes its container from the device profile width. start launches it as
 * a new task with the ad placement and produce extras. In onCreate the prime view is made visible
 * and wired to the inherited clickListener, while the open view gets a PrimeClickListener.
 */
package com.gs8.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.jalriza.IncentiveActivity;
import com.gs8.launcher.LauncherAppState;
import com.welrovan.s8.galaxys.launcher.R;

public class MyIncentiveActivity extends IncentiveActivity
{

    private View primeView;
    private PercentRelativeLayout rewardLayout;

    public MyIncentiveActivity()
    {
    }

    public static void start(Context context, String adPlace, String adProduce)
    {
        Intent intent = new Intent(context, MyIncentiveActivity.class);
        intent.setFlags(0x10000000);
        intent.putExtra("extra_ad_place", adPlace);
        intent.putExtra("extra_ad_produce", adProduce);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // -1 for both is MATCH_PARENT, so with no decor padding the window fills the screen.
        getWindow().setLayout(-1, -1);
        View view = findViewById(R.id.reward_open);
        primeView = findViewById(R.id.reward_prime);
        primeView.setVisibility(View.VISIBLE);
        findViewById(R.id.reward_open_tv);
        rewardLayout = (PercentRelativeLayout)findViewById(R.id.container);
        android.view.ViewGroup.LayoutParams layoutparams = rewardLayout.getLayoutParams();
        double screenWidth;
        double ratio;
        // Screens at least 720 dp wide use 61.6% of the width and others 91.6%; the height is that
        // width times 0.936, so a 1080 px screen gives 989 by 925 px.
        if (getResources().getConfiguration().smallestScreenWidthDp >= 720)
        {
            screenWidth = (double)LauncherAppState.getInstance(this).getInvariantDeviceProfile().getDeviceProfile(this).widthPx;
            ratio = 0.616D;
        } else
        {
            screenWidth = (double)LauncherAppState.getInstance(this).getInvariantDeviceProfile().getDeviceProfile(this).widthPx;
            ratio = 0.916D;
        }
        layoutparams.width = (int)(screenWidth * ratio);
        layoutparams.height = (int)((double)LauncherAppState.getInstance(this).getInvariantDeviceProfile().getDeviceProfile(this).widthPx * ratio * 0.936D);
        rewardLayout.setLayoutParams(layoutparams);
        primeView.setOnClickListener(clickListener);
        view.setOnClickListener(new PrimeClickListener(this));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(R.layout.trial_prime_activity);
    }
}
