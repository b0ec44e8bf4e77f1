/*
 * onMessageReceived copies three data fields from each incoming message into one local broadcast,
 * which TransferBatteryActivity listens for. onNewToken reads the stored sign-in token and posts
 * the new messaging token to the server with it.
 */
package com.app.honistone.service;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.honistone.Model.BodyDataItem;
import com.app.honistone.Model.ResponseItem;
import com.app.honistone.constans.Constans;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.utils.Helper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes transfer updates from data messages to TransferBatteryActivity as the local
 * "PUSH_NOTIFICATION" broadcast, and sends a new messaging token to the server.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only the data payload is read; any notification part of the message is ignored here.
        Map<String, String> data = remoteMessage.getData();
        Intent intent = new Intent("PUSH_NOTIFICATION");
        // A key missing from the message gives a null extra, so receivers must handle null for
        // each of the three values.
        intent.putExtra("battery_percentage", data.get("battery_percentage"));
        intent.putExtra("status", data.get("status"));
        intent.putExtra("transfer_id", data.get("transfer_id"));
        // A local broadcast reaches only receivers registered in this process. With none
        // registered, the update is dropped.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Sent only when a user is signed in.
        String authToken = Helper.getInstance().getFromSharedPreference(this, Constans.TOKEN);
        if (authToken == null) {
            return;
        }
        BodyDataItem bodyDataItem = new BodyDataItem();
        bodyDataItem.setFirebase_token(token);
        // A new Retrofit client is built for each token change.
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // Uses the same "Bearer " header form as the other calls made with the stored token.
        apiInterface.updateFirebaseToken("Bearer " + authToken, bodyDataItem).enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                // The reply is only logged, whatever its code; a rejected update is not retried.
                Log.d("TAG", response.code() + "");
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                // A network failure is logged and dropped as well.
                Log.e("Success", "" + t.getMessage());
                call.cancel();
            }
        });
    }
}
