package com.example.search;

import static com.example.search.SearchActivityTest.data;
import static com.example.search.SearchActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** More news, opened by the sidebar's action, pages through the cached news ten at a time. */
@RunWith(RobolectricTestRunner.class)
public class MoreNewsActivityTest {

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        FileUtils.writeFile("{\"us\":" + data("news/us.json") + "}", "News.txt");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.lib.launcher.MORE_NEWS_ACTION");
        Bundle country = new Bundle();
        country.putString("country", "us");
        intent.putExtra(context.getPackageName() + ".country", country);
        intent.putExtra(context.getPackageName() + ".page", 1);
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        assertEquals(MoreNewsActivity.class.getName(), target.activityInfo.name);

        MoreNewsActivity activity = Robolectric.buildActivity(MoreNewsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.N);
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        StringBuilder inserted = new StringBuilder();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.append(positionStart).append('+').append(itemCount).append(' ');
            }
        });
        for (int items : new int[] {20, 25}) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor(() -> list.getAdapter().getItemCount() == items + 1);
        }
        assertEquals("each page goes in before the footer", "10+10 20+5 ", inserted.toString());
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> !activity.hasMore);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ah).getVisibility());
    }
}
