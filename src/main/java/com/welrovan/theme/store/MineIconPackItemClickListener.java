/*
 * Handles a choice in the per-pack menu shown in a ContainerDialog. The chosen row's tag is
 * compared, ignoring case, with two string resources: one applies the pack at position, the other
 * uninstalls packageName. Uninstalling the pack that is currently applied first applies the pack
 * at position 0. The dialog is dismissed whatever was chosen.
 */
package com.welrovan.theme.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.util.DeviceUtils;

final class MineIconPackItemClickListener implements AdapterView.OnItemClickListener {

    final MineIconPackView view;
    final int position;
    final String packageName;
    final ContainerDialog dialog;

    MineIconPackItemClickListener(MineIconPackView view, int position, String packageName, ContainerDialog dialog) {
        this.view = view;
        this.position = position;
        this.packageName = packageName;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positionClick, long id) {
        // Row tags must be non-null; a tag that matches neither string only dismisses the dialog.
        String tag = view.getTag().toString();
        if (tag.equalsIgnoreCase(this.view.context.getString(R.string.x))) {
            this.view.applyTheme(this.position);
        }
        if (tag.equalsIgnoreCase(this.view.context.getString(R.string.E))) {
            if (TextUtils.equals(this.view.currentPackage, this.packageName)) {
                this.view.applyTheme(0);
            }
            DeviceUtils.uninstallPackage(this.view.context, this.packageName);
        }
        this.dialog.dismiss();
    }
}
