/*
 * Orders cleaner items by codeSize, largest first. For sizes 100 and 300, the difference 300 - 100
 * = 200 is positive, so the 300 item sorts first.
 */
package com.welrovan.sidebar;

import com.calvetec.clean.AppInfoItem;

import java.util.Comparator;

final class SizeComparator
    implements Comparator
{

    @Override
    public final int compare(Object obj, Object obj1)
    {
        AppInfoItem appInfoItem = (AppInfoItem)obj;
        long l = ((AppInfoItem)obj1).codeSize - appInfoItem.codeSize;
        return (int)l;
    }

    final CleanerActivity activity;
    SizeComparator(CleanerActivity cleaneractivity)
    {
        this.activity = cleaneractivity;
    }
}
