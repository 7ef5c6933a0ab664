/*
 * Stand-in for Taboola's user-action listener (the Taboola Android SDK, not served here): a tap
 * on an item of the widget; true lets the SDK open it.
 */
package com.taboola.android.listeners;

public interface TaboolaEventListener {
    boolean taboolaViewItemClickHandler(String url, boolean isOrganic);
}
