/*
 * Loads the signed-in user's profile on start and fills the form from it, then waits for three
 * taps: the photo, the date field and Save. Save sends name, date of birth and gender. The photo
 * tap opens a chooser whose camera or gallery result comes back through onActivityResult, is
 * turned into bytes and is posted by uploadProfilePhoto, which shows the new image on success.
 * Every request reads the saved token through getToken, and all requests share the progress dialog
 * pd.
 */
package com.app.honistone.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.honistone.Model.BodyDataItem;
import com.app.honistone.Model.ResponseItem;
import com.app.honistone.Model.User;
import com.app.honistone.R;
import com.app.honistone.constans.CommonCode;
import com.app.honistone.constans.Constans;
import com.app.honistone.databinding.PopupUploadimgBinding;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.utils.Helper;
import com.google.android.material.textfield.TextInputEditText;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's profile: name, date of birth and gender are edited and saved; the e-mail
 * is shown only. Tapping the photo replaces it with one from the camera or the gallery.
 */
public class MyProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell the
     * camera result from the gallery result.
     */
    static final int CAMERA_REQUEST = 1;
    static final int GALLERY_REQUEST = 2;

    Toolbar toolbar;
    TextView toolbarText;
    CircleImageView profileImage;
    TextInputEditText edtName, edtEmailId, edtDOB;
    RadioButton maleRadioButton, femaleRadioButton;
    Button btnSave;
    Dialog pd;
    /**
     * The photo-choice dialog opened last; its three buttons dismiss it through this field.
     */
    Dialog d;
    APIInterface apiInterface;
    CommonCode commonCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        toolbar = findViewById(R.id.toolbar);
        toolbarText = findViewById(R.id.toolbarText);
        profileImage = findViewById(R.id.profileImage);
        edtName = findViewById(R.id.edtName);
        edtEmailId = findViewById(R.id.edtEmailId);
        edtDOB = findViewById(R.id.edtDOB);
        maleRadioButton = findViewById(R.id.maleRadioButton);
        femaleRadioButton = findViewById(R.id.femaleRadioButton);
        btnSave = findViewById(R.id.btnSave);

        toolbarText.setText(getResources().getString(R.string.my_profile));
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setTitle("");
            setSupportActionBar(toolbar);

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
        // Without a connection the form stays empty, and nothing on this screen retries the load
        // later.
        if (commonCode.checkInternet()) {
            getUserDetails();
        } else {
            commonCode.showNoInternetConnection();
        }

        profileImage.setOnClickListener(this);
        edtDOB.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profileImage:
                openUploadImage();
                break;
            case R.id.edtDOB:
                getDate();
                break;
            case R.id.btnSave:
                // Save sends the form as it stands, with no field checks, so an empty name is sent
                // as is.
                if (commonCode.checkInternet()) {
                    updateProfile();
                } else {
                    commonCode.showNoInternetConnection();
                }
                break;
        }
    }

    public void getDate() {
        // The picker starts on today, not on the date already in the field.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    // monthOfYear counts from 0, hence the +1: 5 March 2000 arrives as 2000, 2, 5
                    // and becomes "2000-03-05".
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Sent as dob in the server's yyyy-MM-dd form.
                        edtDOB.setText(String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // No birth date after today.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        dpd.show();
    }

    public String getToken() {
        // Read from shared preferences on each call rather than kept in a field.
        return "Bearer " + Helper.getInstance().getFromSharedPreference(MyProfileActivity.this, Constans.TOKEN);
    }

    public void showImage(String imagePath) {
        // A null or empty path leaves the current picture in place.
        if (imagePath != null && !imagePath.equalsIgnoreCase("")) {
            // Picasso fetches and decodes the image off the main thread and sets it when done.
            Picasso.get().load(imagePath).into(profileImage);
        }
    }

    public void getUserDetails() {
        pd.show();
        // Authenticated with the token as a Bearer header; the dialog blocks the form until either
        // callback runs.
        Call<ResponseItem> call = apiInterface.getUserDetails(getToken());
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                pd.dismiss();
                Log.d("TAG", response.code() + "");
                try {
                    // A null body, as for a non-2xx answer, throws below and is only logged.
                    ResponseItem responseItem = response.body();
                    // On success each field is overwritten from the returned user, including
                    // anything typed before the answer arrived.
                    if (responseItem.isSuccess()) {
                        User user = responseItem.getUser();
                        edtName.setText(user.getName());
                        edtEmailId.setText(user.getEmail());
                        edtDOB.setText(user.getDob());
                        // Gender is matched without regard to case: "f" checks female and unchecks
                        // male, and any value other than M or F leaves both unchecked.
                        maleRadioButton.setChecked("M".equalsIgnoreCase(user.getGender()));
                        femaleRadioButton.setChecked("F".equalsIgnoreCase(user.getGender()));
                        showImage(user.getImagePath());
                    } else if (responseItem.getMessage() != null) {
                        Toast.makeText(getApplicationContext(), responseItem.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                pd.dismiss();
                Log.e("Success", "" + t.getMessage());
                call.cancel();
            }
        });
    }

    public void updateProfile() {
        pd.show();
        BodyDataItem bodyDataItem = new BodyDataItem();
        bodyDataItem.setName(edtName.getText().toString());
        // The e-mail field is not sent, so it cannot be changed here.
        bodyDataItem.setDob(edtDOB.getText().toString());
        // "F", "M", or empty when neither button is checked, as at sign-up.
        if (femaleRadioButton.isChecked()) {
            bodyDataItem.setGender("F");
        } else if (maleRadioButton.isChecked()) {
            bodyDataItem.setGender("M");
        } else {
            bodyDataItem.setGender("");
        }
        Call<ResponseItem> call = apiInterface.updateProfile(getToken(), bodyDataItem);
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                pd.dismiss();
                Log.d("TAG", response.code() + "");
                try {
                    ResponseItem responseItem = response.body();
                    // The message is toasted whatever the outcome, and the form is not reloaded
                    // from the server.
                    if (responseItem.getMessage() != null) {
                        Toast.makeText(getApplicationContext(), responseItem.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                pd.dismiss();
                Log.e("Success", "" + t.getMessage());
                call.cancel();
            }
        });
    }

    public void openUploadImage() {
        // View binding exposes the popup's buttons as fields named from their ids, so no
        // findViewById is needed.
        PopupUploadimgBinding binding = PopupUploadimgBinding.inflate(getLayoutInflater());
        d = new Dialog(MyProfileActivity.this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(binding.getRoot());

        binding.btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser closes before the next activity starts, so it is not left over on
                // return.
                d.dismiss();
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
            }
        });
        binding.btnGalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY_REQUEST);
            }
        });
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        d.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture, or a result without an intent, uploads nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // Both branches write into this one buffer, so a single upload path follows.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (requestCode == CAMERA_REQUEST) {
                // The camera returns only a small preview Bitmap in the "data" extra.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // The preview is re-encoded as JPEG at quality 90 of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else if (requestCode == GALLERY_REQUEST) {
                // The chosen file is copied byte for byte in its own format, 8192 bytes per read,
                // until read returns -1 at the end of the stream.
                InputStream in = getContentResolver().openInputStream(data.getData());
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
            } else {
                // Results for any other request code are ignored.
                return;
            }
            // Connectivity is checked only after the image is read, so when offline the bytes are
            // dropped after the notice.
            if (commonCode.checkInternet()) {
                uploadProfilePhoto(out.toByteArray());
            } else {
                commonCode.showNoInternetConnection();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void uploadProfilePhoto(byte[] bytes) {
        pd.show();
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", "profile.jpg",
                RequestBody.create(MediaType.parse("image/*"), bytes));
        // The token goes in the header and the photo part in the body.
        Call<ResponseItem> call = apiInterface.uploadProfilePhoto(getToken(), part);
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                pd.dismiss();
                Log.d("TAG", response.code() + "");
                try {
                    ResponseItem responseItem = response.body();
                    // The new picture comes from the image path of the user in the answer, not
                    // from the local bytes.
                    if (responseItem.isSuccess()) {
                        showImage(responseItem.getUser().getImagePath());
                    } else if (responseItem.getMessage() != null) {
                        Toast.makeText(getApplicationContext(), responseItem.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                // Failures are only logged, and the old picture stays.
                pd.dismiss();
                Log.e("Success", "" + t.getMessage());
                call.cancel();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Shared by the toolbar arrow and the Back key; the slide replaces the default exit
        // animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
