/*
 * Defines one method that supplies every app entry as a list.
 */
package com.example.search;

import com.example.search.model.AppInfo2;

import java.util.ArrayList;

public interface AppsProvider {
    ArrayList<AppInfo2> getAllApps();
}
