/*
 * Tests for the offline screens on the splash screen. setUp signs in, removes the active network,
 * sets the mock-location setting to "0", clears the record of sent SMS and launches
 * SplashActivity. Each test opens a screen through a splash button, fills in its form, and asserts
 * either the exact SMS text sent to UtilityMethods.SMS_GATEWAY_NUMBER or the toast that refuses
 * the input. locate feeds GPS fixes through the LocationManager shadow. reply builds a raw
 * incoming SMS and broadcasts it, so the receiver a screen registers and the gateway-only sender
 * check are exercised end to end.
 */
package com.app.triad.tclpromoter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.activities.SplashActivity;
import com.app.triad.tclpromoter.offline.AttendanceOffline;
import com.app.triad.tclpromoter.offline.StockInOfflineActivity;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.app.triad.tclpromoter.utility.UtilityMethods;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import backend.Backend;

/**
 * The offline screens on the splash screen send their form as an SMS to the gateway
 * (read back from Robolectric's SmsManager shadow), and the gateway's reply SMS from "DM-KINDLE"
 * reaches the screen through SmsReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineSmsTest {
    /**
     * A 16-digit code that the form accepts for devices; dropping its first digit gives a 15-digit
     * one that is refused.
     */
    private static final String FSN = "1234567890123456";
    private Backend backend;
    private Activity splash;

    @Before
    public void setUp() throws Exception {
        backend = Harness.startBackend();
        // A signed-in promoter whose phone has lost its network starts the app again.
        Harness.signIn();
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info the app sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        // Cleared so that params() returns null until a screen actually sends something.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // setup() runs create, start and resume, so the splash buttons are ready to click.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Harness.settle();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void offlineAttendanceSendsAttSms() throws Exception {
        Activity att = open(R.id.attendance);
        locate(12.9716, 77.5946);
        att.findViewById(R.id.in_out_tv).performClick();
        Harness.settle();
        // The fields are joined by '-': the sign-in code, the In mark, the chosen mode, then
        // latitude and longitude as given to locate.
        assertEquals("ATT UC1001-In-At store-12.9716-77.5946", sent());
        // The progress view stays visible while the screen waits for the gateway's reply.
        assertEquals(View.VISIBLE, att.findViewById(R.id.progress_view).getVisibility());
    }

    @Test
    public void offlineAttendanceRefusals() throws Exception {
        Activity att = open(R.id.attendance);
        View mark = att.findViewById(R.id.in_out_tv);
        locate(13.5, 78.5);
        // A fix at these coordinates is refused with the toast below.
        mark.performClick();
        assertEquals("You are not at store", Harness.toast());
        ((Spinner) att.findViewById(R.id.spinner_model_name)).setSelection(4);
        Harness.settle();
        mark.performClick();
        assertEquals("Type your message", Harness.toast());
        ((Spinner) att.findViewById(R.id.spinner_model_name)).setSelection(1);
        Harness.settle();
        // Week-off with position 1 also asks for a message; its toast differs in case from the one
        // above.
        att.findViewById(R.id.weekoffBtn).performClick();
        assertEquals("type your Message", Harness.toast());
        // None of the refusals sent an SMS.
        assertNull(params());
    }

    @Test
    public void offlineStockInManualAndBarcode() throws Exception {
        StockInOfflineActivity manual = stockIn(R.id.option_manual);
        // Inside the screen, the manual option is clicked again before typing.
        manual.findViewById(R.id.option_manual).performClick();
        type(manual, FSN, "New delivery");
        // The trailing flag is true here; after the accessories tab it is false.
        assertEquals("SIN UC1001-" + FSN + "-New delivery-true", sent());

        StockInOfflineActivity scan = stockIn(R.id.option_barcode);
        // The barcode option starts the ZXing SCAN action for a result.
        Intent started = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", started.getAction());
        // Delivers the scan as ZXing would, under IntentIntegrator's request code; the message
        // text then reads "Barcode".
        scan.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "6543210987654321"));
        Harness.settle();
        assertEquals("SIN UC1001-6543210987654321-Barcode-true", sent());
    }

    @Test
    public void offlineSellOutSendsSoutSms() throws Exception {
        Activity sell = open(R.id.stockout);
        type(sell, FSN, "Asha Rao");
        assertEquals("SOUT UC1001-" + FSN + "-Asha Rao", sent());
    }

    @Test
    public void offlineStockAndSaleRefuseEmptyOrShortFields() throws Exception {
        Activity sell = open(R.id.stockout);
        type(sell, FSN.substring(1), "Asha Rao");
        assertEquals("Enter 16 digit fsn", Harness.toast());
        type(sell, FSN, "");
        assertEquals("Enter customer name", Harness.toast());

        StockInOfflineActivity in = stockIn(R.id.option_manual);
        in.findViewById(R.id.option_manual).performClick();
        type(in, FSN, "");
        assertEquals("Enter customer name", Harness.toast());
        // The accessories tab switches the expected code length to 12 digits, so 11 digits are
        // refused below.
        in.findViewById(R.id.accessories).performClick();
        type(in, "12345678901", "Delivery");
        assertEquals("Enter 12 digit fsn", Harness.toast());
        // A 16-digit scan is refused in accessory mode.
        in.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", FSN));
        assertEquals("Barcode is wrong", Harness.toast());
        // No SMS has gone out yet: each attempt so far was refused.
        assertNull(params());
        type(in, "123456789012", "Delivery");
        // Twelve digits with a text pass, and the flag at the end is false.
        assertEquals("SIN UC1001-123456789012-Delivery-false", sent());
    }

    @Test
    public void gatewayReplyReachesTheOfflineScreen() throws Exception {
        // No offline screen open: nothing listens, and a reply does nothing.
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // Before any offline screen opens, the application has no receiver for incoming SMS.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(received).size());
        // With nothing listening, this reply must be ignored without an error.
        reply("DM-KINDLE", "Attendance IN marked successfully");
        // The promoter's last mark was the day before.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // A mark dated yesterday makes the screen offer In again.
        PreferenceConfigration.setPreference("attendDate", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(yesterday.getTime()));
        // Location listeners registered elsewhere are counted first, so later checks compare
        // against this number.
        int others = listeners();
        Activity att = open(R.id.attendance);
        // The screen registers its receiver: a reply reaches it once.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(received).size());
        locate(12.9716, 77.5946);
        att.findViewById(R.id.in_out_tv).performClick();
        Harness.settle();
        View progress = att.findViewById(R.id.progress_view);

        // A reply from any other sender is ignored: the progress view stays and the label still
        // reads In.
        reply("VK-OTHER", "Attendance IN marked successfully");
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("In", ((TextView) att.findViewById(R.id.in_out_tv)).getText().toString());

        reply("DM-KINDLE", "Attendance IN marked successfully");
        // The gateway's reply hides the progress view, shows the reply text, flips the label to
        // Out and saves status and mode in preferences.
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(true, Harness.visibleText(att.getWindow().getDecorView()).contains("Attendance IN marked successfully"));
        assertEquals("Out", ((TextView) att.findViewById(R.id.in_out_tv)).getText().toString());
        assertEquals("Out", PreferenceConfigration.getPreference("attendanceStatus"));
        assertEquals("At store", PreferenceConfigration.getPreference("attendanceMode"));
        // The open screen has added one location listener.
        assertEquals(others + 1, listeners());

        // Opened again the same day it offers Out; closed, it leaves no listener behind.
        splash.findViewById(R.id.attendance).performClick();
        Harness.settle();
        // Builds the screen from the intent the splash just started, as the system would.
        ActivityController<AttendanceOffline> again = Robolectric.buildActivity(AttendanceOffline.class, shadowOf(splash).getNextStartedActivity()).setup();
        Harness.settle();
        assertEquals("Out", ((TextView) again.get().findViewById(R.id.in_out_tv)).getText().toString());
        again.pause().stop().destroy();
        // The second screen is destroyed; the first is still open, so one receiver and one extra
        // location listener remain.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(received).size());
        assertEquals(others + 1, listeners());
    }

    private static int listeners() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().size();
    }

    /**
     * Clicks a splash button, lets the start happen, and returns the activity the splash started.
     */
    private Activity open(int splashButton) throws Exception {
        splash.findViewById(splashButton).performClick();
        Harness.settle();
        return Harness.follow(splash);
    }

    /** Stock In on the splash screen opens the chooser; option is Manual or Barcode. */
    private StockInOfflineActivity stockIn(int option) throws Exception {
        splash.findViewById(R.id.stockin).performClick();
        Harness.settle();
        // The chooser is the latest dialog shown by the Stock In button.
        android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        chooser.findViewById(option).performClick();
        Harness.settle();
        return Harness.follow(splash);
    }

    private static void type(Activity screen, String code, String text) {
        ((EditText) screen.findViewById(R.id.code)).setText(code);
        ((EditText) screen.findViewById(R.id.reason)).setText(text);
        screen.findViewById(R.id.send_message).performClick();
        Harness.settle();
    }

    /** A GPS fix, as the phone's location provider reports it. */
    private static void locate(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        Harness.settle();
    }

    /**
     * Returns null when nothing has been sent since setUp cleared the record.
     */
    private static ShadowSmsManager.TextSmsParams params() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** The text of the last SMS, which must have gone to the gateway. */
    private static String sent() {
        ShadowSmsManager.TextSmsParams p = params();
        // Every offline SMS must go to the gateway number; if nothing was sent, p is null and this
        // line throws.
        assertEquals(UtilityMethods.SMS_GATEWAY_NUMBER, p.getDestinationAddress());
        return p.getText();
    }

    /** Delivers an incoming SMS (a GSM SMS-DELIVER PDU with an alphanumeric sender) as the phone would. */
    private static void reply(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        // The sender length counts semi-octets of the packed text. For example, "DM-KINDLE" has 9
        // characters, that is 63 bits, and (63 + 3) / 4 gives 16, which matches the 8 bytes pack7
        // returns.
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0); // alphanumeric sender
        pdu.writeBytes(pack7(sender));
        pdu.write(0x00); // protocol id
        pdu.write(0x00); // GSM 7-bit
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00});
        // With GSM 7-bit text the user-data length counts characters, one septet each, not bytes.
        pdu.write(body.length());
        pdu.writeBytes(pack7(body));
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // Sets the "pdus" and "format" extras of the SMS_RECEIVED intent, as a delivered 3GPP text
        // carries them.
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        Harness.settle();
    }

    // GSM 7-bit packing (letters, digits, space and '-' have their ASCII codes)
    private static byte[] pack7(String s) {
        // Each character takes 7 bits, rounded up to whole bytes: 2 characters take (14 + 7) / 8 =
        // 2 bytes.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            int bit = i * 7, v = s.charAt(i) & 0x7f;
            out[bit / 8] |= (byte) (v << (bit % 8));
            // A septet starting at bit offset 0 or 1 fits in its byte; from offset 2 on, its high
            // bits spill into the next byte. For example, the second character starts at bit 7:
            // its lowest bit fills bit 7 of byte 0, and v >> 1 fills the low 6 bits of byte 1.
            if (bit % 8 > 1) out[bit / 8 + 1] |= (byte) (v >> (8 - bit % 8));
        }
        return out;
    }
}
