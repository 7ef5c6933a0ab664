/*
 * Orders cleaner list items by label using the default locale's Collator. The order therefore
 * follows that locale's rules rather than raw character codes, and both labels must be loaded
 * before sorting.
 */
package com.welrovan.sidebar;

import com.calvetec.clean.AppInfoItem;

import java.text.Collator;
import java.util.Comparator;

final class NameComparator
        implements Comparator
{

    @Override
    public final int compare(Object obj, Object obj1)
    {
        AppInfoItem appInfoItem = (AppInfoItem)obj;
        AppInfoItem appInfoItem1 = (AppInfoItem)obj1;
        return collator.compare(appInfoItem.label, appInfoItem1.label);
    }

    private final Collator collator;
    final CleanerActivity activity;

    NameComparator(CleanerActivity cleaneractivity)
    {
        activity = cleaneractivity;
        collator = Collator.getInstance();
    }
}
