package com.calvetec.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvetec.battery.R;
import com.calvetec.cleanup.CacheCleanFragment;

// The junk cleaner, opened from the battery result page and the sidebar's storage screen.
public final class CleanJunkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.junk_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.X, new CacheCleanFragment()).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
