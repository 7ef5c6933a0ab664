package com.midelor.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {

    @After
    public void forgetTheInstance() throws Exception {
        // PrefsManager keeps its first Context's stores; the next test has a new application
        Field instance = PrefsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void valuesPutAreReadBackThroughANewStore() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsManager prefs = PrefsManager.getInstance(context);
        prefs.putLong("pref_astatis", "last_upload_times", 1234L);
        prefs.putBooleanNow("pref_astatis", "sample_send_user", true);
        prefs.putIntNow("pref_astatis", "count", 7);

        MMKV stored = MMKV.mmkvWithID("pref_astatis");
        assertEquals(1234L, stored.getLong("last_upload_times", -1L));
        assertTrue(stored.getBoolean("sample_send_user", false));
        assertEquals(7, prefs.getInt("pref_astatis", "count", 0));
        assertEquals(-1L, prefs.getLong("pref_astatis", "missing"));

        // the default store: written and read in the same place
        String defaults = PrefsManager.getDefaultPrefsName(context);
        prefs.putIntNow(defaults, "eye_alpha", 40);
        assertEquals(40, MMKV.defaultMMKV().getInt("eye_alpha", 0));
        assertEquals(40, prefs.getInt(defaults, "eye_alpha", 0));
    }
}
