/*
 * Empty activity with no behaviour of its own beyond the platform Activity.
 */
package com.gs8.launcher.setting;

import android.app.Activity;

public class HomeReset extends Activity {
}
