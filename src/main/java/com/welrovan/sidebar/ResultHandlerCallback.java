package com.welrovan.sidebar;

import android.os.Handler;
import android.os.Message;

// Every app's sizes have come: the list shows them.
final class ResultHandlerCallback implements Handler.Callback {
    final CleanerActivity activity;

    ResultHandlerCallback(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == CleanerActivity.INSTALL) {
            activity.setData(activity.mAppsListItem, false);
            return true;
        }
        return false;
    }
}
