/*
 * Lets the user choose where an app badge sits on an icon (one of four corners), its color and its
 * size, with a live preview, saving each choice to LauncherPrefs under pref_badge_position,
 * pref_badge_color and pref_badge_size. onCreate loads the three stored values, routes every
 * control to the single onClick handler, then replays the stored corner through performClick so
 * the same code that handles taps also builds the first preview. Color and size go through a
 * color-picker dialog and a single-choice AlertDialog whose callbacks update the fields, the
 * preview images and the preferences together. mSize and mColor are shared state read by the
 * corner handlers, so they must be loaded before any corner is clicked.
 */
package com.gs8.launcher.appbadge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gs8.launcher.Utilities;
import com.gs8.launcher.colorpicker.ColorPickerPreference;
import com.gs8.launcher.colorpicker.ui.TestStateDrawable;
import com.gs8.launcher.setting.LauncherPrefs;
import com.welrovan.s8.galaxys.launcher.R;

public class BadgeSettingActivity extends AppCompatActivity implements View.OnClickListener {

    private RadioButton mTopLeft;
    private RadioButton mTopRight;
    private RadioButton mBottomLeft;
    private RadioButton mBottomRight;
	/**
	 * Corner previews; the corner handlers in onClick keep exactly one of them visible, matching
	 * the checked radio button.
	 */
	ImageView mTopLeftImage;
    ImageView mTopRightImage;
    ImageView mBottomLeftImage;
    ImageView mBottomRightImage;
	
	ImageView mBadgeColor;
    TextView mBadgeSize;
	
    /**
     * Indexed by mSize, so any stored or chosen size must be 0, 1 or 2 or the lookup throws.
     */
    int[] mBadgeSizeRes = {R.drawable.badge_small, R.drawable.badge_medium, R.drawable.badge_large};

    /**
     * Corner codes as saved by onClick: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
     */
    int mPosition;
    int mColor;
    int mSize;

    /**
     * Tints all four previews, hidden ones included, so whichever corner is shown later already
     * carries the current color.
     */
    final void setImageColorFilter() {
        mTopLeftImage.setColorFilter(mColor);
        mTopRightImage.setColorFilter(mColor);
        mBottomLeftImage.setColorFilter(mColor);
        mBottomRightImage.setColorFilter(mColor);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers holding a non-Activity context start this screen.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BadgeSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(final View v) {
        // Each corner case repeats the same steps: check only its own radio button, load the
        // drawable for the current mSize into its preview, show only that preview, and save its
        // corner code.
        switch (v.getId()) {
            case R.id.badge_position_top_left:
                mTopLeft.setChecked(true);
                mTopRight.setChecked(false);
                mBottomLeft.setChecked(false);
                mBottomRight.setChecked(false);
				// The drawable is reloaded on every corner tap because size changes only touch the
				// preview visible at that time; the other corners would otherwise keep an older
				// size.
				mTopLeftImage.setImageResource(mBadgeSizeRes[mSize]);
                mTopLeftImage.setVisibility(View.VISIBLE);
                mTopRightImage.setVisibility(View.GONE);
                mBottomLeftImage.setVisibility(View.GONE);
                mBottomRightImage.setVisibility(View.GONE);
                LauncherPrefs.putInt("pref_badge_position", 0);
                break;
            case R.id.badge_position_top_right:
                mTopLeft.setChecked(false);
                mTopRight.setChecked(true);
                mBottomLeft.setChecked(false);
                mBottomRight.setChecked(false);
				mTopRightImage.setImageResource(mBadgeSizeRes[mSize]);
                mTopLeftImage.setVisibility(View.GONE);
                mTopRightImage.setVisibility(View.VISIBLE);
                mBottomLeftImage.setVisibility(View.GONE);
                mBottomRightImage.setVisibility(View.GONE);
                LauncherPrefs.putInt("pref_badge_position", 1);
                break;
            case R.id.badge_position_bottom_left:
                mTopLeft.setChecked(false);
                mTopRight.setChecked(false);
                mBottomLeft.setChecked(true);
                mBottomRight.setChecked(false);
				mBottomLeftImage.setImageResource(mBadgeSizeRes[mSize]);
                mTopLeftImage.setVisibility(View.GONE);
                mTopRightImage.setVisibility(View.GONE);
                mBottomLeftImage.setVisibility(View.VISIBLE);
                mBottomRightImage.setVisibility(View.GONE);
                LauncherPrefs.putInt("pref_badge_position", 2);
                break;
            case R.id.badge_position_bottom_right:
                mTopLeft.setChecked(false);
                mTopRight.setChecked(false);
                mBottomLeft.setChecked(false);
                mBottomRight.setChecked(true);
				mBottomRightImage.setImageResource(mBadgeSizeRes[mSize]);
                mTopLeftImage.setVisibility(View.GONE);
                mTopRightImage.setVisibility(View.GONE);
                mBottomLeftImage.setVisibility(View.GONE);
                mBottomRightImage.setVisibility(View.VISIBLE);
                LauncherPrefs.putInt("pref_badge_position", 3);
                break;
					
            case R.id.ll_badge_color:
                final ColorPickerPreference colorps = new ColorPickerPreference(this);
                colorps.setKey("pref_badge_color");
                colorps.setHexValueEnabled(false);
                colorps.setAlphaSliderEnabled(false);
                // Seeds the picker with the stored color, falling back to red when nothing is
                // saved, the same default onCreate uses.
                colorps.onColorChanged(LauncherPrefs.getIntCustomDefault
				("pref_badge_color", Color.RED));
                colorps.showDialog();
                colorps.setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                // newValue arrives as an Integer color; the swatch, the tint on
                                // every preview and the saved preference are all updated from it.
                                mColor = (Integer) newValue;
								mBadgeColor.setImageDrawable(new TestStateDrawable
								(getResources(), mColor));
								setImageColorFilter();
                                getApplicationContext();
                                LauncherPrefs.putInt
								("pref_badge_color", mColor);
                                return true;
                            }
                        });
                break;
            case R.id.ll_badge_size:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                getApplicationContext();
                // Preselects the stored size index, default 1, so the dialog opens on the current
                // choice.
                builder.setSingleChoiceItems(R.array.badge_size_array,
				LauncherPrefs.getIntCustomDefault(
				"pref_badge_size", 1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Example: picking the third row gives i = 2, so the label shows size[2],
                        // mSize becomes 2 and the visible preview gets badge_large.
                        String[] size = getResources().getStringArray(R.array.badge_size_array);
                        mBadgeSize.setText(size[i]);
                        mSize = i;
                        getApplicationContext();
						// The corner is read back from preferences (default 1) rather than taken
						// from the field; only that corner's preview is redrawn, and a value
						// outside 0 to 3 redraws none.
						mPosition = LauncherPrefs.getIntCustomDefault("pref_badge_position", 1);
						if(mPosition == 0) {
							mTopLeftImage.setImageResource(mBadgeSizeRes[mSize]);
						} else if(mPosition == 1) {
							mTopRightImage.setImageResource(mBadgeSizeRes[mSize]);
						} else if(mPosition == 2) {
							mBottomLeftImage.setImageResource(mBadgeSizeRes[mSize]);
						} else if(mPosition == 3) {
							mBottomRightImage.setImageResource(mBadgeSizeRes[mSize]);
						}

                        getApplicationContext();
                        // The saved index is reused by onCreate for both mBadgeSizeRes and
                        // badge_size_array, so it has to stay valid for each.
                        LauncherPrefs.putInt("pref_badge_size", i);
                        // The dialog is closed by hand because a single-choice list does not
                        // dismiss itself when a row is picked.
                        dialogInterface.dismiss();
                    }
                });
                builder.setCancelable(true);
                builder.create().show();
                break;
            default:
			break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_setting);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().show();
        // Status bar coloring: KitKat up to but not including Lollipop goes through
        // Utilities.setStatusColor, while Lollipop and later clear the translucent flag and set
        // the color on the window directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Utilities.setStatusColor(this, androidx.core.content.ContextCompat.getColor(this, R.color.choose_badge_app_color));
        }
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(getResources().getColor(R.color.choose_badge_app_color));
        }
        // All three values are loaded before the performClick below, because the corner handler
        // reads mSize to pick the preview drawable.
        mPosition = LauncherPrefs.getIntCustomDefault("pref_badge_position", 1);
        mColor = LauncherPrefs.getIntCustomDefault("pref_badge_color", Color.RED);
        mSize = LauncherPrefs.getIntCustomDefault("pref_badge_size", 1);
        mTopLeft = (RadioButton) findViewById(R.id.badge_position_top_left);
        mTopRight = (RadioButton) findViewById(R.id.badge_position_top_right);
        mBottomLeft = (RadioButton) findViewById(R.id.badge_position_bottom_left);
        mBottomRight = (RadioButton) findViewById(R.id.badge_position_bottom_right);
        mTopLeftImage = (ImageView) findViewById(R.id.badge_tl);
        mTopRightImage = (ImageView) findViewById(R.id.badge_tr);
        mBottomLeftImage = (ImageView) findViewById(R.id.badge_bl);
        mBottomRightImage = (ImageView) findViewById(R.id.badge_br);
      
        View badgeColor = findViewById(R.id.ll_badge_color);
        View badgeSize = findViewById(R.id.ll_badge_size);

        // The two row containers and the four radio buttons share this activity as listener;
        // onClick tells them apart by view id.
        mTopLeft.setOnClickListener(this);
        mTopRight.setOnClickListener(this);
        mBottomLeft.setOnClickListener(this);
        mBottomRight.setOnClickListener(this);
        badgeColor.setOnClickListener(this);
        badgeSize.setOnClickListener(this);

        mBadgeColor = (ImageView) findViewById(R.id.iv_badge_color);
        mBadgeSize = (TextView) findViewById(R.id.tv_badge_size);

        // Replays the stored corner through onClick so its button is checked, its preview shown
        // and the same value saved again; a stored position outside 0 to 3 clicks nothing, leaving
        // buttons and previews as the layout defines them.
        switch (mPosition) {
            case 0:
                mTopLeft.performClick();
                break;
            case 1:
                mTopRight.performClick();
                break;
            case 2:
                 mBottomLeft.performClick();
                 break;
            case 3:
                mBottomRight.performClick();
                break;
        }
        // The swatch and the tint are applied after the click; the tint covers all four previews
        // so the outcome does not depend on which one the click made visible.
        mBadgeColor.setImageDrawable(new TestStateDrawable(getResources(), mColor));
        setImageColorFilter();

        // mSize indexes this label array just as it indexes mBadgeSizeRes, so label and preview
        // drawable always describe the same size.
        mBadgeSize.setText(getResources().getStringArray(R.array.badge_size_array)[mSize]);
    }
	

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like Back; the item is still handed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
		    onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
