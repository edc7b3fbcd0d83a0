/*
 * Tests for the notifications list opened from Options. They check that the list refreshes when a
 * push arrives while it is open, and that a stopped app posts a system notification which opens
 * the list when tapped. push() first stores a notification in the fresh per-test Backend and then
 * hands a matching RemoteMessage straight to an FCMMessageHandler service, so any list reloaded
 * afterwards can find the new item. The last test builds a message carrying only notification
 * fields and checks the title and text of the system notification.
 */
package com.app.triad.tclpromoter.dashboard;

import static com.app.triad.tclpromoter.dashboard.DashboardJobsTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.app.triad.tclpromoter.FCMMessageHandler;
import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.NotificationFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.List;

import backend.Backend;

/** Notifications from Options, refreshed by an in-app push, and opened from a push notification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class NotificationJobsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Harness.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The head office sends a notification: the backend stores it and Firebase delivers the push. */
    private void push(String title, String message) {
        // Stored before the push is delivered, so a list reloaded in reaction to the push can
        // already include it.
        record(backend, "notifications", "id", "9", "title", title, "message", message, "date", LocalDate.now().toString(), "time", "11:45:00");
        // The push carries the title and message as data keys, the same values as the stored
        // record.
        RemoteMessage m = new RemoteMessage.Builder("head-office@fcm.googleapis.com").addData("title", title).addData("message", message).build();
        // setupService creates the service and runs its onCreate, then the message is delivered by
        // a direct call rather than through Firebase.
        Robolectric.setupService(FCMMessageHandler.class).onMessageReceived(m);
        Harness.settle();
    }

    @Test
    public void notificationsListAndRefreshOnAPushWhileOpen() throws Exception {
        MainActivity main = Harness.signIn();
        Harness.option(main, R.id.nav_noti);
        assertTrue(Harness.top(main) instanceof NotificationFragment);
        List<String> shown = Harness.visibleText(main.findViewById(R.id.my_recycler_view));
        // Asserts the list order: "Festive sale" comes before "Welcome".
        assertTrue(shown.toString(), shown.indexOf("Festive sale") < shown.indexOf("Welcome"));
        assertFalse(shown.contains("Store visit"));

        push("Stock audit", "Audit of all TVs on Monday");
        assertEquals("Got new Notification", Harness.toast());
        shown = Harness.visibleText(main.findViewById(R.id.my_recycler_view));
        // The pushed item's title must sit just before its message in the visible text, so both
        // belong to the same row.
        assertEquals(shown.toString(), "Stock audit", shown.get(shown.indexOf("Audit of all TVs on Monday") - 1));
    }

    @Test
    public void aPushInTheBackgroundOpensTheListWhenTapped() throws Exception {
        MainActivity main = Harness.signIn();
        // The promoter leaves the app (Home): the activity pauses and stops.
        android.app.Instrumentation leave = new android.app.Instrumentation();
        // Pausing and stopping the activity puts the app in the background before the push
        // arrives.
        leave.callActivityOnPause(main);
        leave.callActivityOnStop(main);
        push("Price change", "New TPR prices from tomorrow");

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is the one the push created.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Price change", shadowOf(n).getContentTitle().toString());
        // Sending the content intent does what a tap on the notification does.
        n.contentIntent.send();
        Harness.settle();
        // Two hops of Harness.follow lead from the old activity to the MainActivity that the tap
        // ends on.
        MainActivity opened = Harness.follow(Harness.follow(main));
        assertTrue(Harness.top(opened) instanceof NotificationFragment);
        assertTrue(Harness.visibleText(opened.findViewById(R.id.my_recycler_view)).contains("New TPR prices from tomorrow"));
    }

    @Test
    public void aPushWithOnlyANotificationShowsItsTitleAndText() throws Exception {
        MainActivity main = Harness.signIn();
        android.app.Instrumentation leave = new android.app.Instrumentation();
        leave.callActivityOnPause(main);
        leave.callActivityOnStop(main);
        android.os.Bundle b = new android.os.Bundle();
        b.putString("from", "head-office@fcm.googleapis.com");
        // The gcm.n.* keys make a notification-only message with no data keys, so the title and
        // body have to come from its notification part.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", "Price change");
        b.putString("gcm.n.body", "New TPR prices from tomorrow");
        Robolectric.setupService(FCMMessageHandler.class).onMessageReceived(new RemoteMessage(b));
        Harness.settle();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // String.valueOf turns a missing title into the text "null", so the check fails with a
        // comparison instead of throwing.
        assertEquals("Price change", String.valueOf(shadowOf(n).getContentTitle()));
        assertEquals("New TPR prices from tomorrow", String.valueOf(shadowOf(n).getContentText()));
    }
}
