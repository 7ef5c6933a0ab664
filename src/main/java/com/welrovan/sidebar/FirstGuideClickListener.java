package com.welrovan.sidebar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// The guide's first button: get the flashlight app from the store.
final class FirstGuideClickListener implements View.OnClickListener {
    final FlashlightGuideActivity activity;

    FirstGuideClickListener(FlashlightGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.torch.flashlight.flashlight")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }
}
