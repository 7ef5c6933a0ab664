package com.welrovan.sidebar.torch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.welrovan.sidebar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TorchActivityTest {
    private ShadowCameraManager cameras;

    @Before
    public void addBackCameraWithFlash() throws Exception {
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        cameras = shadowOf(manager);
        cameras.addCamera("0", back);
        manager.setTorchMode("0", false);
    }

    @Test
    public void theTorchLightsOnStartAndTheToggleTurnsItOffAndOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TorchActivity torch = Robolectric.buildActivity(TorchActivity.class).setup().get();
        assertTrue(cameras.getTorchMode("0"));

        torch.findViewById(R.id.aY).performClick();
        assertFalse(cameras.getTorchMode("0"));
        torch.findViewById(R.id.aY).performClick();
        assertTrue(cameras.getTorchMode("0"));
    }

    @Test
    public void withoutTheCameraPermissionTheTorchStaysOff() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        TorchActivity torch = Robolectric.buildActivity(TorchActivity.class).setup().get();
        assertFalse(cameras.getTorchMode("0"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        torch.findViewById(R.id.V).performClick();
        assertFalse(cameras.getTorchMode("0"));
    }
}
