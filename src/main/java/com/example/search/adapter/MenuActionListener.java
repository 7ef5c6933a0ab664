/*
 * Carries out the action chosen in an app row's popup for one AppInfo2, each through an intent or
 * broadcast; ids other than the three handled fall to default and do nothing.
 */
package com.example.search.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.example.search.R;
import com.example.search.model.AppInfo2;
import com.example.search.utils.FileUtils;
import com.example.search.view.ActionPopup;

final class MenuActionListener implements ActionPopup.ActionListener
{
  final AppAdapter adapter;
  final AppInfo2 item;
  final Context context;

  MenuActionListener(AppAdapter adapter, AppInfo2 item, Context context)
  {
    this.adapter = adapter;
    this.item = item;
    this.context = context;
  }

  // 100: send to desktop, 101: app details, 102: uninstall.
  @Override
  public final void onAction(int id)
  {
    AppInfo2 appInfo = item;
    String packageName = appInfo.packageName;
    switch (id)
    {
      default:
        break;

      case 100:
        // Only an intent with an explicit component can be sent; otherwise nothing is broadcast
        // and no toast is shown.
        ComponentName componentName = appInfo.intent.getComponent();
        if (componentName != null)
        {
          Intent intent = new Intent();
          // The action string is prefixed with this app's own package name, and the component
          // travels as the string from ComponentName.toString.
          String action = context.getPackageName() + ".ACTION_SEND_TO_DESKTOP";
          intent.setAction(action);
          intent.putExtra("componentName", componentName.toString());
          context.sendBroadcast(intent);
          Toast.makeText(adapter.context, R.string.k, Toast.LENGTH_SHORT).show();
        }
        break;

      case 102:
        if (packageName != null)
        {
          // The "package:" URI names the app that the system delete action is aimed at.
          Uri uri = Uri.parse("package:" + packageName);
          FileUtils.startActivity(context, new Intent("android.intent.action.DELETE", uri));
        }
        break;

      case 101:
        if (packageName != null)
        {
          Context context = this.context;
          Intent intent = new Intent();
          // From API level 9 the application details settings action takes a package URI; below
          // that, the Settings app's details screen is addressed directly by component.
          if (Build.VERSION.SDK_INT >= 9)
          {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
          }
          else
          {
            intent.setAction("android.intent.action.VIEW");
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.InstalledAppDetails"));
            String keyName;
            // keyName keeps "pkg" while keyPackage is reassigned, so the package name is put in
            // under both extra keys.
            String keyPackage = keyName = "pkg";
            keyPackage = "com.android.settings.ApplicationPkgName";
            intent.putExtra(keyPackage, packageName);
            intent.putExtra(keyName, packageName);
          }
          // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the intent start from a
          // context that is not an activity.
          intent.addFlags(0x10000000);
          FileUtils.startActivity(context, intent);
        }
        break;
    }
  }
}
