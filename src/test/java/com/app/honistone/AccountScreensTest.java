/*
 * Robolectric tests drive the account screens through their views, against a backend reached
 * through TestSupport. Replies arrive asynchronously, so every check of a reply's effect polls
 * with TestSupport.waitFor until a toast, a started activity, a fragment or fetched data shows up.
 * The small helpers take either an Activity or a Dialog, so the same calls work on screens and
 * pop-ups. Every test except privacyPolicyPage first creates its own user through
 * TestSupport.newUser.
 */
package com.app.honistone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.honistone.Model.User;
import com.app.honistone.activity.ChangePasswordActivity;
import com.app.honistone.activity.LoginActivity;
import com.app.honistone.activity.MainActivity;
import com.app.honistone.activity.MyProfileActivity;
import com.app.honistone.activity.PrivacyPolicyActivity;
import com.app.honistone.constans.Constans;
import com.app.honistone.fragment.HomeFragment;
import com.app.honistone.fragment.SettingFragment;
import com.app.honistone.fragment.WeatherReportFragment;
import com.app.honistone.utils.Helper;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Anything other than an Activity is cast to Dialog, so other types fail with
     * ClassCastException.
     */
    private static <T extends View> T view(Object screen, int id) {
        return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
    }

    private static void type(Object screen, int id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    private static String text(Object screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private static void click(Object screen, int id) {
        view(screen, id).performClick();
    }

    private static CharSequence error(Object screen, int id) {
        return ((TextInputLayout) view(screen, id)).getError();
    }

    /** Clicks and returns the toast the answer shows. */
    private static String clickForToast(Object screen, int id) {
        // Reset first, so a toast from an earlier step is not taken as this click's answer.
        ShadowToast.reset();
        click(screen, id);
        // The toast appears only when the server's reply is handled, so the test waits for it.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns. The one-element array keeps the
        // first non-null intent found inside the lambda.
        TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <A extends Activity> A open(Class<A> screen) {
        // setup drives the activity through create, start and resume, so clicks work at once.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static LoginActivity signedOut() {
        // Clearing the stored token keeps LoginActivity on screen instead of forwarding.
        Helper.getInstance().deleteSharedPreference(RuntimeEnvironment.getApplication());
        return open(LoginActivity.class);
    }

    @Test
    public void signIn() {
        User user = TestSupport.newUser("Sign In");
        LoginActivity a = signedOut();
        // Checks run in a fixed order: an empty email, then a bad format, then an empty password.
        // All three fail locally, before any request is made.
        click(a, R.id.btnLogin);
        assertEquals(a.getString(R.string.email_error), error(a, R.id.textInputEmail));
        type(a, R.id.edtEmailId, "sign.in");
        click(a, R.id.btnLogin);
        assertEquals(a.getString(R.string.valid_email_error), error(a, R.id.textInputEmail));
        type(a, R.id.edtEmailId, user.getEmail());
        click(a, R.id.btnLogin);
        assertEquals(a.getString(R.string.password_error), error(a, R.id.textInputPassword));
        type(a, R.id.edtPassword, "wrong");
        assertEquals("Wrong e-mail or password", clickForToast(a, R.id.btnLogin));
        type(a, R.id.edtPassword, "secret1");
        click(a, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // A successful sign-in stores the token that later screens send.
        assertTrue(Helper.getInstance().getFromSharedPreference(a, Constans.TOKEN) != null);

        // With the token now stored, a fresh login screen forwards straight to MainActivity and
        // finishes itself.
        LoginActivity again = open(LoginActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void forgotPassword() {
        User user = TestSupport.newUser("Forgot");
        LoginActivity a = signedOut();
        click(a, R.id.txtForgotPassword);
        // The click opens the forgot-password dialog, which is the latest dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.edtForgotEmail, "forgot");
        click(d, R.id.btnOk);
        assertEquals(a.getString(R.string.valid_email_error), error(d, R.id.textInputForgotEmail));
        type(d, R.id.edtForgotEmail, user.getEmail());
        assertEquals("A mail to reset your password has been sent to " + user.getEmail(), clickForToast(d, R.id.btnOk));
        // The dialog closes only after the server accepts the email.
        assertFalse(d.isShowing());
    }

    @Test
    public void mainScreenTabsAndBack() {
        TestSupport.newUser("Main");
        MainActivity a = open(MainActivity.class);
        // The first fragment is added asynchronously, so the test waits before checking for
        // HomeFragment.
        TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        click(a, R.id.txtSetting);
        TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingFragment);
        // isHome is false while another tab is shown, and Back from that tab returns to
        // HomeFragment.
        assertFalse(Constans.isHome);
        a.onBackPressed();
        TestSupport.waitFor(() -> Constans.isHome);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        click(a, R.id.txtWeather);
        TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WeatherReportFragment);
        a.onBackPressed();
        TestSupport.waitFor(() -> Constans.isHome);
        // Back from a non-home tab only switches tabs, so a third Back from home is needed to
        // close the screen.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePassword() {
        TestSupport.newUser("Change");
        ChangePasswordActivity a = open(ChangePasswordActivity.class);
        // An empty old password is reported first. A mismatched confirmation is caught locally,
        // before any request.
        click(a, R.id.btnChangePassword);
        assertEquals(a.getString(R.string.old_password_error), error(a, R.id.textInputOldPassword));
        type(a, R.id.edtOldPassword, "wrong");
        type(a, R.id.edtNewPassword, "newpass1");
        type(a, R.id.edtConfirmPassword, "newpass2");
        click(a, R.id.btnChangePassword);
        assertEquals(a.getString(R.string.password_not_match_error), error(a, R.id.textInputConfirmPassword));
        type(a, R.id.edtConfirmPassword, "newpass1");
        // Only the server can reject a wrong old password, so that answer comes as a toast.
        assertEquals("The old password does not match", clickForToast(a, R.id.btnChangePassword));
        type(a, R.id.edtOldPassword, "secret1");
        assertEquals("Your password has been changed", clickForToast(a, R.id.btnChangePassword));
        // The screen closes after a successful change.
        assertTrue(a.isFinishing());
    }

    @Test
    public void myProfile() throws Exception {
        // Registers Picasso's provider so Picasso.get() has a context under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        User user = TestSupport.newUser("Profile");
        MyProfileActivity a = open(MyProfileActivity.class);
        // The fields are filled from the server's reply, so the test waits for a non-empty name.
        TestSupport.waitFor(() -> text(a, R.id.edtName).length() > 0);
        assertEquals("Profile", text(a, R.id.edtName));
        assertEquals(user.getEmail(), text(a, R.id.edtEmailId));
        assertEquals("1990-05-17", text(a, R.id.edtDOB));
        assertTrue(((RadioButton) view(a, R.id.femaleRadioButton)).isChecked());

        type(a, R.id.edtName, "Renamed");
        click(a, R.id.maleRadioButton);
        assertEquals("Your profile has been updated", clickForToast(a, R.id.btnSave));
        // A second, freshly opened screen shows that the change was saved on the server, not just
        // on screen.
        MyProfileActivity b = open(MyProfileActivity.class);
        TestSupport.waitFor(() -> "Renamed".equals(text(b, R.id.edtName)));
        assertTrue(((RadioButton) view(b, R.id.maleRadioButton)).isChecked());

        // Tapping the image opens a chooser dialog; its gallery button starts an ACTION_PICK for a
        // result.
        click(a, R.id.profileImage);
        click(ShadowDialog.getLatestDialog(), R.id.btn_galary);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // Registering a stream for the URI lets the activity read the picked image's bytes.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The backend serves the uploaded image under images/ followed by the user's id. Polling
        // continues until the upload has arrived, and the fetched bytes must equal the ones
        // registered above.
        URL served = new URL(TestSupport.backend().url() + "images/" + user.getId());
        byte[][] got = new byte[1][];
        TestSupport.waitFor(() -> (got[0] = fetch(served)) != null);
        assertTrue(Arrays.equals(image, got[0]));
    }

    /**
     * Returns null on a non-200 code or any exception, so waitFor keeps polling until the image
     * exists.
     */
    private static byte[] fetch(URL url) {
        try {
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void privacyPolicyPage() {
        PrivacyPolicyActivity a = open(PrivacyPolicyActivity.class);
        WebView webView = a.findViewById(R.id.termConditionWebView);
        // The WebView must load the URL from PrivacyPolicyActivity.pageUrl, and the toolbar must
        // show its pageTitle string.
        assertEquals("https://webhost.example/app/privacypolicy.php", shadowOf(webView).getLastLoadedUrl());
        assertEquals(a.getString(R.string.privacy_policy), text(a, R.id.toolbarText));
    }
}
