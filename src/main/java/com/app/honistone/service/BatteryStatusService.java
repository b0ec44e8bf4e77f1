/*
 * onStartCommand creates the API client and registers the battery receiver, and the registered
 * flag keeps repeated start commands from registering it twice. Every battery-changed broadcast
 * runs checkBatteryLevel, which reads the transfer id, match level, type and percentage from
 * shared preferences. When the level matches, it calls batteryTransferComplete and
 * initNotification. A confirmed completion clears those preferences and unregisters the receiver.
 * onDestroy unregisters only if the flag is still set.
 */
package com.app.honistone.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.honistone.Model.BodyDataItem;
import com.app.honistone.Model.ResponseItem;
import com.app.honistone.R;
import com.app.honistone.activity.BatteryTransferSuccessActivity;
import com.app.honistone.constans.Constans;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.utils.Helper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started service that watches battery changes for a pending transfer. When the level reaches the
 * stored match level, it completes the transfer and posts a notification; once the server confirms,
 * it stops listening and clears the stored transfer state.
 */
public class BatteryStatusService extends Service {


    APIInterface apiInterface;
    private static final String CHANNEL_ID = "BATTERY channel";
    @SuppressLint("InlinedApi")
    private static final String CHANNEL_NAME = "BATTERY background service";
    NotificationManager notificationManager;
    /**
     * True while the receiver is registered. It is reset after the success path unregisters, so
     * onDestroy does not unregister a second time, which Android rejects with an exception.
     */
    boolean registered;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("MyService", "onStartCommand");
        // Recreated on every start command; the completion call uses whichever instance is
        // current.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        IntentFilter intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        if (!registered) {
            // Battery-changed is a sticky broadcast, so registering delivers the current battery
            // state right away and checkBatteryLevel runs at once.
            registerReceiver(batteryChangeReceiver, intentfilter);
            registered = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (registered) {
            unregisterReceiver(batteryChangeReceiver);
        }
        super.onDestroy();
    }

    private final BroadcastReceiver batteryChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent batteryStatus) {
            checkBatteryLevel(batteryStatus);
        }
    };

    private void checkBatteryLevel(Intent batteryStatus) {
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // For example, level 90 on scale 200 gives 45. If both extras are missing, -1 over -1
        // gives 100.
        int percentage = (int) Math.round(level * 100. / scale);
        Log.e("MySerive", "current battery level: " + percentage);
        if (percentage == 100) {
            Log.e("MySerive", "battery fully loaded");
        }

        // Clearing TRANSFER_ID on success makes later broadcasts stop here, even before the
        // receiver is gone.
        if (Helper.getInstance().getFromSharedPreference(this, Constans.TRANSFER_ID) != null) {
            if (Helper.getInstance().getFromSharedPreference(this, Constans.BATTERY_MATCH_LEVEL) != null) {

                Log.e("TRANSFER ID", Helper.getInstance().getFromSharedPreference(this,
                        Constans.TRANSFER_ID));
                Log.e("BATTERY LEVEL", Helper.getInstance().getFromSharedPreference(this,
                        Constans.BATTERY_MATCH_LEVEL));

                // The raw level, not the computed percentage, is compared with the stored value;
                // the two agree only when the scale is 100. Every broadcast at the matching level
                // repeats both the call and the notification.
                if (level == Integer.parseInt(
                        Helper.getInstance().getFromSharedPreference(this,
                                Constans.BATTERY_MATCH_LEVEL))) {

                    // Update Transfer API Called
                    batteryTransferComplete(Helper.getInstance()
                            .getFromSharedPreference(this, Constans.TRANSFER_ID));

                    // Notification
                    initNotification(Helper.getInstance()
                            .getFromSharedPreference(this, Constans.TYPE),
                            Helper.getInstance()
                                    .getFromSharedPreference(this, Constans.BATTERY_PERCENTAGE));
                }
            }
        }
    }

    /**
     * The type decides the wording: "Receive" in any case gives "received", and every other value
     * gives "transferred". For example, battery "20" gives "20% battery received successfully".
     * The same values go to the opened screen as extras.
     */
    private void initNotification(String intentType, String battery) {
        Intent i = new Intent(this, BatteryTransferSuccessActivity.class);
        i.putExtra("batteryPercentage", battery);
        i.putExtra("activity", intentType);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras with the latest values.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, i,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Assigned before setupChannels, which creates the channel only when this manager is
        // non-null.
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String text = "";
        if (intentType.equalsIgnoreCase("Receive"))
            text = battery + "% battery received successfully";
        else
            text = battery + "% battery transferred successfully";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels();
        }

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        notificationBuilder.setContentTitle("Honistone");
        notificationBuilder.setLargeIcon(bm);
        notificationBuilder.setContentText(text);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(NotificationManager.IMPORTANCE_HIGH);
        notificationBuilder.setContentIntent(pendingIntent);
        // Notification id 0 means each new notification replaces the previous one.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void setupChannels() {
        // Created with the same ID on every notification. Android keeps an existing channel's
        // importance, so recreating it does not change what was set first.
        @SuppressLint("WrongConstant") NotificationChannel adminChannel = new NotificationChannel(CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription("Descriptions");
        adminChannel.enableLights(true);
        adminChannel.enableVibration(true);
        if (notificationManager != null) {
            adminChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(adminChannel);
            System.out.println("Chanel is sets");
        }
    }

    /**
     * Sends a body that carries only the transfer id, with the stored token prefixed by "Bearer ".
     */
    public void batteryTransferComplete(String transferId) {
        String token = "Bearer " + Helper.getInstance().getFromSharedPreference(this, Constans.TOKEN);

        BodyDataItem bodyDataItem = new BodyDataItem();
        bodyDataItem.setId(transferId);

        apiInterface.batteryTransferComplete(token, bodyDataItem).enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                Log.d("TAG", "" + response.code());
                try {
                    // A non-2xx response gives a null body. Until the server confirms, the transfer
                    // stays stored and the receiver listening, so the next change at the match level
                    // tries again.
                    ResponseItem result = response.body();
                    if (result != null && result.isSuccess()) {
                        // Set preference null
                        Context context = BatteryStatusService.this;
                        Helper.getInstance().saveToSharedPreference(context, Constans.TRANSFER_ID, null);
                        Helper.getInstance().saveToSharedPreference(context, Constans.BATTERY_PERCENTAGE, null);
                        Helper.getInstance().saveToSharedPreference(context, Constans.BATTERY_MATCH_LEVEL, null);
                        Helper.getInstance().saveToSharedPreference(context, Constans.TYPE, null);

                        // UnRegister Receiver
                        unregisterReceiver(batteryChangeReceiver);
                        registered = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                // On a network failure, all stored state and the receiver stay as they are, so the
                // next broadcast at the match level tries again.
                Log.e("Success", "" + t.getMessage());
                call.cancel();
            }
        });
    }

}
