package com.welrovan.sidebar;

import android.view.View;

import com.welrovan.sidebar.torch.TorchActivity;

// The guide's second button: the sidebar's own torch.
final class SecondGuideClickListener implements View.OnClickListener {
    final FlashlightGuideActivity activity;

    SecondGuideClickListener(FlashlightGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TorchActivity.launch(activity);
        activity.finish();
    }
}
