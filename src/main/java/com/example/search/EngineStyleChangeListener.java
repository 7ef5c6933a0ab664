/*
 * Saves the search engine picked in a radio group and swaps the activity's engine button icon to
 * match. Each of six radio ids maps to one engine key stored under "engine_style". An unmatched id
 * commits no change.
 */
package com.example.search;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

final class EngineStyleChangeListener implements RadioGroup.OnCheckedChangeListener {

    final SearchActivity activity;

    EngineStyleChangeListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Reassigns the activity's shared prefs field to the "engine_style" file, so later writes
        // through activity.prefs, such as OneWordCallback storing downTime, land in this file too.
        activity.prefs = activity.getSharedPreferences("engine_style", 0);
        SharedPreferences.Editor prefsEditor = activity.prefs.edit();
        // Each branch sets the stored key and the button icon together, so the icon always matches
        // the saved choice.
        if (i == R.id.z) {
            prefsEditor.putString("engine_style", "google");
            activity.engineButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.l));
        } else if (i == R.id.A) {
            prefsEditor.putString("engine_style", "bing");
            activity.engineButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.j));
        } else if (i == R.id.B) {
            prefsEditor.putString("engine_style", "yahoo");
            activity.engineButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.m));
        } else if (i == R.id.C) {
            prefsEditor.putString("engine_style", "yandex");
            activity.engineButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.n));
        } else if (i == R.id.D) {
            prefsEditor.putString("engine_style", "duckduckgo");
            activity.engineButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.k));
        } else if (i == R.id.E) {
            prefsEditor.putString("engine_style", "baidu");
            activity.engineButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.i));
        }
        // commit writes synchronously on the calling thread, so the choice is saved before the
        // handler returns.
        prefsEditor.commit();
    }

}
