/*
 * Comparator over the cpuUsage field of AppInfo2; CoolerHandler sorts cpuApps with it before
 * display.
 */
package com.calvetec.cleanup;

import java.util.Comparator;

import com.calvetec.data.AppInfo2;

// Orders apps by CPU usage, highest first.
final class CpuUsageComparator implements Comparator<AppInfo2> {
    final CoolerFragment.CoolerHandler handler;

    CpuUsageComparator(CoolerFragment.CoolerHandler handler) {
        this.handler = handler;
    }
    /**
     * Returns 1 when app2 uses more, so 0.1 against 3.0 puts app2 first.
     */
    @Override
    public final int compare(AppInfo2 app1, AppInfo2 app2) {
        if (app2.cpuUsage > app1.cpuUsage) {
            return 1;
        }
        if (app2.cpuUsage == app1.cpuUsage) {
            return 0;
        }
        return -1;
    }
}
