/*
 * Collects sign-up details, checks them as the user types and again on submit, and posts them to
 * the sign-up endpoint. onCreate wires the views, makes two parts of the terms line clickable, and
 * gives each text field a watcher that sets or clears the error on its TextInputLayout. Tapping
 * the date field opens a picker that writes the chosen date back into that field. Tapping register
 * runs validateFields, then the internet check, then registration, which builds the request from
 * whatever the fields hold at that moment. A successful reply closes the screen through
 * onBackPressed.
 */
package com.app.honistone.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.honistone.Model.BodyDataItem;
import com.app.honistone.Model.ResponseItem;
import com.app.honistone.R;
import com.app.honistone.constans.CommonCode;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.utils.Helper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick serves the date field, the register button and the sign-in link, branching on the
 * view id.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    Button btnRegister;
    TextView txtSignIn,txtTermCondition;
    TextInputEditText edtFirstName,edtEmailId,edtDOB,edtPassword,
            edtRepeatPassword;
    CheckBox termConditionCheckBox;
    TextInputLayout textInputName, textInputEmail,textInputDOB,textInputPassword, textInputConfirmPassword;
    APIInterface apiInterface;
    RadioButton femaleRadioButton,maleRadioButton;
    /**
     * Last values picked in the date dialog; the month is kept 0-based, as the picker delivers it.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Only compared with each other inside the picker callback, to reject a day after today.
     */
    Date selectedDate, today;
    /**
     * Progress dialog shown while the sign-up request runs; both callbacks dismiss it.
     */
    Dialog pd;
    CommonCode commonCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        txtSignIn = findViewById(R.id.txtSignIn);
        btnRegister = findViewById(R.id.btnRegister);
        edtFirstName = findViewById(R.id.edtFirstName);
        edtEmailId = findViewById(R.id.edtEmailId);
        edtDOB = findViewById(R.id.edtDOB);
        edtPassword = findViewById(R.id.edtPassword);
        edtRepeatPassword = findViewById(R.id.edtRepeatPassword);
        textInputName = findViewById(R.id.textInputName);
        textInputEmail = findViewById(R.id.textInputEmail);
        textInputDOB = findViewById(R.id.textInputDOB);
        textInputPassword = findViewById(R.id.textInputPassword);
        textInputConfirmPassword = findViewById(R.id.textInputConfirmPassword);
        termConditionCheckBox = findViewById(R.id.termConditionCheckBox);
        txtTermCondition = findViewById(R.id.txtTermCondition);
        maleRadioButton = findViewById(R.id.maleRadioButton);
        femaleRadioButton = findViewById(R.id.femaleRadioButton);

        // The span offsets below are counted against this exact text, so editing the wording means
        // recounting them.
        SpannableString ss = new SpannableString("Accept Terms and Conditions and Privacy Policy");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                Intent intent = new Intent(RegisterActivity.this , TermConditionActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right , R.anim.slide_out_left);
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(RegisterActivity.this , PrivacyPolicyActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right , R.anim.slide_out_left);
            }
        };

        // "Accept " is 7 characters, so "Terms and Conditions" (20 characters) spans 7 to 27; "
        // and " fills 27 to 32, and "Privacy Policy" (14 characters) spans 32 to 46, the end of
        // the text.
        ss.setSpan(clickableSpan, 7, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan1, 32, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtTermCondition.setText(ss);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans, and
        // the links would do nothing.
        txtTermCondition.setMovementMethod(LinkMovementMethod.getInstance());

        // Created once here and reused by registration; the CommonCode helper and progress dialog
        // below are likewise needed before any click is handled.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        commonCode = new CommonCode(RegisterActivity.this);
        pd = Helper.getInstance().createProgressDialog(this);

        /** Android Edit Text Error Programmatically **/
        edtFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field's current text rather than s, so clearing the field shows the
                // error at once and typing anything removes it.
                if (edtFirstName.getText().toString().equalsIgnoreCase("")) {
                    textInputName.setError(getResources().getString(R.string.name_error));
                } else {
                    textInputName.setError(null);
                }
            }
        });
        edtEmailId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Two levels of message: an empty field gets the "required" error, and a non-empty
                // one failing commonCode.checkEmail gets the format error.
                if (edtEmailId.getText().toString().equalsIgnoreCase("")) {
                    textInputEmail.setError(getResources().getString(R.string.email_error));
                } else {
                    if (!commonCode.checkEmail(edtEmailId.getText().toString())) {
                        textInputEmail.setError(getResources().getString(R.string.valid_email_error));
                    } else {
                        textInputEmail.setError(null);
                    }
                }
            }
        });
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edtPassword.getText().toString().equalsIgnoreCase("")) {
                    textInputPassword.setError(getResources().getString(R.string.password_error));
                } else {
                    textInputPassword.setError(null);
                }
            }
        });
        edtRepeatPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked while typing; whether the two passwords match is
                // checked in validateFields.
                if (edtRepeatPassword.getText().toString().equalsIgnoreCase("")) {
                    textInputConfirmPassword.setError(getResources().getString(R.string.confirm_password_error));
                } else {
                    textInputConfirmPassword.setError(null);
                }
            }
        });

        // All three share the activity's onClick, which tells them apart by id.
        edtDOB.setOnClickListener(this);
        txtSignIn.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    /**
     * The lint check is suppressed because the switch below uses R.id values as case labels.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edtDOB:
                getDate();
                break;
            case R.id.btnRegister:
                // Validation runs before the connectivity check, so field errors show even when
                // offline and no request starts until both pass.
                if (validateFields()) {
                    if (commonCode.checkInternet()) {
                        registration();
                    } else {
                        commonCode.showNoInternetConnection();
                    }
                }
                break;
            case R.id.txtSignIn:
                // Signing in just returns to the previous screen through the shared back handling.
                onBackPressed();
                break;
        }
    }

    /**
     * Today's year, month and day set the picker's starting date and are reused inside the
     * callback as the upper bound for the chosen date.
     */
    public void getDate() {
        // Process to get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        try {
                            SimpleDateFormat sdfserver = new SimpleDateFormat(
                                    "yyyy-MM-dd");
                            SimpleDateFormat sdfLocal = new SimpleDateFormat(
                                    "dd-MM-yyyy");

                            selectedYear = year;
                            selectedMonth = monthOfYear;
                            selectedDay = dayOfMonth;
                            // Both dates are built the same way, the picker's 0-based month made
                            // 1-based, and only their relative order is used. The text shown to the
                            // user is built separately below.
                            selectedDate = sdfserver.parse(String.valueOf(selectedYear)
                                    + "-" + String.valueOf(selectedMonth + 1) + "-"
                                    + String.valueOf(selectedDay));

                            today = sdfserver.parse(String.valueOf(mYear)
                                    + "-" + String.valueOf(mMonth + 1) + "-"
                                    + String.valueOf(mDay));

                            // Both dates are parsed with no time of day, so picking today itself
                            // is accepted and only a later day shows the toast; setMaxDate below
                            // already keeps the picker from offering later days.
                            if (today.before(selectedDate)) {
                                Toast.makeText(getApplicationContext(), "Invalid date", Toast.LENGTH_SHORT).show();

                            } else {
                                // Pads to two digits: year 1990, monthOfYear 2 and dayOfMonth 5
                                // give "1990-03-05".
                                String monthStr =String. valueOf(monthOfYear + 1);
                                String dayStr = String.valueOf(dayOfMonth);
                                if((monthOfYear + 1)<10){
                                    monthStr = "0"+String.valueOf(monthOfYear + 1) ;
                                }
                                if(dayOfMonth < 10) {
                                    dayStr = "0"+String.valueOf(dayOfMonth);
                                }
                                // The field then holds yyyy-MM-dd text, and registration sends
                                // this text as the dob.
                                edtDOB.setText(String.valueOf(year) + "-" + monthStr + "-" + dayStr);
                                edtDOB.setError(null);
                            }
                        } catch (ParseException e) {
                            // A parse failure is only logged, and the date field keeps its
                            // previous text.
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
        // Caps the picker at the current moment, so future days cannot be chosen.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());

        dpd.show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets focus and its error
     * message. Each field that passed has its error cleared, so only one error is shown at a time.
     * Date of birth and gender are not among the checks.
     */
    public boolean validateFields() {
        if (edtFirstName.getText().toString().equalsIgnoreCase("")) {
            edtFirstName.requestFocus();
            textInputName.setError(getResources().getString(R.string.name_error));
            return false;
        } else {
            textInputName.setError(null);
        }
        if (edtEmailId.getText().toString().equalsIgnoreCase("")) {
            edtEmailId.requestFocus();
            textInputEmail.setError(getResources().getString(R.string.email_error));
            return false;
        } else {
            textInputEmail.setError(null);
        }
        // Reached only with a non-empty email, so the format error never replaces the "required"
        // one.
        if (!commonCode.checkEmail(edtEmailId.getText().toString())) {
            edtEmailId.requestFocus();
            textInputEmail.setError(getResources().getString(R.string.valid_email_error));
            return false;
        } else {
            textInputEmail.setError(null);
        }
        if (edtPassword.getText().toString().equalsIgnoreCase("")) {
            edtPassword.requestFocus();
            textInputPassword.setError(getResources().getString(R.string.password_error));
            return false;
        } else {
            textInputPassword.setError(null);
        }
        if (edtRepeatPassword.getText().toString().equalsIgnoreCase("")) {
            edtRepeatPassword.requestFocus();
            textInputConfirmPassword.setError(getResources().getString(R.string.confirm_password_error));
            return false;
        } else {
            textInputConfirmPassword.setError(null);
        }
        // Case-sensitive exact comparison, placed after both emptiness checks so the mismatch
        // message only appears when both fields are filled.
        if (!edtPassword.getText().toString().equals(edtRepeatPassword.getText().toString())) {
            edtRepeatPassword.requestFocus();
            textInputConfirmPassword.setError(getResources().getString(R.string.password_not_match_error));
            return false;
        } else {
            textInputConfirmPassword.setError(null);
        }
        // The checkbox has no input layout to carry an error, so a toast is used and no field is
        // focused.
        if (!termConditionCheckBox.isChecked()) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_term_condition), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Shows the progress dialog first; every field is read at call time, and dob is whatever text
     * the date field holds.
     */
    public void registration() {
        pd.show();
        BodyDataItem bodyDataItem = new BodyDataItem();
        bodyDataItem.setName(edtFirstName.getText().toString());
        bodyDataItem.setEmail(edtEmailId.getText().toString());
        bodyDataItem.setDob(edtDOB.getText().toString());
        bodyDataItem.setPassword(edtPassword.getText().toString());

        // Female wins if both buttons read as checked; with neither checked the gender is sent as
        // an empty string.
        if(femaleRadioButton.isChecked()){
            bodyDataItem.setGender("F");
        }
        else if(maleRadioButton.isChecked()){
            bodyDataItem.setGender("M");
        }
        else{
            bodyDataItem.setGender("");
        }

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so they can touch views.
        Call<ResponseItem> call = apiInterface.signUp(bodyDataItem);
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                // Dismissed before anything else so the dialog closes on every outcome, including
                // an exception in the parsing below.
                pd.dismiss();
                Log.d("TAG", response.code() + "");

                try {
                    // For a non-2xx reply Retrofit leaves body() null; the status code is shown.
                    ResponseItem responseItem = response.body();
                    if (responseItem == null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.server_error, response.code()), Toast.LENGTH_SHORT).show();
                    } else if (responseItem.isSuccess()) {
                        Toast.makeText(getApplicationContext(), responseItem.getMessage(), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else {
                        // An unsuccessful reply with a null message shows nothing to the user.
                        if (responseItem.getMessage() != null) {
                            Toast.makeText(getApplicationContext(), responseItem.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                // Network or conversion failures are only logged; the form stays as filled so the
                // user can tap register again.
                pd.dismiss();
                Log.e("Success", "" + t.getMessage());
                call.cancel();
            }
        });
    }

    /**
     * Used by the back key, the sign-in link and a successful sign-up; it finishes this screen and
     * plays the reverse of the slide used when opening the linked pages.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left , R.anim.slide_out_right);
    }
}
