/*
 * Wraps named MMKV stores behind SharedPreferences-style getters and setters on a singleton bound
 * to the application context. Each name maps to one cached store and one cached editor, both
 * created on first use, so all writes for a name share an editor. The methods that return this
 * only call put, while putLong, putStringSet, setString, putIntNow and putBooleanNow put and then
 * commit. removeAsync hands removal to a HandlerThread started in the constructor.
 */
package com.midelor.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Set;

public final class PrefsManager {

    private static int DEFAULT_INT_VALUE = 5;

    private static PrefsManager instance;

    /**
     * Started in the constructor and never quit in this class, so its looper serves handler for
     * the singleton's whole life.
     */
    private HandlerThread handlerThread = new HandlerThread("prefs_thread");
    /**
     * Store cache keyed by name, filled lazily by getEditor and by each getter, and shared by
     * reads and writes.
     */
    private HashMap<String, SharedPreferences> preferencesMap = new HashMap<>();
    /**
     * One editor per name, so values put through it accumulate until some call commits that
     * editor.
     */
    private HashMap<String, SharedPreferences.Editor> editorMap = new HashMap<>();
    private Handler handler;
    private HashMap<String, Integer> versionMap = new HashMap<>();

    private Context context;

    private PrefsManager(Context context) {
        // The application context is kept instead of the caller's, so a singleton created from an
        // Activity does not hold that Activity.
        this.context = context.getApplicationContext();
        this.handlerThread.start();
        this.handler = new PrefsHandler(this.handlerThread.getLooper());
    }

    /**
     * The context from the first call builds the instance; later contexts are ignored.
     */
    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    /**
     * Dispatches on runtime type; any other type, or null, writes nothing. Set values are cast
     * unchecked to Set<String>.
     */
    private static void putValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
    }

    /**
     * Uses the same dispatch as putValue, then commits. The commit also covers anything put
     * earlier through the same cached editor, e.g. setInt(n, "a", 1) followed by putLong(n, "b",
     * 2L) commits both.
     */
    private static void putAndCommit(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }

        editor.commit();
    }

    /**
     * The default-named store maps to MMKV.defaultMMKV() and any other name to mmkvWithID(name,
     * 0); both the store and its editor are cached for reuse.
     */
    private SharedPreferences.Editor getEditor(String preferencesName) {
        SharedPreferences.Editor editor = editorMap.get(preferencesName);
        if (editor == null) {
            SharedPreferences preferences = preferencesMap.get(preferencesName);
            if (preferences == null) {
                preferences = TextUtils.equals(preferencesName,
                        getDefaultPrefsName(context)) ? MMKV.defaultMMKV() : MMKV.mmkvWithID(preferencesName,
                        0);
                preferencesMap.put(preferencesName, preferences);
            }
            editor = preferences.edit();
            editorMap.put(preferencesName, editor);
        }

        return editor;
    }

    /**
     * The package name plus a suffix, e.g. package a.b gives "a.b_preferences"; only this name
     * selects the default MMKV store.
     */
    public static String getDefaultPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    /**
     * Resolves and caches the store exactly as getEditor does, but creates no editor; the other
     * getters follow the same steps.
     */
    public int getInt(String preferencesName, String key, int defaultVal) {
        SharedPreferences preferences = preferencesMap.get(preferencesName);
        if (preferences == null) {
            preferences = TextUtils.equals(preferencesName,
                    getDefaultPrefsName(context)) ? MMKV.defaultMMKV() : MMKV.mmkvWithID(preferencesName, 0);
            preferencesMap.put(preferencesName, preferences);
        }
        return preferences.getInt(key, defaultVal);
    }

    public long getLong(String preferencesName, String key) {
        SharedPreferences preferences = preferencesMap.get(preferencesName);
        if (preferences == null) {
            preferences = TextUtils.equals(preferencesName,
                    getDefaultPrefsName(context)) ? MMKV.defaultMMKV() : MMKV.mmkvWithID(preferencesName, 0);
            preferencesMap.put(preferencesName, preferences);
        }
        // A missing key returns -1, so a stored -1 cannot be told apart from absence.
        return preferences.getLong(key, -1);
    }

    /**
     * Only puts; the value waits for commit(name) or a later committing write on the same name.
     */
    public PrefsManager putString(String preferencesName, String key, String value) {
        SharedPreferences.Editor editor = getEditor(preferencesName);
        putValue(editor, key, value);
        return this;
    }

    /**
     * Commits everything put for this name; a name not used before gets its store and editor
     * created first.
     */
    public void commit(String preferencesName) {
        SharedPreferences.Editor editor = getEditor(preferencesName);
        editor.commit();
    }

    public void putLong(final String preferencesName, String key, long value) {
        SharedPreferences.Editor editor = getEditor(preferencesName);
        this.versionMap.put(preferencesName, 0);
        putAndCommit(editor, key, value);
    }

    public void putStringSet(final String preferencesName, String key, Set<String> value) {
        SharedPreferences.Editor editor = getEditor(preferencesName);
        this.versionMap.put(preferencesName, 0);
        putAndCommit(editor, key, value);
    }

    public boolean getBoolean(String preferencesName, String key, boolean defaultVal) {
        SharedPreferences preferences = preferencesMap.get(preferencesName);
        if (preferences == null) {
            preferences = TextUtils.equals(preferencesName,
                    getDefaultPrefsName(context)) ? MMKV.defaultMMKV() : MMKV.mmkvWithID(preferencesName, 0);
            preferencesMap.put(preferencesName, preferences);
        }
        return preferences.getBoolean(key, defaultVal);
    }

    public PrefsManager setInt(String preferencesName, String key, int value) {
        SharedPreferences.Editor editor = getEditor(preferencesName);
        putValue(editor, key, value);
        return this;
    }

    public PrefsManager setBoolean(String preferencesName, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(preferencesName);
        putValue(editor, key, value);
        return this;
    }

    /**
     * Returns before the key is gone: the task is queued on prefs_thread behind any earlier posted
     * tasks and commits there.
     */
    public void removeAsync(final String preferencesName, String key) {
        SharedPreferences.Editor editor = getEditor(preferencesName);
        this.versionMap.put(preferencesName, 0);
        this.handler.post(new EditorRemoveTask(this, editor, key));
    }

    public void setString(final String preferencesName, String key, String value) {
        SharedPreferences.Editor editor = getEditor(preferencesName);
        this.versionMap.put(preferencesName, 0);
        putAndCommit(editor, key, value);
    }

    /**
     * The committing counterpart of setInt; putBooleanNow mirrors setBoolean the same way.
     */
    public void putIntNow(final String preferencesName, String key, int value) {
        SharedPreferences.Editor editor = getEditor(preferencesName);
        this.versionMap.put(preferencesName, 0);
        putAndCommit(editor, key, value);
    }

    public void putBooleanNow(final String preferencesName, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(preferencesName);
        this.versionMap.put(preferencesName, 0);
        putAndCommit(editor, key, value);
    }

    /**
     * Adds no message handling of its own; the only work it receives is the Runnables posted by
     * removeAsync.
     */
    private static final class PrefsHandler extends Handler {
        PrefsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
