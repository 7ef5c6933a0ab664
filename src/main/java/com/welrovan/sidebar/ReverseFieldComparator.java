/*
 * Orders cleaner list items by sortField, highest first, by comparing the second item's field
 * against the first.
 */
package com.welrovan.sidebar;

import com.calvetec.clean.AppInfoItem;

import java.util.Comparator;

final class ReverseFieldComparator
    implements Comparator
{

    @Override
    public final int compare(Object obj, Object obj1)
    {
        return compareField((AppInfoItem)obj, (AppInfoItem)obj1);
    }

    private static int compareField(AppInfoItem appinfoitem, AppInfoItem appinfoitem1)
    {
        int i;
        try
        {
            i = appinfoitem1.sortField.compareTo(appinfoitem.sortField);
        }
        catch(Exception _ex)
        {
            // Any exception, such as a null sortField on the second item, makes the pair compare
            // as equal.
            i = 0;
        }
        return i;
    }

    final CleanerActivity activity;
    ReverseFieldComparator(CleanerActivity cleaneractivity)
    {
        this.activity = cleaneractivity;
    }
}
