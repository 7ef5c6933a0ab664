package com.gs8.launcher.allapps;

import android.content.Context;

import com.gs8.launcher.AppInfo;
import com.gs8.launcher.util.WordLocaleUtils;

import java.text.Collator;
import java.util.Comparator;

/**
 * The drawer's order: by index letter ("@" first, then "#", then the letters), then by label,
 * then by component, so that the apps of one ruler letter stand together.
 */
public class AppInfoComparator {
    private final Collator mCollator = Collator.getInstance();

    public AppInfoComparator(Context context) {
    }

    public Comparator<AppInfo> getAppNameComparator() {
        return new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                String titleA = a.title == null ? "" : a.title.toString().trim();
                String titleB = b.title == null ? "" : b.title.toString().trim();
                String letterA = WordLocaleUtils.getIntance().getFirstLetter(titleA);
                String letterB = WordLocaleUtils.getIntance().getFirstLetter(titleB);
                int result = rank(letterA) - rank(letterB);
                if (result == 0) result = mCollator.compare(letterA, letterB);
                if (result == 0) result = mCollator.compare(titleA, titleB);
                if (result == 0 && a.componentName != null && b.componentName != null) {
                    result = a.componentName.compareTo(b.componentName);
                }
                return result;
            }
        };
    }

    private static int rank(String letter) {
        return "@".equals(letter) ? 0 : "#".equals(letter) ? 1 : 2;
    }
}
