package rounded.corners.roundcorner.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rounded.corners.roundcorner.R;
import rounded.corners.roundcorner.util.Prefs;

/** The grid of corner styles: the one in use is checked; a tap chooses another, which is kept. */
@RunWith(RobolectricTestRunner.class)
public class ImageAdapterTest {
    private static final int[] STYLES = {R.drawable.default_style, R.drawable.template_1, R.drawable.template_2};

    private static RecyclerView grid(Activity activity) {
        RecyclerView list = new RecyclerView(activity);
        ImageAdapter adapter = new ImageAdapter(activity, STYLES);
        list.setLayoutManager(adapter.getLayoutManager());
        list.addItemDecoration(adapter.getDecoration());
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static int check(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.style_check).getVisibility();
    }

    @Test
    public void aChosenCornerStyleIsCheckedAndKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = grid(activity);
        assertEquals(View.VISIBLE, check(list, 0));
        assertEquals(View.GONE, check(list, 2));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.template_2, Prefs.getStyleSelected(activity));
        assertEquals(View.VISIBLE, check(list, 2));
        assertEquals(View.GONE, check(list, 0));

        // a new grid (the screen opened again) starts from the kept style
        RecyclerView again = grid(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(R.drawable.template_2, ((ImageAdapter) again.getAdapter()).getSelectedStyle());
        assertEquals(View.VISIBLE, check(again, 2));
    }
}
