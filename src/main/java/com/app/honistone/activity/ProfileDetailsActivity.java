package com.app.honistone.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.app.honistone.Model.ResponseItem;
import com.app.honistone.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sender side of a battery request: shows the receiver's profile like SenderProfileDetailsActivity.
 * The button checks the request; once the receiver has accepted it (status 2) the cable dialog
 * leads to TransferBatteryActivity.
 */
public class ProfileDetailsActivity extends SenderProfileDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnAcceptRequest.setText(R.string.check_request);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnAcceptRequest:
                if(commonCode.checkInternet()){
                    getBatteryTransferDetail();
                }else{
                    commonCode.showNoInternetConnection();
                }
                break;
        }
    }

    public void getBatteryTransferDetail() {
        pd.show();
        Call<ResponseItem> call = apiInterface.getBatteryTransferDetail(transferId);
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                pd.dismiss();
                Log.d("TAG", response.code() + "");
                try {
                    ResponseItem responseItem = response.body();
                    // Status "2" means the receiver has accepted the request.
                    if (responseItem.isSuccess() && "2".equals(responseItem.getStatus())) {
                        openConnectOTG();
                    } else {
                        Toast.makeText(ProfileDetailsActivity.this, R.string.request_not_accepted, Toast.LENGTH_SHORT).show();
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

    // Called by the cable dialog's OK. The receiver has already set the status, so the sender
    // only opens the transfer screen.
    @Override
    public void updateBatteryTransferStatus() {
        Intent i = new Intent(ProfileDetailsActivity.this, TransferBatteryActivity.class);
        i.putExtra("id" , selectedUserId);
        i.putExtra("batteryPercentage" , batteryPercentage);
        i.putExtra("transferId" , transferId);
        i.putExtra("userName" , txtReceiverUserName.getText().toString());
        i.putExtra("userImagePath" , userImagePath);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right , R.anim.slide_out_left);
    }
}
