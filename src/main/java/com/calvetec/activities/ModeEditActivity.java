package com.calvetec.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvetec.battery.R;
import com.calvetec.cleanup.ModeEditFragment;
import com.calvetec.model.Mode;

// Edits the custom battery mode.
public final class ModeEditActivity extends AppCompatActivity {
    private static final String EXTRA_MODE = "com.calvetec.battery.extra_edit_mode";

    public static Intent createIntent(Context context, Mode mode) {
        return new Intent(context, ModeEditActivity.class).putExtra(EXTRA_MODE, mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.mode_edit_title);
        if (savedInstanceState == null) {
            Mode mode = (Mode) getIntent().getSerializableExtra(EXTRA_MODE);
            getSupportFragmentManager().beginTransaction().add(R.id.X, ModeEditFragment.newInstance(mode)).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
