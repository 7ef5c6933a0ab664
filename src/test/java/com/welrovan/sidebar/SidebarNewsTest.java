package com.welrovan.sidebar;

import static com.welrovan.sidebar.Sidebar.idle;
import static com.welrovan.sidebar.Sidebar.open;
import static com.welrovan.sidebar.Sidebar.row;
import static com.welrovan.sidebar.Sidebar.startHome;
import static com.welrovan.sidebar.Sidebar.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.MoreNewsActivity;
import com.gs8.launcher.Launcher;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SidebarNewsTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void newsOn() {
        MMKV.mmkvWithID("sidebar_pref").putBoolean("load_news", true);
    }

    @Test
    public void newsRowsComeFromTheServerAndLeadToTheArticleAndToMoreNews() {
        Launcher launcher = startHome();
        RecyclerView panel = open(launcher);

        assertTrue(server.server.requests().toString(), server.server.requests().toString().contains("/news/news.php?country=us"));
        row(panel, "City council approves new park downtown").findViewById(R.id.aq).performClick();
        Intent article = shadowOf(launcher).getNextStartedActivity();
        assertEquals("https://news.example/us/1", article.getDataString());

        panel.scrollToPosition(panel.getAdapter().getItemCount() - 1);
        idle(100);
        row(panel, "More news").findViewById(R.id.ao).performClick();
        idle(300);
        Intent more = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.lib.launcher.MORE_NEWS_ACTION", more.getAction());
        assertEquals(MoreNewsActivity.class.getName(),
                launcher.getPackageManager().resolveActivity(more, 0).activityInfo.name);
    }

    @Test
    public void withTheServerDownThePanelShowsNoNewsRows() throws Exception {
        server.down();
        RecyclerView panel = open(startHome());

        assertTrue(texts(panel).contains("News"));
        assertFalse(texts(panel).toString(), texts(panel).contains("City council approves new park downtown"));
        assertNull(panel.findViewById(R.id.am));
    }
}
