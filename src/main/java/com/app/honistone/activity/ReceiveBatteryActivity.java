/*
 * Shows the receiving side of a battery transfer: it reads the sender, the amount and the transfer
 * id from the launching intent, stores them in shared preferences, starts BatteryStatusService,
 * and shows the current charge in a wave view that a background thread fills in steps through a
 * main-thread Handler. A battery-changed receiver registered at the end of onCreate then drives
 * the rest. Each broadcast refreshes the level and reports the percentage gained since the screen
 * opened. Once the level reaches the start level plus the amount sent, the receiver calls the
 * completion endpoint and posts a notification. A successful completion opens
 * BatteryTransferSuccessActivity and finishes this screen, a failed one clears isComplete so a
 * later broadcast retries, and the receiver is unregistered in onDestroy.
 */
package com.app.honistone.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import com.app.honistone.Model.BodyDataItem;
import com.app.honistone.Model.ResponseItem;
import com.app.honistone.R;
import com.app.honistone.constans.CommonCode;
import com.app.honistone.constans.Constans;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.service.BatteryStatusService;
import com.app.honistone.utils.Helper;

import me.itangqi.waveloadingview.WaveLoadingView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceiveBatteryActivity extends AppCompatActivity {

    APIInterface apiInterface;
    //instantiate the CommonCode class
    CommonCode commonCode;
    //local variable declaration
    Dialog pd;
    String selectedUserId = "";
    Toolbar toolbar;
    TextView toolbarText;
    TextView txtSenderUser;
    TextView transferBatteryTxt;
    TextView currentTransferBatteryTxt;
    WaveLoadingView mWaveLoadingView;
    TextView txtbattery_status;
    TextView txtstatus, txtcharge_status, txtport;
    /**
     * Written by getBatteryLevel and by the broadcast receiver on the main thread, and read by the
     * animation thread's loop condition, so a broadcast during the animation moves the point where
     * the wave stops.
     */
    volatile int batteryLevel;
    boolean isCharging;
    boolean usbCharge;
    boolean acCharge;
    NotificationManager notificationManager;
    /**
     * Only the animation thread writes this; the runnables it posts read it later on the main
     * thread.
     */
    private volatile int progressStatus = 0;
    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper and every posted runnable may touch views.
     */
    private Handler handler = new Handler();
    String batteryPercentage = "";
    String transferId = "";
    String userImagePath = "";
    String userName = "";
    /**
     * Guards against repeating the completion call and notification on every later broadcast; it
     * is cleared again when the completion request fails.
     */
    boolean isComplete = false;
    /**
     * The level when the screen opened; the gained amount shown and uploaded is measured from
     * here.
     */
    int startingBatteryPercentage;
    /**
     * The level at which the transfer counts as received, that is the starting level plus the
     * amount sent.
     */
    int remainingPercentage;
    private static final String CHANNEL_ID = "BATTERY channel";
    private static final String CHANNEL_NAME = "BATTERY background service";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_battery);

        //get the toolbar reference
        toolbar = findViewById(R.id.toolbar);
        toolbarText = findViewById(R.id.toolbarText);
        //Initialize all the views in the screen
        txtSenderUser = findViewById(R.id.txtSenderUser);
        transferBatteryTxt = findViewById(R.id.transferBatteryTxt);
        mWaveLoadingView = findViewById(R.id.waveLoadingView);
        mWaveLoadingView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        txtbattery_status = findViewById(R.id.txtbattery_status);
        txtstatus = findViewById(R.id.txtstatus);
        txtcharge_status = findViewById(R.id.txtcharge_status);
        txtport = findViewById(R.id.txtport);
        currentTransferBatteryTxt = findViewById(R.id.currentTransferBatteryTxt);

        // getBatteryLevel also stores the result in the batteryLevel field, so this assignment
        // only repeats that write.
        batteryLevel = getBatteryLevel(getApplicationContext());
        startingBatteryPercentage = batteryLevel;
        toolbarText.setText("");
        //if the toolbar is available
        if (toolbar != null) {
            //set toolbar title color
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setTitle("");
            //assign the toolbar to the actionbar of the app
            setSupportActionBar(toolbar);
            // Set new icon image
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow_white, null));
            else
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow_white));

            //enable the back button in the title bar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            //display the back button in the title bar
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The toolbar is set up as the action bar above but then hidden, so its up arrow is not
        // shown.
        toolbar.setVisibility(View.INVISIBLE);
        Intent i = getIntent();
        if (i.getExtras() != null) {
            selectedUserId = i.getExtras().getString("id", "");
            batteryPercentage = i.getExtras().getString("batteryPercentage", "");
            transferId = i.getExtras().getString("transferId", "");
            userImagePath = i.getExtras().getString("userImagePath", "");
            userName = i.getExtras().getString("userName", "");
            // The amount arrives as a string and is parsed here; starting at 40% with "25" sent
            // gives a target of 65%.
            remainingPercentage = startingBatteryPercentage + Integer.parseInt(batteryPercentage);
            Log.e("REMAINING BATTERY","Remaining : "+remainingPercentage);
        }
        //save the transfer id in shared preference
        Helper.getInstance().saveToSharedPreference(ReceiveBatteryActivity.this, Constans.TRANSFER_ID, transferId);
        //save the battery percentage in shared preference
        Helper.getInstance().saveToSharedPreference(ReceiveBatteryActivity.this, Constans.BATTERY_PERCENTAGE, batteryPercentage);
        // These values are saved before startService is called, so they are already stored when
        // BatteryStatusService starts.
        Helper.getInstance().saveToSharedPreference(ReceiveBatteryActivity.this, Constans.BATTERY_MATCH_LEVEL, remainingPercentage);
        Helper.getInstance().saveToSharedPreference(ReceiveBatteryActivity.this, Constans.TYPE, "Receive");
        startService(new Intent(ReceiveBatteryActivity.this, BatteryStatusService.class));
        apiInterface = APIClient.getClient().create(APIInterface.class);
        //call the constructor of CommonCode
        commonCode = new CommonCode(ReceiveBatteryActivity.this);
        pd = Helper.getInstance().createProgressDialog(ReceiveBatteryActivity.this);

        txtSenderUser.setText(userName);
        transferBatteryTxt.setText(batteryPercentage + "%");

        // The ranges overlap and the first match wins: 75 shows Moderate rather than GOOD, and 20
        // shows Draining rather than LOW; -1, returned when the level extra is missing, falls into
        // the below-10 branch.
        if (batteryLevel >= 50 && batteryLevel <= 75) {
            txtstatus.setText("Moderate");
        } else if (batteryLevel >= 75 && batteryLevel <= 99) {
            txtstatus.setText("GOOD");
        } else if (batteryLevel >= 20 && batteryLevel <= 49) {
            txtstatus.setText("Draining");
        } else if (batteryLevel >= 10 && batteryLevel <= 20) {
            txtstatus.setText("LOW");
        } else if (batteryLevel < 10) {
            txtstatus.setText("Critically Low, Please Charge the Device!");
        } else if (batteryLevel == 100) {
            txtstatus.setText("Fully Charged");
        }

        mWaveLoadingView.setTopTitle(batteryLevel + "%");
        mWaveLoadingView.setCenterTitleColor(Color.WHITE);
        mWaveLoadingView.setCenterTitle("");
        mWaveLoadingView.setBottomTitleSize(18);
        // The wave starts empty; the background thread below raises it to the current level.
        mWaveLoadingView.setProgressValue(0);
        mWaveLoadingView.setBorderWidth(5);
        mWaveLoadingView.setAmplitudeRatio(100);
        mWaveLoadingView.setWaveColor(Color.parseColor("#33ACFF"));
        mWaveLoadingView.setBorderColor(Color.parseColor("#33ACFF"));
        mWaveLoadingView.setTopTitleStrokeColor(Color.WHITE);
        mWaveLoadingView.setTopTitleStrokeWidth(3);
        mWaveLoadingView.setWaterLevelRatio(0.20f);
        mWaveLoadingView.setAnimDuration(3000);

        mWaveLoadingView.pauseAnimation();
        mWaveLoadingView.resumeAnimation();
        mWaveLoadingView.cancelAnimation();
        // The pause, resume and cancel calls only reset the wave animation; after this line it is
        // running.
        mWaveLoadingView.startAnimation();
        // Start long running operation in a background thread
        new Thread(new Runnable() {
            public void run() {
                // Steps the wave by 2 every 200 ms until it reaches the current level. A
                // level of 37 takes 19 steps, about 3.8 s, and ends at 38, because an odd level is
                // overshot by 1. Each posted runnable reads progressStatus when it runs, not when
                // it was posted.
                while (progressStatus < batteryLevel) {
                    progressStatus += 2;
                    // Update the progress bar and display the
                    //current value in the text view
                    handler.post(new Runnable() {
                        public void run() {
                            mWaveLoadingView.setProgressValue(progressStatus);
                            String levelText = String.valueOf(batteryLevel);
                            txtbattery_status.setText(levelText + "%");
                            getChargingLevel(getApplicationContext());

                            if (isCharging && usbCharge) {
                                txtcharge_status.setText("Device Charging");
                                txtport.setText("Connected to a USB Port");

                            } else if (isCharging && acCharge) {
                                txtcharge_status.setText("Device Charging");
                                txtport.setText("Connected to an AC power source");
                            } else {
                                txtcharge_status.setText("Device Not Charging");
                                txtport.setText("Not Connected To Any Other Device");
                            }

                            if (isCharging && batteryLevel == 100) {
                                txtcharge_status.setText("Charging Complete");
                            }
                        }
                    });
                    try {
                        // Sleep for 200 milliseconds.
                        // Just to display the progress slowly
                        Thread.sleep(200);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // The labels are filled in at once, without waiting 200 ms for the first runnable the
        // thread posts, which repeats these same checks.
        String levelText = String.valueOf(batteryLevel);
        txtbattery_status.setText(levelText + "%");

        getChargingLevel(getApplicationContext());

        if (isCharging && usbCharge) {
            txtcharge_status.setText("Device Charging");
            txtport.setText("Connected to a USB Port");

        } else if (isCharging && acCharge) {
            txtcharge_status.setText("Device Charging");
            txtport.setText("Connected to an AC power source");
        } else {
            txtcharge_status.setText("Device Not Charging");
            txtport.setText("Not Connected To Any Other Device");
        }

        if (isCharging && batteryLevel == 100) {
            txtcharge_status.setText("Charging Complete");
        }
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state immediately after registering, then again on each change.
        registerReceiver(mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    // This method is called to get the device battery level
    public int getBatteryLevel(Context context) {
        // Passing a null receiver only returns the last sticky battery intent and registers
        // nothing, so nothing needs unregistering.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The level is taken as given, without dividing by EXTRA_SCALE, so the code treats it as a
        // percentage; -1 means the extra was missing.
        batteryLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        return batteryLevel;
    }

    // This method is called to get the device charging level
    public void getChargingLevel(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery on power counts as charging, which is what lets the label switch to
        // "Charging Complete" at 100%.
        isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL);

        // How are we charging?
        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Any other plug value, such as wireless or the -1 default, leaves both flags false, and
        // the label code then shows the not-charging text even while charging.
        usbCharge = (chargePlug == BatteryManager.BATTERY_PLUGGED_USB);
        acCharge = (chargePlug == BatteryManager.BATTERY_PLUGGED_AC);
    }

    // This method used to update the transfer battery status
    public void batteryTransferComplete() {
        // The progress dialog stays up until the request finishes either way; both callbacks
        // dismiss it.
        pd.show();
        // Builds the Authorization value from the stored token; the request body carries only the
        // transfer id.
        String token_bearer = "Bearer " + Helper.getInstance().getFromSharedPreference(this, Constans.TOKEN);
        BodyDataItem bodyDataItem = new BodyDataItem();
        bodyDataItem.setId(transferId);
        Call<ResponseItem> call = apiInterface.batteryTransferComplete(token_bearer, bodyDataItem);
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                pd.dismiss();
                Log.d("TAG", response.code() + "");

                try {
                    // A body that is null, as with a non-2xx response, counts as a refusal.
                    ResponseItem resource = response.body();
                    boolean success = resource != null && resource.isSuccess();
                    if (success) {
                        // The success screen gets the amount and the "Receive" type; finish
                        // removes this screen so back does not return to it, and the slide
                        // animation applies to that switch.
                        Intent j = new Intent(ReceiveBatteryActivity.this, BatteryTransferSuccessActivity.class);
                        j.putExtra("batteryPercentage", batteryPercentage);
                        j.putExtra("activity", "Receive");
                        startActivity(j);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        // The next battery change at or above the target tries again.
                        isComplete = false;
                        Toast.makeText(ReceiveBatteryActivity.this, resource == null
                                ? getString(R.string.server_error, response.code()) : resource.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                pd.dismiss();
                // Clearing the flag lets the next broadcast at or above the target send the
                // completion again.
                isComplete = false;
                Log.e("Success", "" + t.getMessage());
                call.cancel();
            }
        });
    }

    // This method is used to update the transferred battery percentage
    public void updateBatteryPercentage(String batPercentage) {
        // Sends the gained percentage for this transfer; it is called on every broadcast at or
        // above the starting level, so the server sees a stream of updates.
        final String token_bearer = "Bearer " + Helper.getInstance().getFromSharedPreference(this, Constans.TOKEN);
        BodyDataItem bodyDataItem = new BodyDataItem();
        bodyDataItem.setId(transferId);
        bodyDataItem.setBattery_percentage(batPercentage);
        Call<ResponseItem> call = apiInterface.updateTransferBatteryPercentage(token_bearer, bodyDataItem);
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                Log.d("TAG", response.code() + "");

                try {
                    ResponseItem resource = response.body();
                    // The outcome is read but not acted on; a null body throws here and is caught
                    // below, where only the stack trace is printed.
                    boolean success = resource.isSuccess();
                    if (success) {
                    } else {
                        String message = resource.getMessage();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                Log.e("Success", "" + t.getMessage());
                call.cancel();
            }
        });
    }

    // This method is used to show the notification when the power is matched to the sender's
    private void initNotification() {
        // Tapping the notification opens the success screen with the same extras that a successful
        // completion passes.
        Intent j = new Intent(ReceiveBatteryActivity.this, BatteryTransferSuccessActivity.class);
        j.putExtra("batteryPercentage", batteryPercentage);
        j.putExtra("activity", "Receive");
        // NEW_TASK with CLEAR_TASK starts the success screen in a fresh task and clears the
        // activities already in that task.
        j.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Create the PendingIntent
        PendingIntent contentIntent = PendingIntent.getActivity(
                this, 0, j, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The manager is fetched before setupChannels runs, because that method only creates the
        // channel when this field is non-null.
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String notificationMessage = batteryPercentage + "% battery received successfully";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            setupChannels();
        }
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // On API 26 and above the builder's CHANNEL_ID must name the channel created by
        // setupChannels, or the notification is not shown.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        } else {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }
        mBuilder.setContentTitle("Honistone");
        mBuilder.setLargeIcon(bm);
        mBuilder.setContentText(notificationMessage);
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(NotificationManager.IMPORTANCE_HIGH);
        mBuilder.setContentIntent(contentIntent);
        // ID 0 is fixed, so a second notification from this screen replaces the first rather than
        // adding another.
        notificationManager.notify(0, mBuilder.build());

    }

    @TargetApi(Build.VERSION_CODES.O)
    private void setupChannels() {
        // Creating a channel whose id already exists does not make a second one, so calling this
        // on each notification is harmless.
        NotificationChannel adminChannel = new NotificationChannel(
                CHANNEL_ID,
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

    // broadcast receiver to get the battery info when on the device battery level
    // changes.
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing level extra reads as 0 here, unlike the -1 default in getBatteryLevel.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryLevel = level;
            mWaveLoadingView.setTopTitle(level + "%");

            txtbattery_status.setText(level + "%");

            // The isComplete flag makes the completion call and the notification fire once, unless
            // the completion fails. Later broadcasts at or above the target only keep updating the
            // gained percentage.
            if (!isComplete) {
                // With a start of 40% and 25% sent, the broadcast reporting 65% or more triggers
                // completion once.
                if (level >= remainingPercentage) {
                    isComplete = true;
                    //update transfer status as complete
                    batteryTransferComplete();
                    // show the notification
                    initNotification();
                }
            }
            // The gained amount is only reported when the level has not fallen below where it
            // started; at 52% from a start of 40%, "12/" is shown and "12" is sent.
            if (level >= startingBatteryPercentage) {
                level -= startingBatteryPercentage;
                currentTransferBatteryTxt.setText(level + "/");
                updateBatteryPercentage(String.valueOf(level));
            }

            // At or above the starting level this logs the gained amount, not the raw level,
            // because level was reduced above.
            Log.e("Battery Level ", String.valueOf(level)  + "%");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call at the end of onCreate.
        unregisterReceiver(mBatInfoReceiver);
    }

    //when press the back option in action bar, the back handling is invoked
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle the back button
        switch (item.getItemId()) {
            case android.R.id.home:
                // onBackPressed is overridden with an empty body, so the up arrow, like the device
                // back key, leaves this screen open.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //method is called when press the back button or device back button; back navigation is disabled here
    @Override
    public void onBackPressed() {
    }
}
