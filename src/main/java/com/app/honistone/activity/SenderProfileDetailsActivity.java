/*
 * Shows the profile of the user who sent a battery transfer request and lets the viewer accept it.
 * The user id, battery percentage and transfer id arrive as intent extras, and getUserDetails
 * fills the name, email, age, gender and photo from the server. Accepting opens a confirm dialog
 * that can only be closed with its buttons; OK sends a status update for the transfer with the
 * saved bearer token. On success ReceiveBatteryActivity opens with the same extras plus the loaded
 * name and image path, so those two depend on the details call having completed.
 */
package com.app.honistone.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.utils.Helper;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SenderProfileDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    TextView toolbarText , txtReceiverUserName , textEmail , textAge , textGender , textBatteryPercentage;
    ImageView profileImage;
    Button btnAcceptRequest;
    /**
     * Defaults to an empty string so a missing extra still leaves non-null values for the requests
     * and for the next screen.
     */
    String selectedUserId = "";
    String batteryPercentage = "";
    String transferId = "";
    String userImagePath = "";
    Dialog pd;
    APIInterface apiInterface;
    CommonCode commonCode;
    /**
     * Holds the confirm dialog so its button listeners can dismiss it; a new one is built on every
     * accept tap.
     */
    Dialog d ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sender_profile_details);
        toolbar = findViewById(R.id.toolbar);
        toolbarText = findViewById(R.id.toolbarText);
        txtReceiverUserName = findViewById(R.id.txtReceiverUserName);
        textEmail = findViewById(R.id.textEmail);
        textAge = findViewById(R.id.textAge);
        textGender = findViewById(R.id.textGender);
        textBatteryPercentage = findViewById(R.id.textBatteryPercentage);
        profileImage = findViewById(R.id.profileImage);
        btnAcceptRequest = findViewById(R.id.btnAcceptRequest);

        toolbarText.setText("");
        // Replaces the title with an empty string and shows a white back arrow, which
        // onOptionsItemSelected handles as the home item.
        if(toolbar!=null){
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            // The two-argument getDrawable with a theme exists from Lollipop on; older devices use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow_white, null));
            } else {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow_white));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent intent = getIntent();
        if(intent.getExtras()!=null){
            selectedUserId = intent.getExtras().getString("id" , "");
            batteryPercentage = intent.getExtras().getString("batteryPercentage" , "");
            transferId = intent.getExtras().getString("transferId" , "");
        }
        // An extra of "45" shows "45%"; without the extra only "%" is shown.
        textBatteryPercentage.setText(batteryPercentage+"%");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        commonCode = new CommonCode(SenderProfileDetailsActivity.this);
        pd = Helper.getInstance().createProgressDialog(this);
        // Details are fetched only if online when the screen opens; otherwise the fields keep
        // their layout defaults and nothing retries.
        if(commonCode.checkInternet()){
            getUserDetails();
        }else{
            commonCode.showNoInternetConnection();
        }


        btnAcceptRequest.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnAcceptRequest:
                openConnectOTG();
                break;
        }
    }

    /**
     * Loads the selected user's profile by id and fills the views; the dialog is dismissed on
     * every reply before the body is read.
     */
    public void getUserDetails() {
        pd.show();
        Call<ResponseItem> call = apiInterface.getSelectedUserDetails(selectedUserId);
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                pd.dismiss();
                Log.d("TAG", response.code() + "");
                try {
                    ResponseItem responseItem = response.body();
                    if (responseItem == null) {
                        Toast.makeText(SenderProfileDetailsActivity.this, getString(R.string.server_error, response.code()), Toast.LENGTH_SHORT).show();
                    } else if (responseItem.isSuccess()) {
                        User user = responseItem.getUser();
                        txtReceiverUserName.setText(user.getName());
                        textEmail.setText(user.getEmail());
                        textAge.setText(user.getAge());
                        // Matching ignores case; any value other than M or F shows "NA".
                        if(user.getGender().equalsIgnoreCase("M")){
                            textGender.setText("Male");
                        }else if(user.getGender().equalsIgnoreCase("F")){
                            textGender.setText("Female");
                        }else{
                            textGender.setText("NA");
                        }

                        // Kept even when null or empty, and forwarded unchanged to the next
                        // screen.
                        userImagePath = user.getImagePath();
                        // Picasso loads the photo only for a non-empty path; a failed load is just
                        // logged and the view keeps its current image.
                        if(user.getImagePath()!=null && !user.getImagePath().equalsIgnoreCase("")){
                            Picasso.get().load(user.getImagePath()).into(profileImage, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {
                                    Log.e("Error", "" + e.getMessage());
                                }
                            });
                        }

                    } else if(responseItem.getMessage()!=null){
                        Toast.makeText(SenderProfileDetailsActivity.this, responseItem.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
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

    /**
     * setCancelable(false) means back presses and outside taps do not close it; only Cancel or OK
     * do.
     */
    public void openConnectOTG() {
        d = new Dialog(SenderProfileDetailsActivity.this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.dialog_connect_cable);
        d.setCancelable(false);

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
                d.dismiss();
                // Connectivity is checked when OK is tapped, after the dialog is already
                // dismissed.
                if(commonCode.checkInternet()){
                    updateBatteryTransferStatus();
                }else{
                    commonCode.showNoInternetConnection();
                }
            }
        });
        d.show();
    }

    public void updateBatteryTransferStatus() {
        pd.show();
        // The saved token is sent with a "Bearer " prefix in front of it.
        String token = "Bearer " + Helper.getInstance().getFromSharedPreference(SenderProfileDetailsActivity.this, Constans.TOKEN);
        BodyDataItem bodyDataItem = new BodyDataItem();
        bodyDataItem.setId(transferId);
        // The transfer is identified by the transferId extra, and "2" is the status value sent for
        // it.
        bodyDataItem.setStatus("2");
        Call<ResponseItem> call = apiInterface.updateBatteryTransferStatus(token , bodyDataItem);
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                pd.dismiss();
                Log.d("TAG", response.code() + "");
                try {
                    ResponseItem responseItem = response.body();
                    if (responseItem == null) {
                        Toast.makeText(SenderProfileDetailsActivity.this, getString(R.string.server_error, response.code()), Toast.LENGTH_SHORT).show();
                    } else if (responseItem.isSuccess()) {
                        Intent i = new Intent(SenderProfileDetailsActivity.this, ReceiveBatteryActivity.class);
                        i.putExtra("id" , selectedUserId);
                        i.putExtra("batteryPercentage" , batteryPercentage);
                        i.putExtra("transferId" , transferId);
                        // Read from the TextView, so it is whatever the details call set there, or
                        // the layout's text if that call has not finished.
                        i.putExtra("userName" , txtReceiverUserName.getText().toString());
                        i.putExtra("userImagePath" , userImagePath);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right , R.anim.slide_out_left);
                    } else if (responseItem.getMessage() != null) {
                        Toast.makeText(SenderProfileDetailsActivity.this, responseItem.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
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

    /**
     * The toolbar's back arrow comes in as android.R.id.home and uses the same back handling as
     * the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes this screen with the reverse slide animation after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left , R.anim.slide_out_right);
    }
}
