package com.welrovan.auto.wallpaper.sources;

import androidx.fragment.app.Fragment;

/** The wallpaper source chooser; the key under which it remembers the sources already seen. */
public class ChooseSourceFragment extends Fragment {
    public static final String sourcePrefKey = "seen_source_packages";
}
