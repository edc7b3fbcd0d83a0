/*
 * Robolectric tests of the account screens, driven through Harness against a Backend that is
 * installed before each test and stopped after it. Harness.launch follows the splash screen to the
 * sign-in screen, and Harness.signIn goes on from there into MainActivity. Each test then taps
 * views and reads the result from the latest toast, the shown dialogs, the stored preferences or
 * the user records in backend.store. backend.last shows what the app sent.
 */
package com.app.triad.tclpromoter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.triad.tclpromoter.Harness;
import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.fragment.ChangePasswordFragment;
import com.app.triad.tclpromoter.fragment.ViewProfileFragment;
import com.app.triad.tclpromoter.utility.PreferenceConfigration;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Sign in, forgot password, sign-up and T&C, forced first change, profile, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Set in setUp and stopped in tearDown, so each test gets its own store of seeded users and
     * its own record of requests.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // This must run before any activity is built, because it grants the permissions, resets
        // the app's static network flag and FileProvider cache, and then installs the backend.
        backend = Harness.startBackend();
    }

    @After
    public void tearDown() {
        // Stopping here lets the next test's install start from a fresh backend.
        backend.stop();
    }

    /**
     * Returns the users record whose username equals id. Tests read token, password and mobile
     * from it to see what the app's calls changed on the backend side.
     */
    private JsonObject user(String id) {
        return backend.store.find("users", "username", id);
    }

    @Test
    public void signInStoresTheUserAndOpensTheShell() throws Exception {
        // Signs in with the seeded P1001 and secret1.
        MainActivity main = Harness.signIn();
        assertEquals("UC1001", PreferenceConfigration.getPreference("uniquecode"));
        assertEquals("P1001", PreferenceConfigration.getPreference("id"));
        // The token kept in preferences must be the same one the backend holds for that user.
        assertEquals(user("P1001").get("token").getAsString(), PreferenceConfigration.getPreference("token"));
        // backend.last gives the latest request body sent to that path. The sign-in call must say
        // it is a plain login.
        assertEquals("login", backend.last("/api/login").get("login_type"));
        assertNotNull(Harness.top(main));
    }

    @Test
    public void signInRefusals() throws Exception {
        Activity login = Harness.launch();
        // Tapping Login with the box unticked is refused first, before the id or password is
        // looked at.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Please accept terms & condition", Harness.toast());
        // typeAndLogin ticks the box only when it is unticked, so from here the T&C check passes.
        // Each try then trips the next rule: empty id, empty password, wrong password, and the
        // unapproved P1003.
        Harness.typeAndLogin(login, "", "secret1");
        assertEquals("Please enter user id", Harness.toast());
        Harness.typeAndLogin(login, "P1001", "");
        assertEquals("Please enter password", Harness.toast());
        Harness.typeAndLogin(login, "P1001", "wrong");
        assertEquals("Invalid user id or password", Harness.toast());
        Harness.typeAndLogin(login, "P1003", "secret3");
        assertEquals("User is not Approved by Admin", Harness.toast());
        // None of the five refusals started an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
        // The form comes back, so the user can try again.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_button).getVisibility());
    }

    @Test
    public void theEyeShowsThePasswordOnTheFirstTapAndHidesItOnTheNext() throws Exception {
        Activity login = Harness.launch();
        EditText password = login.findViewById(R.id.login_password_et);
        password.setText("secret1");
        // The first tap drops the password masking, and the second tap puts it back.
        login.findViewById(R.id.check_password).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.check_password).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void blockedUserIsShownTheBackendsMessage() throws Exception {
        Activity login = Harness.launch();
        // For the blocked P1004 the refusal comes as a dialog holding the backend's text, not as a
        // toast.
        Harness.typeAndLogin(login, "P1004", "secret4");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(Harness.visibleText(d.getWindow().getDecorView()).contains("Your account is on hold. Contact your supervisor."));
    }

    @Test
    public void forgotPassword() throws Exception {
        Activity login = Harness.launch();
        login.findViewById(R.id.login_forgetpass_tv).performClick();
        Activity forgot = Harness.follow(login);
        // A tap with the id field empty is refused with a toast.
        forgot.findViewById(R.id.forgotpassword_button).performClick();
        assertEquals("Enter Registered User Id...", Harness.toast());
        ((EditText) forgot.findViewById(R.id.forgotpassword_email_et)).setText("P1001");
        forgot.findViewById(R.id.forgotpassword_button).performClick();
        // Settling lets the reset call finish. Its success both shows the toast and finishes the
        // screen.
        Harness.settle();
        assertEquals("Password reset link sent to a***@mail.example", Harness.toast());
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void signUpPageAndTermsViewer() throws Exception {
        Activity login = Harness.launch();
        login.findViewById(R.id.terms_condition_tv).performClick();
        Dialog terms = null;
        // Other dialogs may also be shown, so only the one holding the terms web view is kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.terms_condition_webview) != null) terms = d;
        assertNotNull(terms.findViewById(R.id.terms_condition_webview));
        terms.findViewById(R.id.changepassword_back_img).performClick();
        assertFalse(terms.isShowing());
        login.findViewById(R.id.sign_up_button).performClick();
        assertTrue(Harness.follow(login) instanceof RegistrationActivity);
    }

    @Test
    public void forcedFirstChangeOfPasswordEmailAndMobile() throws Exception {
        // P1002's password equals its id. After this sign-in a dialog stays open over the shell
        // with three steps: password, email and mobile.
        MainActivity main = Harness.signIn("P1002", "P1002");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // A three-letter password is refused even when both fields match.
        type(d, R.id.new_paswword_et, "abc");
        type(d, R.id.confirm_paswword_et, "abc");
        d.findViewById(R.id.continue1).performClick();
        assertEquals("Enter valid Password", Harness.toast());
        type(d, R.id.new_paswword_et, "newpass9");
        type(d, R.id.confirm_paswword_et, "newpass9");
        d.findViewById(R.id.continue1).performClick();
        type(d, R.id.email_et, "ravi.k@mail.example");
        type(d, R.id.confirm_email_et, "ravi.x@mail.example");
        // Emails that differ are refused before the phone step.
        d.findViewById(R.id.continue2).performClick();
        assertEquals("Email Id and Confirm Email id don't match", Harness.toast());
        type(d, R.id.confirm_email_et, "ravi.k@mail.example");
        d.findViewById(R.id.continue2).performClick();
        type(d, R.id.phone_et, "9000000001");
        type(d, R.id.confirm_phone_et, "9000000001");
        d.findViewById(R.id.submit_button).performClick();
        Harness.settle();
        assertFalse(d.isShowing());
        // The new password must land in both places, the backend record and the stored preference.
        assertEquals("newpass9", user("P1002").get("password").getAsString());
        assertEquals("9000000001", user("P1002").get("mobile").getAsString());
        assertEquals("newpass9", PreferenceConfigration.getPreference("password"));
        Activity login = Harness.launch();
        // The user is now stored, so the start skips the sign-in screen and lands straight in the
        // shell.
        assertTrue(login instanceof MainActivity);
    }

    @Test
    public void profileAndChangePassword() throws Exception {
        MainActivity main = Harness.signIn();
        // option switches to the menu tab first and then taps the tile.
        Harness.option(main, R.id.profile_view);
        Fragment profile = Harness.top(main);
        assertTrue(profile instanceof ViewProfileFragment);
        // The name is followed by two spaces and the unique code in brackets.
        assertEquals("Asha Rao  (UC1001)", ((TextView) profile.requireView().findViewById(R.id.profile_name)).getText().toString());
        profile.requireView().findViewById(R.id.profile_changepassword_ll).performClick();
        Fragment change = Harness.top(main);
        assertTrue(change instanceof ChangePasswordFragment);
        // Submitting with empty fields is refused on the current password first.
        change.requireView().findViewById(R.id.changepassword_submit_btn).performClick();
        assertEquals("Please enter current password", Harness.toast());
        ((EditText) change.requireView().findViewById(R.id.changepassword_currentpass_et)).setText("secret1");
        ((EditText) change.requireView().findViewById(R.id.changepassword_newpass_et)).setText("secret2");
        change.requireView().findViewById(R.id.changepassword_submit_btn).performClick();
        Harness.settle();
        assertEquals("secret2", user("P1001").get("password").getAsString());
        assertEquals("secret2", PreferenceConfigration.getPreference("password"));

        // Leaving the screen before the answer comes: the change is still made.
        profile.requireView().findViewById(R.id.profile_changepassword_ll).performClick();
        change = Harness.top(main);
        ((EditText) change.requireView().findViewById(R.id.changepassword_currentpass_et)).setText("secret2");
        ((EditText) change.requireView().findViewById(R.id.changepassword_newpass_et)).setText("secret3");
        change.requireView().findViewById(R.id.changepassword_submit_btn).performClick();
        // Back is pressed before settling, so the answer to the change call arrives after the
        // fragment has left.
        main.onBackPressed();
        // Runs the back-stack pop now, so settle then only waits for the pending call.
        main.getSupportFragmentManager().executePendingTransactions();
        Harness.settle();
        assertEquals("secret3", user("P1001").get("password").getAsString());
        // Back returns to the profile fragment.
        assertTrue(Harness.top(main) instanceof ViewProfileFragment);
    }

    @Test
    public void logOut() throws Exception {
        MainActivity main = Harness.signIn();
        // The tile only opens a confirm dialog, and its confirm button starts the logout call.
        Harness.option(main, R.id.logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_confirm).performClick();
        Harness.settle();
        assertNotNull(backend.last("/api/login/logout"));

        // Logging out removes the user's token on the backend and empties the stored unique code.
        assertFalse(user("P1001").has("token"));
        assertEquals("", PreferenceConfigration.getPreference("uniquecode"));
        assertTrue(Harness.follow(main) instanceof LoginActivity);
    }

    /**
     * Sets the text of a field in the dialog without tapping anything.
     */
    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }
}
