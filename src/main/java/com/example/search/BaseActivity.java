/*
 * Gives subclass activities a shared setup: each supplies its layout through getLayoutId, and
 * onCreate inflates it, tints the status bar and wires an optional toolbar whose home arrow acts
 * as back. It also registers a connectivity broadcast receiver in onCreate and unregisters it in
 * onDestroy, so the two calls must stay paired. The receiver keeps isNetworkConnected up to date
 * for subclasses to read.
 */
package com.example.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.example.search.utils.FileUtils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Written only by the receiver; it stays false until the first connectivity broadcast arrives.
     */
    protected boolean isNetworkConnected;
    private BaseActivity.NetworkChangeReceiver networkReceiver = null;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before findViewById below, since the toolbar is looked up in the subclass
        // layout.
        setContentView(getLayoutId());

        FileUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.b));

        toolbar = (Toolbar) findViewById(R.id.U);
        // Layouts without this toolbar id are allowed; the action bar setup is then skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }

        // Registered here and unregistered in onDestroy; unregistering a receiver that was never
        // registered throws, so the two calls must stay in step.
        networkReceiver = new NetworkChangeReceiver();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * Layout resource that onCreate inflates before any view lookup.
     */
    protected abstract int getLayoutId();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow triggers back navigation, and the item is still passed to the superclass
        // afterwards rather than reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private final class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Counts as connected only when an active network exists and either the mobile or
                // the wifi network reports connected.
                if (connectivityManager.getActiveNetworkInfo() != null && ((mobNetInfo != null && mobNetInfo.isConnected()) || wifiNetInfo.isConnected())) {
                    isNetworkConnected = true;
                } else {
                    isNetworkConnected = false;
                }
            }
        }

    }

}
