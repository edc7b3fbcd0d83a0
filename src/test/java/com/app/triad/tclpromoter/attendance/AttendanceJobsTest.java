/*
 * Tests marking attendance from the attendance screen against a backend started for each test. It
 * covers In and Out at the store with a GPS fix and a camera photo, a week off that closes the
 * day, and the other modes used away from the store. It also checks the refusals when there is no
 * fix, a mock fix or no photo. The helpers feed fixes through the shadowed LocationManager and
 * wait for the geocode request each fix triggers. They answer the camera intent with a written
 * JPEG or a cancel, and read the marks the backend stored for user UC1001. openAttendance must run
 * first, because the other helpers use the main and attendance fields it sets.
 */
package com.app.triad.tclpromoter.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.MainActivity;
import com.app.triad.tclpromoter.fragment.AttendanceFragment;
import com.app.triad.tclpromoter.fragment.AttendanceLeaveFragment;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;

/** Mark attendance (In/Out at the store with photo and location, week off, other modes). */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {
    /**
     * The store's position. A fix here gives "At store", while the test's fix at 28.6139, 77.2090
     * is refused with "You are not at store".
     */
    private static final double STORE_LAT = 12.9716, STORE_LON = 77.5946;
    private Backend backend;
    private MainActivity main;
    private AttendanceFragment attendance;

    @Before
    public void setUp() throws Exception {
        backend = Harness.startBackend();
        // A new app process has no fix yet (the fragment keeps its last fix in static fields).
        for (String f : new String[]{"latitude", "longitude"}) {
            // getDeclaredField throws NoSuchFieldException if either static field is missing, so
            // every test would fail here in setUp.
            java.lang.reflect.Field field = AttendanceFragment.class.getDeclaredField(f);
            field.setAccessible(true);
            // The target is null because the fields are static. With both at 0, a tap before any
            // fix gets "Wait fetching location", which the refusal test expects.
            field.setDouble(null, 0);
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void marksInThenOutAtTheStoreWithPhotoAndLocation() throws Exception {
        openAttendance();
        fix(STORE_LAT, STORE_LON);
        // The fix is sent to the geocode endpoint as the latlng query. startsWith allows more
        // digits after the coordinates.
        assertTrue(backend.last("/maps/api/geocode/json").query.get("latlng").startsWith("12.9716,77.5946"));

        // With a fix in place, the tap starts the camera; the mark is sent only once takePhoto
        // answers.
        tap(R.id.in_out_tv);
        takePhoto(true);
        Backend.Req in = backend.last("/api/are/attendance");
        assertEquals("In", in.get("status"));
        assertEquals("At store", in.get("place"));
        // The "dev" value ends with the area text the geocode gave for this fix.
        assertTrue(in.get("dev").endsWith("Area around 12.9716, 77.5946"));
        assertTrue(in.files.get("image").length > 0);
        // After an In, the saved status becomes Out, the next action the button offers, and
        // ars_in_or_not becomes "yes".
        assertEquals("Out", PreferenceConfigration.getPreference("attendanceStatus"));
        assertEquals("yes", PreferenceConfigration.getPreference("ars_in_or_not"));
        assertEquals("At store", PreferenceConfigration.getPreference("attendanceMode"));
        assertEquals("Out", text(R.id.in_out_tv));
        assertTrue(text(R.id.date).startsWith("Last In at "));

        tap(R.id.in_out_tv);
        takePhoto(true);
        assertEquals("Out", backend.last("/api/are/attendance").get("status"));
        assertEquals("In", PreferenceConfigration.getPreference("attendanceStatus"));
        assertEquals("no", PreferenceConfigration.getPreference("ars_in_or_not"));
        assertEquals("In", text(R.id.in_out_tv));
        // The marks come back in store order: the In first, then the Out.
        List<JsonObject> marks = marks();
        assertEquals(2, marks.size());
        assertEquals("IN", marks.get(0).get("type").getAsString());
        assertEquals("OUT", marks.get(1).get("type").getAsString());
        assertEquals("At store", marks.get(1).get("mode").getAsString());
        assertEquals("S1", marks.get(0).get("store").getAsString());
    }

    @Test
    public void weekOffNeedsAMessageAndClosesTheDay() throws Exception {
        openAttendance();
        // Selects week off mode; tapping its button with an empty message gets a toast and sends
        // no request.
        tap(R.id.weekoff_ll);
        tap(R.id.weekoffBtn);
        assertEquals("type your Message", Harness.toast());
        assertNull(backend.last("/api/are/attendance"));

        ((EditText) view(R.id.weekoffedit)).setText("Weekly off, Tuesday");
        // With a message the week off is sent with no files, since it takes no photo.
        tap(R.id.weekoffBtn);
        Backend.Req off = backend.last("/api/are/attendance");
        assertEquals("Week off", off.get("place"));
        assertEquals("Weekly off, Tuesday", off.get("msg"));
        assertTrue(off.files.isEmpty());
        assertEquals("Week off", marks().get(0).get("mode").getAsString());
        assertEquals("Week off", PreferenceConfigration.getPreference("attendanceMode"));
        // The date label is built from MainActivity.currentDate.
        assertEquals("Marked Week off on " + MainActivity.currentDate, text(R.id.date));

        // The day is closed: neither another week off nor an In goes out.
        ((EditText) view(R.id.weekoffedit)).setText("Again");
        tap(R.id.weekoffBtn);
        assertEquals("You have marked off for today on " + MainActivity.currentDate, Harness.toast());
        // Switching to store mode with a fix at the store still ends in the day-closed toast.
        tap(R.id.store_ll);
        fix(STORE_LAT, STORE_LON);
        tap(R.id.in_out_tv);
        assertEquals("You have marked off for today on " + MainActivity.currentDate, Harness.toast());
        // Only the first week off mark was stored.
        assertEquals(1, marks().size());
    }

    @Test
    public void awayFromTheStoreTheOtherModesAreMarkedAndTheOutKeepsTheMode() throws Exception {
        openAttendance();
        // A fix far from STORE_LAT/STORE_LON, so an In at the store is refused and no camera
        // opens.
        fix(28.6139, 77.2090);
        tap(R.id.in_out_tv);
        assertEquals("You are not at store", Harness.toast());

        // Other mode needs a message: a tap with an empty field is refused before any request is
        // sent.
        tap(R.id.other_ll);
        tap(R.id.in_out_tv);
        assertEquals("Type your message", Harness.toast());
        assertNull(backend.last("/api/are/attendance"));
        // mark types the message into weekoffedit, the field week off also uses.
        mark(R.id.other_ll, "Market visit");
        assertEquals("Market visit", backend.last("/api/are/attendance").get("msg"));
        // An In at the store sets ars_in_or_not to "yes"; an In in Other mode leaves it "no".
        assertEquals("no", PreferenceConfigration.getPreference("ars_in_or_not"));

        // An Other In is still open, so choosing Training for the Out is refused. The Out must use
        // the mode of the In.
        tap(R.id.training_ll);
        tap(R.id.in_out_tv);
        assertEquals("select \"Other\" for attendance", Harness.toast());
        // Closes the Other In. Head office is then marked twice, giving an In and an Out, and
        // Training starts a new In.
        mark(R.id.other_ll, "Back from market");
        mark(R.id.headoffice_ll, null);
        mark(R.id.headoffice_ll, null);
        mark(R.id.training_ll, null);

        StringBuilder seen = new StringBuilder();
        for (JsonObject m : marks()) seen.append(m.get("type").getAsString()).append(' ').append(m.get("mode").getAsString()).append(';');
        // Each mark is written as "TYPE mode;" in store order, which shows that every Out kept the
        // mode of its In.
        assertEquals("IN Other;OUT Other;IN Head office;OUT Head office;IN Training;", seen.toString());
        // The last mark is an In, so the saved status offers Out and the mode stays Training.
        assertEquals("Out", PreferenceConfigration.getPreference("attendanceStatus"));
        assertEquals("Training", PreferenceConfigration.getPreference("attendanceMode"));
    }

    @Test
    public void aMarkWithoutLocationOrPhotoOrWithAMockFixIsRefused() throws Exception {
        openAttendance();
        // No fix yet, since setUp zeroed the statics: a toast, and no camera intent is recorded.
        tap(R.id.in_out_tv);
        assertEquals("Wait fetching location", Harness.toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // mock=true marks the Location as a mock one, which the fragment refuses with the settings
        // hint.
        fix(STORE_LAT, STORE_LON, true);
        tap(R.id.in_out_tv);
        assertEquals("Disable Mock location from phone's Settings > Developer options", Harness.toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A real fix, then the camera is cancelled: no photo, nothing is sent.
        fix(STORE_LAT, STORE_LON);
        tap(R.id.in_out_tv);
        // Cancelling the camera sends nothing, and the status and button still offer In.
        takePhoto(false);
        assertNull(backend.last("/api/are/attendance"));
        assertTrue(marks().isEmpty());
        assertEquals("In", PreferenceConfigration.getPreference("attendanceStatus"));
        assertEquals("In", text(R.id.in_out_tv));
    }

    // ---- helpers ----

    /** Signs in and opens the Attendance tab of the bottom navigation; its first tab is AttendanceFragment. */
    private void openAttendance() throws Exception {
        main = Harness.signIn();
        Harness.tab(main, R.id.navigation_attendance);
        Fragment top = Harness.top(main);
        // The Attendance tab shows AttendanceLeaveFragment, and its first child fragment is the
        // attendance screen these tests drive.
        assertTrue(top instanceof AttendanceLeaveFragment);
        attendance = (AttendanceFragment) top.getChildFragmentManager().getFragments().get(0);
    }

    /** A position fix from the GPS provider (the one Robolectric enables), as LocationManager delivers it. */
    private void fix(double lat, double lon) throws Exception {
        fix(lat, lon, false);
    }

    /**
     * Builds a fix with 10 m accuracy and the current time, advances the clock one second and
     * hands the fix to the shadow. It then waits up to 200 × 10 ms = 2 s for a new backend
     * request, the geocode, settling before and after the wait.
     */
    private void fix(double lat, double lon, boolean mock) throws Exception {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setMock(mock);
        // Fixes a second apart, so the provider passes each one on (the app asks for updates 2 ms apart).
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        // Elapsed realtime is read after the clock advance, so each fix is newer than the one
        // before it.
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // The request count before the fix shows when the geocode request has arrived.
        int before = backend.received.size();
        shadowOf(lm).simulateLocation(l);
        Harness.settle();
        // The fragment geocodes the fix on a thread of its own.
        for (int i = 0; i < 200 && backend.received.size() == before; i++) Thread.sleep(10);
        // Settles again, because the geocode answer can arrive after the first settle.
        Harness.settle();
    }

    /** Answers the camera the fragment started: a real JPEG written to its file, or a cancel. */
    private void takePhoto(boolean ok) throws Exception {
        // Reads the next intent the activity recorded as started, which takes it off the shadow's
        // queue. A second call with no new intent returns null.
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertNotNull("no camera started", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        if (ok) {
            // The fragment passes its output Uri in EXTRA_OUTPUT. The file is found by the Uri's
            // last path segment in the public Pictures directory and must already exist there.
            android.net.Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
            assertTrue(photo.exists());
            // Overwrites the file with a 32×24 JPEG, so the upload carries image bytes, which the
            // first test asserts.
            ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        }
        // Under Robolectric the camera intent is only recorded, so the result, request code 12, is
        // delivered straight to the fragment.
        attendance.onActivityResult(12, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
        Harness.settle();
    }

    /** Picks the mode, types the message if one is given, taps In/Out and takes the photo. */
    private void mark(int mode, String message) throws Exception {
        // Taps the mode first, so the message field and the In/Out tap belong to that mode.
        tap(mode);
        if (message != null) ((EditText) view(R.id.weekoffedit)).setText(message);
        tap(R.id.in_out_tv);
        takePhoto(true);
    }

    /**
     * Keeps only user UC1001's rows from the backend's attendance array, in stored order.
     */
    private List<JsonObject> marks() {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : backend.store.array("attendance")) {
            if ("UC1001".equals(e.getAsJsonObject().get("uniquecode").getAsString())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private android.view.View view(int id) {
        return attendance.requireView().findViewById(id);
    }

    private void tap(int id) {
        // A missing id fails as an assertion here, not as a NullPointerException inside
        // performClick.
        assertFalse(view(id) == null);
        view(id).performClick();
        Harness.settle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
