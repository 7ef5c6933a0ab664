/*
 * Stand-in for the app's "upgrade to Prime" prompt (com.gs8.ad.billing.UpgradePrimeDialogActivity),
 * part of its Google Play billing: it offers Prime, whose screen says purchases aren't available here.
 */
package com.gs8.ad.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.welrovan.s8.galaxys.launcher.R;

public class UpgradePrimeDialogActivity extends Activity {
    // Set by the caller when the prompt is shown for the first time.
    public static boolean isFirstShow;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UpgradePrimeDialogActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.upgrade_prime_message)
                .setPositiveButton(R.string.upgrade_prime, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrimeActivity.start(UpgradePrimeDialogActivity.this);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
