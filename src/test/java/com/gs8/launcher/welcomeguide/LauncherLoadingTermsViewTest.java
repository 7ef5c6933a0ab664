package com.gs8.launcher.welcomeguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.gs8.launcher.Launcher;
import com.gs8.launcher.setting.HelpActivity;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The first start: the terms over the desktop; Go opens the welcome guide, whose return brings the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class LauncherLoadingTermsViewTest {

    @Test
    public void theTermsLinkToTheirPagesAndGoLeadsToTheGuideThenTheTutorial() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View terms = (View) launcher.findViewById(R.id.terms_go).getParent();
        assertTrue(terms instanceof LauncherLoadingTermsView);
        assertNull(launcher.mTeachView);

        TextView detail = launcher.findViewById(R.id.terms_detail);
        assertEquals(206, linkedPage(launcher, detail, launcher.getString(R.string.terms)));
        assertEquals(205, linkedPage(launcher, detail, launcher.getString(R.string.privacy)));

        launcher.findViewById(R.id.terms_go).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the ripple, then the guide
        ShadowActivity.IntentForResult guide = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(QuickSettingActivity.class.getName(), guide.intent.getComponent().getClassName());
        assertEquals(28, guide.requestCode);
        assertEquals(View.GONE, terms.getVisibility());

        // the guide was skipped: the tutorial follows
        shadowOf(launcher).receiveResult(guide.intent, Activity.RESULT_OK, null);
        assertNotNull(launcher.mTeachView);
    }

    // The help page that the link on the given words of the text opens.
    private static int linkedPage(Launcher launcher, TextView detail, String words) {
        Spanned text = (Spanned) detail.getText();
        int start = text.toString().indexOf(words);
        ClickableSpan[] links = text.getSpans(start, start + words.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(detail);
        Intent page = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), page.getComponent().getClassName());
        return page.getIntExtra("switch_webview_select", 0);
    }
}
