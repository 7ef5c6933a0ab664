package com.gs8.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.gs8.launcher.LauncherSettings.Favorites;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.widget.custom.SearchWidget;
import com.gs8.launcher.widget.custom.WeatherWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {

    private static String providerOf(ContentResolver resolver, long id) {
        try (Cursor c = resolver.query(Favorites.CONTENT_URI, new String[]{Favorites.APPWIDGET_PROVIDER},
                Favorites._ID + " = ?", new String[]{String.valueOf(id)}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void aWidgetRowInsertedWithANewIdIsReadBack() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        LauncherProvider provider = LauncherAppState.getInstance(RuntimeEnvironment.getApplication()).getLauncherProvider();
        long id = provider.generateNewItemId();

        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("cellX", 0);
        cv.put("cellY", 2);
        cv.put("spanX", 4);
        cv.put("spanY", 1);
        cv.put("container", -100);
        cv.put("itemType", 5);
        cv.put("appWidgetId", -100);
        cv.put("appWidgetProvider", "com.welrovan.s8.galaxys.launcher/com.gs8.launcher.widget.custom.WeatherWidget");
        resolver.insert(Favorites.CONTENT_URI, cv);

        try (Cursor c = resolver.query(Favorites.CONTENT_URI, null, "_id = ?", new String[]{String.valueOf(id)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow("cellY")));
            assertEquals(4, c.getInt(c.getColumnIndexOrThrow("spanX")));
            assertEquals(5, c.getInt(c.getColumnIndexOrThrow("itemType")));
            assertEquals(-100, c.getInt(c.getColumnIndexOrThrow("container")));
        }
        // ids keep growing past the rows already there
        assertEquals(id + 1, provider.generateNewItemId());
    }

    @Test
    public void aNewDatabaseHoldsTheDefaultSearchBarAndWeatherRows() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.query(Favorites.CONTENT_URI, null, null, null, null).close();

        assertEquals("com.welrovan.s8.galaxys.launcher/" + SearchWidget.class.getName(),
                providerOf(resolver, SettingData.getPrefSearchWidgetId()));
        assertEquals("com.welrovan.s8.galaxys.launcher/" + WeatherWidget.class.getName(),
                providerOf(resolver, SettingData.getPrefWeatherWidgetId()));
    }
}
