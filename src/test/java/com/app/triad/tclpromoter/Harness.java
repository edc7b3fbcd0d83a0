package com.app.triad.tclpromoter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.triad.tclpromoter.activities.MainActivity;

import com.app.triad.tclpromoter.server.OKhttpConnect;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Test host: the backend stand-in, waiting for the app's calls, following started activities. */
public final class Harness {
    private Harness() {
    }

    /** Installs the backend stand-in and grants the permissions the app asks for, as a user would. */
    public static Backend startBackend() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_CALL_LOG, android.Manifest.permission.WRITE_CALL_LOG,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_SMS, android.Manifest.permission.RECEIVE_SMS, android.Manifest.permission.SEND_SMS);
        // a fresh process: the app's static state starts over, and the manifest's providers run
        MainActivity.isNetworkConnected = true;
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // as on a device, the public Pictures folder lies in mounted external storage (FileProvider's root)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.app.triad.tclpromoter.com.squareup.picasso");
        return new Backend().install();
    }

    /**
     * Robolectric plug-in (META-INF/services): before each test's application is made, the Firebase
     * apps and Remote Config files of the test before are gone, as in a new process.
     */
    public static final class FreshFirebase implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            com.google.firebase.FirebaseApp.clearInstancesForTest();
            com.google.firebase.remoteconfig.internal.ConfigStorageClient.clearInstancesForTest();
            com.google.firebase.remoteconfig.internal.ConfigCacheClient.clearInstancesForTest();
        }
    }

    /** Opens an Options tile (MenuFragment) by its view id. */
    public static void option(MainActivity main, int tileId) {
        tab(main, R.id.navigation_menu);
        top(main).requireView().findViewById(tileId).performClick();
        settle();
    }

    /** Waits until no HTTP call is running and the main looper has nothing left to run. */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            okhttp3.Dispatcher d = OKhttpConnect.client.dispatcher();
            boolean idle = d.runningCallsCount() == 0 && d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(idle ? 30 : 10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the start: launches SplashActivity and follows it to the screen it leads to. */
    public static Activity launch() throws Exception {
        Activity splash = Robolectric.buildActivity(com.app.triad.tclpromoter.activities.SplashActivity.class).setup().get();
        settle();
        return follow(splash);
    }

    /** On the sign-in screen: ticks the T&C box, types the id and password and taps Login. */
    public static void typeAndLogin(Activity login, String id, String password) {
        CheckBox check = login.findViewById(R.id.check);
        if (!check.isChecked()) check.performClick();
        ((EditText) login.findViewById(R.id.login_email_et)).setText(id);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        settle();
    }

    /** From the start, signs in as the seeded promoter and returns the app shell. */
    public static MainActivity signIn() throws Exception {
        return signIn("P1001", "secret1");
    }

    public static MainActivity signIn(String id, String password) throws Exception {
        Activity login = launch();
        typeAndLogin(login, id, password);
        MainActivity main = follow(login);
        settle();
        return main;
    }

    /** The fragment on top of MainActivity's container. */
    public static androidx.fragment.app.Fragment top(MainActivity main) {
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.mFragmentContainer);
    }

    /** Taps a bottom-navigation tab. */
    public static void tab(MainActivity main, int itemId) {
        main.findViewById(itemId).performClick();
        settle();
    }

    private static TextView lastBar;

    /**
     * Settles until a snackbar shows that was not read before, for at most 20 seconds (the app's
     * answer may come late on a busy machine); returns its text, or null when none came.
     */
    public static String snackbar(Activity a) {
        long end = System.currentTimeMillis() + 20_000;
        do {
            settle();
            // let a bar that replaces another finish its swap (the bars animate in and out)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            TextView bar = lastBar(a.getWindow().getDecorView(), null);
            if (bar != null && bar != lastBar) {
                lastBar = bar;
                return bar.getText().toString();
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static TextView lastBar(View v, TextView last) {
        if (v.getId() == com.google.android.material.R.id.snackbar_text) last = (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) last = lastBar(((ViewGroup) v).getChildAt(i), last);
        }
        return last;
    }

    /** Settles until the text shows under the view (a snackbar's or a dialog's), for at most 20 seconds. */
    public static boolean shows(View root, String text) {
        long end = System.currentTimeMillis() + 20_000;
        do {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            if (visibleText(root).contains(text)) return true;
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** The text of the last toast shown. */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Launches the activity that `from` started last, the way Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = null;
        // the app may start it from its own worker thread (the splash screen does): wait for it
        for (int i = 0; i < 100 && next == null; i++) {
            next = shadowOf(from).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) settle();
        }
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, next).setup().get();
        settle();
        return a;
    }

    /** The text of every shown TextView (and subclass) under the view, in order. */
    public static List<String> visibleText(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
            CharSequence h = ((TextView) v).getHint();
            if ((t == null || t.length() == 0) && h != null) out.add("[" + h + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
