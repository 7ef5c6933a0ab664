package com.gs8.launcher.welcomeguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welrovan.s8.galaxys.launcher.R;

/** The welcome guide's first page: a greeting before the steps. */
public final class QuickSettingWelcomeFragement extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quick_setting_welcome_fragment, container, false);
    }
}
