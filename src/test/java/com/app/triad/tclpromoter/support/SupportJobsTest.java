package com.app.triad.tclpromoter.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.ImagesViewFragment;
import com.app.triad.tclpromoter.fragment.SupportViewTicketEscalationFragment;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URI;
import java.util.List;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SupportJobsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Harness.startBackend();
        // Android creates the image loader's provider at process start; Robolectric only on demand.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps a RecyclerView row the way a finger does (down + up over its centre). */
    static void tapRow(RecyclerView rv, int position) {
        View row = rv.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Harness.settle();
    }

    static List<String> text(Fragment f) {
        return Harness.visibleText(f.requireView());
    }

    @Test
    public void job35_myTicketsAndATicketsDetails() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.tickets);
        Fragment list = Harness.top(main);
        assertTrue(text(list).containsAll(List.of("Open : \t0", "Close : \t1", "Pending : \t1", "Incentive query", "Stock mismatch")));
        tapRow(list.requireView().findViewById(R.id.view_ticket_attached_view), 1);
        Fragment detail = Harness.top(main);
        assertTrue(detail instanceof SupportViewTicketEscalationFragment);
        assertTrue(text(detail).containsAll(List.of("\u2022 TKT0901", "\u2022 November incentive not credited", "\u2022 Credited on 25 Nov")));
        detail.requireView().findViewById(R.id.attachment_ticket).performClick();
        Fragment image = Harness.top(main);
        assertTrue(image instanceof ImagesViewFragment);
        String url = image.requireArguments().getString("image_url");
        assertEquals(Store.str(backend.store.find("tickets", "ticket_id", "TKT0901"), "image_url"), url);
        assertTrue(new File(URI.create(url)).length() > 0);
    }
}
