/*
 * Decides at start whether to skip sign-in: a saved token sends the user straight to MainActivity
 * before any layout is set. Otherwise one click handler dispatches the sign-in button, the sign-up
 * link and the forgotten-password link. Sign-in and the forgotten-password dialog both pass
 * through checkEmailField. login then saves the returned token and restarts the task on
 * MainActivity, while sendForgotPasswordMail only toasts the server's message. The progress dialog
 * pd is shared by both requests.
 */
package com.app.honistone.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.honistone.Model.BodyDataItem;
import com.app.honistone.Model.ResponseItem;
import com.app.honistone.R;
import com.app.honistone.constans.CommonCode;
import com.app.honistone.constans.Constans;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.utils.Helper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher screen. A stored token goes straight to MainActivity; otherwise the user signs in with
 * e-mail and password, opens RegisterActivity, or asks for a forgotten-password mail.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    Button btnLogin;
    TextView txtSignUp, txtForgotPassword;
    TextInputEditText edtEmailId, edtPassword;
    TextInputLayout textInputEmail, textInputPassword;
    APIInterface apiInterface;
    Dialog pd;
    /**
     * The forgotten-password dialog opened last; each openForgotPassword replaces it, and its
     * buttons dismiss it through this field.
     */
    Dialog d;
    CommonCode commonCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any non-null stored token counts as signed in. The return skips the rest of onCreate, so
        // no views are looked up and none of the fields below are set.
        if (Helper.getInstance().getFromSharedPreference(this, Constans.TOKEN) != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        btnLogin = findViewById(R.id.btnLogin);
        txtSignUp = findViewById(R.id.txtSignUp);
        txtForgotPassword = findViewById(R.id.txtForgotPassword);
        edtEmailId = findViewById(R.id.edtEmailId);
        edtPassword = findViewById(R.id.edtPassword);
        textInputEmail = findViewById(R.id.textInputEmail);
        textInputPassword = findViewById(R.id.textInputPassword);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        commonCode = new CommonCode(LoginActivity.this);
        // Built only when the form is shown, since the early return above skips it.
        pd = Helper.getInstance().createProgressDialog(this);

        btnLogin.setOnClickListener(this);
        txtSignUp.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);
    }

    /**
     * Lint flags switching on R.id values, which may not be compile-time constants; the warning is
     * silenced here.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                if (validateFields()) {
                    // Fields are checked before connectivity, so a bad form shows its error even
                    // when offline.
                    if (commonCode.checkInternet()) {
                        login();
                    } else {
                        commonCode.showNoInternetConnection();
                    }
                }
                break;
            case R.id.txtSignUp:
                // Sign-in stays on the back stack, so Back from registration returns here.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.txtForgotPassword:
                openForgotPassword();
                break;
        }
    }

    /**
     * The e-mail rules of RegisterActivity.validateFields, shared by the sign-in form and the
     * forgotten-password dialog.
     */
    public boolean checkEmailField(TextInputEditText edtEmail, TextInputLayout textInput) {
        // Stops at the first failure, checking for empty before checking the format with
        // commonCode.checkEmail; the layout's error is cleared only when both checks pass.
        if (edtEmail.getText().toString().equalsIgnoreCase("")) {
            edtEmail.requestFocus();
            textInput.setError(getResources().getString(R.string.email_error));
            return false;
        }
        if (!commonCode.checkEmail(edtEmail.getText().toString())) {
            edtEmail.requestFocus();
            textInput.setError(getResources().getString(R.string.valid_email_error));
            return false;
        }
        textInput.setError(null);
        return true;
    }

    public boolean validateFields() {
        // The e-mail is checked first; when it fails, the password field is not looked at.
        if (!checkEmailField(edtEmailId, textInputEmail)) {
            return false;
        }
        // The password only has to be non-empty; no length or content rule applies here.
        if (edtPassword.getText().toString().equalsIgnoreCase("")) {
            edtPassword.requestFocus();
            textInputPassword.setError(getResources().getString(R.string.password_error));
            return false;
        } else {
            textInputPassword.setError(null);
        }
        return true;
    }

    public void login() {
        pd.show();
        BodyDataItem bodyDataItem = new BodyDataItem();
        bodyDataItem.setEmail(edtEmailId.getText().toString());
        bodyDataItem.setPassword(edtPassword.getText().toString());
        // Sign-in sends no token; the request carries only the entered e-mail and password.
        Call<ResponseItem> call = apiInterface.login(bodyDataItem);
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                pd.dismiss();
                Log.d("TAG", response.code() + "");
                try {
                    // A null body, as Retrofit gives for a non-2xx answer, throws below and is
                    // only logged.
                    ResponseItem responseItem = response.body();
                    if (responseItem.isSuccess()) {
                        // The token is stored before MainActivity starts, so on the next launch
                        // the check in onCreate finds it and skips this form.
                        Helper.getInstance().saveToSharedPreference(LoginActivity.this, Constans.TOKEN, responseItem.getToken());
                        // A new task, so Back from the main screen does not return to sign-in.
                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (responseItem.getMessage() != null) {
                        Toast.makeText(getApplicationContext(), responseItem.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                // Network or decoding failures are only logged and the form stays; no message
                // reaches the user.
                pd.dismiss();
                Log.e("Success", "" + t.getMessage());
                call.cancel();
            }
        });
    }

    public void openForgotPassword() {
        // A new dialog is built on every tap, and the listeners below use the views found in this
        // one.
        d = new Dialog(LoginActivity.this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_forgot_password);

        final TextInputEditText edtForgotEmail = d.findViewById(R.id.edtForgotEmail);
        final TextInputLayout textInputForgotEmail = d.findViewById(R.id.textInputForgotEmail);
        Button btnCancel = d.findViewById(R.id.btnCancel);
        Button btnOk = d.findViewById(R.id.btnOk);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An invalid address keeps the dialog open with its error. A valid one closes it
                // before the network check, so the offline notice shows over the sign-in screen.
                if (checkEmailField(edtForgotEmail, textInputForgotEmail)) {
                    d.dismiss();
                    if (commonCode.checkInternet()) {
                        sendForgotPasswordMail(edtForgotEmail.getText().toString());
                    } else {
                        commonCode.showNoInternetConnection();
                    }
                }
            }
        });
        d.show();
    }

    public void sendForgotPasswordMail(String email) {
        // Like sign-in, this request carries no token, only the e-mail from the dialog.
        pd.show();
        BodyDataItem bodyDataItem = new BodyDataItem();
        bodyDataItem.setEmail(email);
        Call<ResponseItem> call = apiInterface.sendForgotPasswordMail(bodyDataItem);
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                pd.dismiss();
                Log.d("TAG", response.code() + "");
                try {
                    // Sent or refused, the server's message tells the user which.
                    ResponseItem responseItem = response.body();
                    if (responseItem.getMessage() != null) {
                        Toast.makeText(getApplicationContext(), responseItem.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                // Failures are logged only, so the user is not told whether a mail was sent.
                pd.dismiss();
                Log.e("Success", "" + t.getMessage());
                call.cancel();
            }
        });
    }
}
