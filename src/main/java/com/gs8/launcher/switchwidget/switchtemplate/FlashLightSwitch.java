/*
 * Turns the camera flash on as a torch with the legacy Camera API, and shows an on or off icon. To
 * turn it on, onTap opens the camera, sets torch flash mode and starts a preview on an off-screen
 * SurfaceTexture. To turn it off, it stops the preview and releases the camera. The camera field
 * holds the open camera while the torch is lit. When opening or setting up the camera fails, the
 * camera is released and, on API 23 and later without CAMERA permission, a dialog offers to
 * request the permission. getStat is not overridden, so the current state is whatever the base
 * class keeps from setStat.
 */
package com.gs8.launcher.switchwidget.switchtemplate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gs8.launcher.dialog.MaterialDialog;
import com.gs8.launcher.switchwidget.SwitchTemplate;
import com.welrovan.s8.galaxys.launcher.R;

public final class FlashLightSwitch extends SwitchTemplate {
    private final int FLASHLIGHT_ON = 1;
    private final int FLASHLIGHT_OFF = 0;
    private ImageView img;
    private Activity mActivity;
    /**
     * Non-null while the torch is lit. It is released and cleared when turning off, on any failure
     * and in onDestroy.
     */
    private Camera camera;
    /**
     * Index 0 is off and index 1 is on, matching FLASHLIGHT_OFF and FLASHLIGHT_ON.
     */
    private int[] icons = {
            R.drawable.switch_flash_light_state_off,
            R.drawable.switch_flash_light_state_on,
    };

    public FlashLightSwitch(Activity activity) {
        super(activity);
        mActivity = activity;
        name = activity.getResources().getString(R.string.switch_flashlightswitch);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onCreate(ImageView imageView) {
        img = imageView;
        int stat = getStat();
        img.setImageResource(icons[stat]);
    }

    @Override
    public void onDestroy() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void setStat(int stat) {
        // oldStat is taken as the opposite of the new state: setStat(1) reports 0 → 1, and any
        // other value reports 1 → stat.
        onStatChange(stat == FLASHLIGHT_ON ? FLASHLIGHT_OFF : FLASHLIGHT_ON, stat);
        super.setStat(stat);
    }

    @Override
    public void onStatChange(int oldStat, int newStat) {
        img.setImageResource(icons[newStat]);
        super.onStatChange(oldStat, newStat);
    }

    @Override
    public void onTap() {
        // Any stored state other than 1 counts as off.
        int stat = (getStat() == 1) ? 1 : 0;
        // On a device without a flash, stat is left as read, and setStat below only reapplies the
        // current state.
        if (getContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH)) {
            try {
                if (stat == 1) { // on
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    stat = FLASHLIGHT_OFF;
                } else {// off
                    if (camera == null) {
                        camera = Camera.open();
                    }
                    Camera.Parameters params = camera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(params);
                    // A preview needs a target surface. A SurfaceTexture with texture name 0 gives
                    // it one, so the preview and the torch start without any visible view.
                    camera.setPreviewTexture(new SurfaceTexture(0));
                    camera.startPreview();
                    stat = FLASHLIGHT_ON;
                }
            } catch (Exception e) {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    stat = FLASHLIGHT_OFF;
                }
                // mActivity is declared as Activity, so this test is true whenever it is non-null.
                if (mActivity instanceof Activity) {
                    Activity  activity = mActivity;
                    // The permission dialog appears only on API 23 and later, and only when CAMERA
                    // is not granted. Otherwise the failure just leaves the torch off.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(mActivity,
                                PERMISSION_SHOWCAMERA[0]) != PackageManager.PERMISSION_GRANTED) {
                            final MaterialDialog dialog = new MaterialDialog(activity);
                            dialog.setMessage(R.string.camera_permission_request)
                                    .setPositiveButton(R.string.allow, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // On API 23 exactly, the runtime permission is
                                            // requested with request code 101. On later versions,
                                            // the app's system details screen opens in a new task
                                            // and stays out of recents.
                                            if (Build.VERSION.SDK_INT == 23) {
                                                ActivityCompat.requestPermissions(mActivity,
                                                        PERMISSION_SHOWCAMERA,
                                                        101);
                                            } else {
                                                String packageName = mActivity.getPackageName();
                                                Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                        Uri.fromParts("package", packageName, null));
                                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                mActivity.startActivity(intent1);
                                            }
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton(R.string.deny, null).show();
                        }
                    }
                } else {
                    Toast.makeText(mActivity, R.string.unsupport, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Runs even after a failure, so the icon and the base state follow the outcome.
        setStat(stat);
    }

    /**
     * A one-element array, so it can be passed straight to requestPermissions, with element 0 used
     * for checkSelfPermission.
     */
    static final String[] PERMISSION_SHOWCAMERA = {
            Manifest.permission.CAMERA
    };
}
