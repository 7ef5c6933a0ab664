/*
 * Orders AppItem entries for the app chooser. Packages found in the activity's selectedPackages
 * list come before all others, and within each group entries are ordered by a default-locale
 * Collator on a key built from the package name. The selection list is read on every compare, so
 * changing it during a sort would give an inconsistent order.
 */
package com.welrovan.sidebar;

import com.midelor.PinyinConverter;

import java.text.Collator;
import java.util.Comparator;

final class AppSortComparator
        implements Comparator {

    final ChooseAppsActivity activity;

    AppSortComparator(ChooseAppsActivity activity) {
        this.activity = activity;
        collator = Collator.getInstance();
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        boolean set1;
        boolean set2;
        AppItem obj2 = (AppItem)obj;
        AppItem obj3 = (AppItem)obj1;
        // With no selection, or a null package name on either side, both flags stay false and only
        // the key order decides.
        if(activity.selectedPackages != null && !activity.selectedPackages.isEmpty()
                && obj2.packageName != null && obj3.packageName != null)
        {
            set1 = activity.selectedPackages.indexOf(obj2.packageName) >= 0;
            set2 = activity.selectedPackages.indexOf(obj3.packageName) >= 0;
        } else
        {
            set1 = false;
            set2 = false;
        }
        // selected apps are listed first
        if(set1 && !set2)
            return -1;
        if(set2 && !set1)
            return 1;
        String s;
        if(obj2.packageName != null)
            s = obj2.packageName.toString().trim();
        else
            s = "";
        // names that do not start with a latin letter are compared by their pinyin form
        if(s.length() == 0)
            s = "";
        else
        if(!s.substring(0, 1).matches("[a-zA-Z]+"))
            s = PinyinConverter.getInstance().getFirstLetter(s);
        String s1 = "";
        String s2;
        if(obj3.packageName != null)
            s2 = obj3.packageName.toString().trim();
        else
            s2 = "";
        if(s2.length() != 0)
            if(s2.substring(0, 1).matches("[a-zA-Z]+"))
                s1 = s2;
            else
                s1 = PinyinConverter.getInstance().getFirstLetter(s2);
        // Null or blank names give an empty key, which the collator places before any non-empty
        // key.
        return collator.compare(s, s1);
    }

    Collator collator;
}
