/*
 * Removes one key through the given editor and commits synchronously; PrefsManager posts it to its
 * handler thread so that the caller does not wait.
 */
package com.midelor.prefs;

import android.content.SharedPreferences;

final class EditorRemoveTask implements Runnable {

    final PrefsManager owner;
    final SharedPreferences.Editor editor;
    final String key;

    EditorRemoveTask(PrefsManager owner, SharedPreferences.Editor editor, String key) {
        this.owner = owner;
        this.editor = editor;
        this.key = key;
    }

    @Override
    public final void run() {
        this.editor.remove(key).commit();
    }
}
