/*
 * Checks the registration form: each validation rule in order, a server failure, and a full
 * sign-up whose stored fields are read back by logging in. open() reaches RegisterActivity the way
 * a user does, by tapping sign up on the login screen and building the activity from the intent
 * that tap started. The field a is shared by the helpers, so each test must set it before typing
 * or clicking.
 */
package com.app.honistone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.app.honistone.Model.BodyDataItem;
import com.app.honistone.Model.User;
import com.app.honistone.activity.LoginActivity;
import com.app.honistone.activity.RegisterActivity;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.utils.Helper;
import com.google.android.material.textfield.TextInputLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** RegisterActivity, opened from LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private RegisterActivity a;

    private RegisterActivity open() {
        TestSupport.backend();
        // Clears saved preferences so no token from an earlier test carries over into the login
        // screen.
        Helper.getInstance().deleteSharedPreference(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.txtSignUp).performClick();
        // Reuses the intent LoginActivity started, so RegisterActivity gets the same extras that
        // tap gives it.
        return Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks Register and returns the error the field shows. */
    private String errorOn(int layout) {
        a.findViewById(R.id.btnRegister).performClick();
        CharSequence error = ((TextInputLayout) a.findViewById(layout)).getError();
        // Returns null when the field shows no error, which the last step of the rules test relies
        // on.
        return error == null ? null : error.toString();
    }

    @Test
    public void eachRuleShowsItsError() {
        a = open();
        // An empty form fails on the name first. Each later step fixes the field just checked and
        // expects the next rule.
        assertEquals(a.getString(R.string.name_error), errorOn(R.id.textInputName));
        type(R.id.edtFirstName, "Rita");
        type(R.id.edtEmailId, "");
        assertEquals(a.getString(R.string.email_error), errorOn(R.id.textInputEmail));
        type(R.id.edtEmailId, "rita@");
        assertEquals(a.getString(R.string.valid_email_error), errorOn(R.id.textInputEmail));
        type(R.id.edtEmailId, "rita@mail.com");
        assertEquals(a.getString(R.string.password_error), errorOn(R.id.textInputPassword));
        type(R.id.edtPassword, "secret1");
        type(R.id.edtRepeatPassword, "");
        assertEquals(a.getString(R.string.confirm_password_error), errorOn(R.id.textInputConfirmPassword));
        // "Secret1" differs from "secret1" only in case and still counts as a mismatch, so the
        // comparison is case sensitive.
        type(R.id.edtRepeatPassword, "Secret1");
        assertEquals(a.getString(R.string.password_not_match_error), errorOn(R.id.textInputConfirmPassword));
        type(R.id.edtRepeatPassword, "secret1");
        // The reset ensures the toast read below can only come from this click, where the
        // unchecked terms box is the last rule left.
        ShadowToast.reset();
        assertNull(errorOn(R.id.textInputConfirmPassword));
        assertEquals(a.getString(R.string.check_term_condition), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /** Fills every field in and clicks Register. */
    private void register() {
        type(R.id.edtFirstName, "Reg Male");
        type(R.id.edtEmailId, "reg.male@mail.com");
        type(R.id.edtDOB, "2001-03-05");
        type(R.id.edtPassword, "secret1");
        type(R.id.edtRepeatPassword, "secret1");
        // The male radio button must store gender "M", as the sign-up test checks.
        a.findViewById(R.id.maleRadioButton).performClick();
        a.findViewById(R.id.termConditionCheckBox).performClick();
        a.findViewById(R.id.btnRegister).performClick();
    }

    @Test
    public void serverErrorIsShown() {
        HttpServer server = TestSupport.server(new ArrayList<>(), path -> 500);
        try {
            // Opened directly, without the login screen, because only the error toast of the
            // failed sign-up is checked.
            a = Robolectric.setupActivity(RegisterActivity.class);
            register();
            TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(a.getString(R.string.server_error, 500), ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        } finally {
            server.stop(0);
            TestSupport.backend();
        }
    }

    @Test
    public void signUpSendsFieldsAndReturns() throws Exception {
        a = open();
        register();
        // The screen finishes itself once sign-up succeeds, and waitFor polls until that happens.
        TestSupport.waitFor(a::isFinishing);
        assertTrue(a.isFinishing());

        APIInterface api = APIClient.getClient().create(APIInterface.class);
        BodyDataItem body = new BodyDataItem();
        body.setEmail("reg.male@mail.com");
        body.setPassword("secret1");
        // Logging in with the same email and password proves the account exists, and the returned
        // token fetches the stored details.
        String token = api.login(body).execute().body().getToken();
        User user = api.getUserDetails("Bearer " + token).execute().body().getUser();
        assertEquals("Reg Male", user.getName());
        assertEquals("2001-03-05", user.getDob());
        assertEquals("M", user.getGender());
    }
}
