/*
 * Stand-in for the in-house preference library's change message (com.preferencelib.preferences),
 * which no registry serves: LauncherPrefs posts one on the EventBus for each value it writes.
 */
package com.preferencelib.preferences;

public class PreferenceChangeMessage {
    public final String key;
    public final Object value;

    public PreferenceChangeMessage(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
