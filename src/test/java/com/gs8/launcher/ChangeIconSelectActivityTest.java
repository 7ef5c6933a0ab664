package com.gs8.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welrovan.s8.galaxys.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The icons of an icon pack, five a row; a tap returns the icon as PNG bytes. The pack here is the
 * app itself (Robolectric gives no other package resources): its icon map is the appfilter asset.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeIconSelectActivityTest {

    @Test
    public void thePacksIconsShowFiveARowAndAPickComesBackAsPng() {
        String pack = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeIconSelectActivity.class)
                .putExtra("package_name", pack).putExtra("app_name", "Pack");
        ChangeIconSelectActivity activity = Robolectric.buildActivity(ChangeIconSelectActivity.class, intent).setup().get();
        assertEquals("Pack", activity.getTitle().toString());

        // camera, chrome, gallery, messages, phone | settings (the calendar days have no drawable)
        ListAdapter rows = ((ListView) activity.findViewById(R.id.change_icon_listview)).getAdapter();
        assertEquals(2, rows.getCount());
        IconSingleListItemView first = (IconSingleListItemView) rows.getView(0, null, null);
        assertEquals(5, first.getChildCount());
        assertEquals(1, ((IconSingleListItemView) rows.getView(1, null, null)).getChildCount());

        first.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] png = shadowOf(activity).getResultIntent().getByteArrayExtra("package_icon");
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
    }
}
