/*
 * Sets up a form with old, new and confirm password fields under a toolbar with a back arrow. A
 * button tap runs validateFields, then a connectivity check, then changePassword, which posts the
 * old and new password with the saved token as a Bearer header. The server's message is toasted,
 * and on success onBackPressed closes the screen with a slide animation. The progress dialog pd,
 * the API interface and CommonCode are built once in onCreate and shared by the click handler and
 * the callbacks.
 */
package com.app.honistone.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
 * Changes the signed-in user's password. The server checks the old one; on success the screen
 * closes.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView toolbarText;
    TextInputEditText edtOldPassword, edtNewPassword, edtConfirmPassword;
    TextInputLayout textInputOldPassword, textInputNewPassword, textInputConfirmPassword;
    Button btnChangePassword;
    /**
     * Progress dialog shown while the request runs and dismissed in both callbacks.
     */
    Dialog pd;
    APIInterface apiInterface;
    CommonCode commonCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        toolbar = findViewById(R.id.toolbar);
        toolbarText = findViewById(R.id.toolbarText);
        edtOldPassword = findViewById(R.id.edtOldPassword);
        edtNewPassword = findViewById(R.id.edtNewPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        textInputOldPassword = findViewById(R.id.textInputOldPassword);
        textInputNewPassword = findViewById(R.id.textInputNewPassword);
        textInputConfirmPassword = findViewById(R.id.textInputConfirmPassword);
        btnChangePassword = findViewById(R.id.btnChangePassword);

        // The title is drawn in toolbarText, so the toolbar's own title is emptied below.
        toolbarText.setText(getResources().getString(R.string.change_password));
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setTitle("");
            setSupportActionBar(toolbar);

            // The two-argument getDrawable, which takes a theme, exists only from API 21; older
            // devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow, null));
            } else {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        apiInterface = APIClient.getClient().create(APIInterface.class);
        commonCode = new CommonCode(this);
        pd = Helper.getInstance().createProgressDialog(this);
        btnChangePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // validateFields runs first, and && short-circuits, so the network check and the request
        // happen only for a fully valid form.
        if (view.getId() == R.id.btnChangePassword && validateFields()) {
            if (commonCode.checkInternet()) {
                changePassword();
            } else {
                commonCode.showNoInternetConnection();
            }
        }
    }

    /**
     * Checks the fields in screen order and shows the first failure only.
     */
    public boolean validateFields() {
        // Errors from an earlier attempt are cleared first, so only the current first failure is
        // shown.
        textInputOldPassword.setError(null);
        textInputNewPassword.setError(null);
        textInputConfirmPassword.setError(null);
        // Only a field with no characters fails, so a password made of spaces passes.
        if (edtOldPassword.getText().toString().equalsIgnoreCase("")) {
            edtOldPassword.requestFocus();
            textInputOldPassword.setError(getResources().getString(R.string.old_password_error));
            return false;
        }
        if (edtNewPassword.getText().toString().equalsIgnoreCase("")) {
            edtNewPassword.requestFocus();
            textInputNewPassword.setError(getResources().getString(R.string.new_password_error));
            return false;
        }
        if (edtConfirmPassword.getText().toString().equalsIgnoreCase("")) {
            edtConfirmPassword.requestFocus();
            textInputConfirmPassword.setError(getResources().getString(R.string.confirm_password_error));
            return false;
        }
        // Compared exactly, case included: a new "abc" and a confirm "ABC" fail here.
        if (!edtNewPassword.getText().toString().equals(edtConfirmPassword.getText().toString())) {
            edtConfirmPassword.requestFocus();
            textInputConfirmPassword.setError(getResources().getString(R.string.password_not_match_error));
            return false;
        }
        return true;
    }

    public void changePassword() {
        pd.show();
        String token = "Bearer " + Helper.getInstance().getFromSharedPreference(ChangePasswordActivity.this, Constans.TOKEN);
        BodyDataItem bodyDataItem = new BodyDataItem();
        bodyDataItem.setOld_password(edtOldPassword.getText().toString());
        bodyDataItem.setNew_password(edtNewPassword.getText().toString());
        // Only the old and new passwords are sent; the confirmation is checked on the device
        // alone.
        Call<ResponseItem> call = apiInterface.changePassword(token, bodyDataItem);
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                // Dismissed before the body is read, so the dialog closes whatever follows.
                pd.dismiss();
                Log.d("TAG", response.code() + "");
                try {
                    // Retrofit leaves the body null for a non-2xx answer; the calls below then
                    // throw, the catch only logs it, and the screen stays open.
                    ResponseItem responseItem = response.body();
                    if (responseItem.getMessage() != null) {
                        Toast.makeText(getApplicationContext(), responseItem.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // Only a successful answer closes the screen; otherwise the entries stay for
                    // another try.
                    if (responseItem.isSuccess()) {
                        onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                // Network or decoding failures close the dialog and are only logged; the user sees
                // no message.
                pd.dismiss();
                Log.e("Success", "" + t.getMessage());
                call.cancel();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow takes the same path as the Back key, so both play the same exit
        // animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish to replace the exit animation with a slide to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
