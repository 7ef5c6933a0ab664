/*
 * Stand-in for the app's Prime purchase screen (com.gs8.ad.billing.PrimeActivity), which sells
 * Prime through Google Play billing: it says that purchases aren't available here.
 */
package com.gs8.ad.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.welrovan.s8.galaxys.launcher.R;

public class PrimeActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrimeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.prime_unavailable);
        setContentView(text);
    }
}
