package com.welrovan.sidebar.torch;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;

import com.gs8.launcher.LauncherApplication;
import com.tencent.mmkv.MMKV;

/** The camera's flash used as a torch, through the camera service's torch mode. */
public final class FlashlightController {
    private static final String TAG = "FlashlightController";
    private static FlashlightController sInstance;

    private final Context mContext;
    private final CameraManager mCameraManager;
    private final String mCameraId;
    private boolean mOn;

    public static FlashlightController getInstance() {
        if (sInstance == null || sInstance.mContext != LauncherApplication.getContext()) {
            sInstance = new FlashlightController(LauncherApplication.getContext());
        }
        return sInstance;
    }

    private FlashlightController(Context context) {
        mContext = context;
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        mCameraId = findCameraId();
    }

    // The back camera that has a flash.
    private String findCameraId() {
        try {
            for (String id : mCameraManager.getCameraIdList()) {
                CameraCharacteristics c = mCameraManager.getCameraCharacteristics(id);
                Boolean flash = c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer facing = c.get(CameraCharacteristics.LENS_FACING);
                if (Boolean.TRUE.equals(flash) && facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            Log.w(TAG, "Couldn't read the cameras", e);
        }
        return null;
    }

    private void setTorch(boolean on) {
        if (mCameraId == null) return;
        try {
            mCameraManager.setTorchMode(mCameraId, on);
            mOn = on;
        } catch (CameraAccessException e) {
            Log.w(TAG, "Couldn't set the torch", e);
        }
    }

    public void turnOn() {
        setTorch(true);
    }

    public void turnOff() {
        setTorch(false);
    }

    public boolean isOn() {
        return mOn;
    }

    // Saves the torch's state and tells the sidebar's tools, whose torch icon follows it.
    public void notifyStateChanged() {
        MMKV.mmkvWithID("sidebar_pref").putBoolean("is_flashlight_on", mOn);
        mContext.sendBroadcast(new Intent("action_update_tools_view"));
    }

    void release() {
        turnOff();
    }
}
