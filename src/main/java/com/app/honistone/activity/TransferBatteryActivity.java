/*
 * Runs the sender side of a battery transfer. It reads the transfer details from the launching
 * intent, records them in shared preferences, starts BatteryStatusService, and shows the device's
 * battery level and charging state. Battery data comes from the sticky ACTION_BATTERY_CHANGED
 * intent, from a receiver registered for the activity's lifetime, and from a background thread
 * that steps the wave gauge up to the current level. The screen ends on the success screen in two
 * ways: a local PUSH_NOTIFICATION broadcast for this transfer id reports status 1, or the user
 * taps the complete button and the server call succeeds. Back navigation is disabled.
 */
package com.app.honistone.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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

public class TransferBatteryActivity extends AppCompatActivity
{
    TextView txtSenderUser;
    Toolbar toolbar;
    TextView toolbarText;
    Dialog pd;
    CommonCode commonCode;
    APIInterface apiInterface;
    TextView transferBatteryTxt,currentTransferBatteryTxt;
    WaveLoadingView mWaveLoadingView;

    BatteryStatusService service;

    Button btnCompleteBatteryTransfer;

    /**
     * Gauge value written by the background thread and read in the Runnables it posts to the main
     * thread. volatile makes each write visible to them.
     */
    private volatile int progressStatus = 0;
    private Handler handler = new Handler();
    /**
     * Latest raw battery level. It is written on the main thread by getBatteryLevel and
     * mBatInfoReceiver and read by the background thread as its loop bound.
     */
    volatile int currentBatteryLevel;
    TextView txtbattery_status;
    TextView txtstatus;
    TextView txtcharge_status;
    TextView txtport;
    /**
     * Set by getChargingLevel. isCharging counts both the charging and the full status, and the
     * plug flags tell USB from AC.
     */
    boolean isCharging;
    boolean usbCharge;
    boolean acCharge;
    String selectedUserId="";
    String batteryPercentage="";
    String transferId="";
    String userImagePath="";
    String userName="";
    /**
     * Starting level minus the amount to send, saved as the battery match level.
     */
    int remainingPercentage;
    int startingBatteryPercentage;

    private BroadcastReceiver pushMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_battery);
        toolbar=findViewById(R.id.toolbar);
        toolbarText=findViewById(R.id.toolbarText);
        txtSenderUser=findViewById(R.id.txtSenderUser);
        transferBatteryTxt=findViewById(R.id.transferBatteryTxt);
        mWaveLoadingView = findViewById(R.id.waveLoadingView);
        mWaveLoadingView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);

        txtbattery_status = findViewById(R.id.txtbattery_status);
        txtstatus = findViewById(R.id.txtstatus);
        txtcharge_status = findViewById(R.id.txtcharge_status);
        txtport = findViewById(R.id.txtport);
        currentTransferBatteryTxt=findViewById(R.id.currentTransferBatteryTxt);
        btnCompleteBatteryTransfer=findViewById(R.id.btnCompleteBatteryTransfer);

        // Both fields start from the raw level of the sticky battery intent, and getBatteryLevel
        // also writes currentBatteryLevel itself.
        startingBatteryPercentage= currentBatteryLevel=getBatteryLevel(getApplicationContext());


        toolbarText.setText("");
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow_white, null));
            } else {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow_white));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The toolbar is still set up as the action bar but hidden. INVISIBLE keeps its layout
        // space.
        toolbar.setVisibility(View.INVISIBLE);

        Intent intent=getIntent();
        // Without extras every string stays empty and remainingPercentage stays 0, and those
        // values are still saved below.
        if (intent.getExtras()!=null)
        {
            selectedUserId=intent.getExtras().getString("id","");
            batteryPercentage=intent.getExtras().getString("batteryPercentage","");
            transferId=intent.getExtras().getString("transferId","");
            userImagePath=intent.getExtras().getString("userImagePath","");
            userName=intent.getExtras().getString("userName","");
            // batteryPercentage must hold an integer string, or parseInt throws here. Example: a
            // starting level of 80 and batteryPercentage "30" give remainingPercentage 50.
            remainingPercentage = startingBatteryPercentage - Integer.parseInt(batteryPercentage);
        }

        // The transfer details are stored before the service is started, and TYPE is "Send" on
        // this sender screen.
        Helper.getInstance().saveToSharedPreference(TransferBatteryActivity.this,Constans.TRANSFER_ID,transferId);
        Helper.getInstance().saveToSharedPreference(TransferBatteryActivity.this,Constans.BATTERY_PERCENTAGE,batteryPercentage);
        Helper.getInstance().saveToSharedPreference(TransferBatteryActivity.this,Constans.BATTERY_MATCH_LEVEL,remainingPercentage);
        Helper.getInstance().saveToSharedPreference(TransferBatteryActivity.this,Constans.TYPE,"Send");
        startService(new Intent(TransferBatteryActivity.this, BatteryStatusService.class));

        pushMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equalsIgnoreCase("PUSH_NOTIFICATION")) {
                    // new push notification is received

                    String receivedPercentage = intent.getStringExtra("battery_percentage");
                    String status = intent.getStringExtra("status");
                    String transfer_id = intent.getStringExtra("transfer_id");
                    Log.e("battery_percentage", "Percetage"+receivedPercentage);
                    Log.e("status", "status"+status);
                    Log.e("transfer_id", "transfer_id"+transfer_id);
                    // Broadcasts for other transfers are ignored, and the id comparison ignores
                    // case. Every matching broadcast updates the received count, and status "1"
                    // ends the screen.
                    if (transfer_id.equalsIgnoreCase(transferId)) {

                        currentTransferBatteryTxt.setText(receivedPercentage+"/");

                        if (status.equalsIgnoreCase("1")) {
                            // Same extras as the success path in batteryTransferComplete, so both
                            // endings open the same screen state.
                            Intent successIntent = new Intent(TransferBatteryActivity.this, BatteryTransferSuccessActivity.class);
                            successIntent.putExtra("batteryPercentage", batteryPercentage);
                            successIntent.putExtra("activity", "Send");
                            startActivity(successIntent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                }
            }
        };


        txtSenderUser.setText(userName);
        transferBatteryTxt.setText(batteryPercentage+"%");

        apiInterface = APIClient.getClient().create(APIInterface.class);
        commonCode= new CommonCode(TransferBatteryActivity.this);
        pd= Helper.getInstance().createProgressDialog(TransferBatteryActivity.this);
        // The complete button calls the server only when CommonCode reports a connection, and
        // otherwise shows the no-connection notice.
        btnCompleteBatteryTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commonCode.checkInternet()) {
                    batteryTransferComplete();
                } else {
                    commonCode.showNoInternetConnection();
                }
            }
        });

        // Branches are tried in order and the first match wins. 60 gives "Moderate", 75 also gives
        // "Moderate" and 20 gives "Draining". A level of -1 from a missing extra falls into the
        // below-10 branch.
        if(currentBatteryLevel >= 50 && currentBatteryLevel <= 75)
        {
            txtstatus.setText("Moderate");
        }
        else if(currentBatteryLevel >= 75 && currentBatteryLevel <= 99)
        {
            txtstatus.setText("GOOD");
        }
        else if(currentBatteryLevel>=20 && currentBatteryLevel<=49)
        {
            txtstatus.setText("Draining");
        }
        else if(currentBatteryLevel>=10 && currentBatteryLevel<=20)
        {
            txtstatus.setText("LOW");
        }
        else if (currentBatteryLevel < 10)
        {
            txtstatus.setText("Critically Low, Please Charge the Device!");
        }
        else if (currentBatteryLevel == 100)
        {
            txtstatus.setText("Fully Charged");
        }


        mWaveLoadingView.setTopTitle(currentBatteryLevel+"%");
        mWaveLoadingView.setCenterTitleColor(Color.WHITE);
        mWaveLoadingView.setCenterTitle("");
        mWaveLoadingView.setBottomTitleSize(18);
        mWaveLoadingView.setProgressValue(0);
        mWaveLoadingView.setBorderWidth(5);
        mWaveLoadingView.setAmplitudeRatio(100);
        mWaveLoadingView.setWaveColor(Color.parseColor("#33ACFF"));
        mWaveLoadingView.setBorderColor(Color.parseColor("#33ACFF"));
        mWaveLoadingView.setTopTitleStrokeColor(Color.WHITE);
        mWaveLoadingView.setTopTitleStrokeWidth(3);
        mWaveLoadingView.setWaterLevelRatio(0.2f);
        mWaveLoadingView.setAnimDuration(3000);
        // The gauge starts at progress 0 and is filled step by step by the thread below.
        mWaveLoadingView.pauseAnimation();
        mWaveLoadingView.resumeAnimation();
        mWaveLoadingView.cancelAnimation();

        mWaveLoadingView.startAnimation();

        // Start the lengthy operation in a background thread
        new Thread(new Runnable() {
            public void run() {
                // Each pass adds 2, posts a UI update, then sleeps 200 ms. At level 57 the loop
                // runs 29 times, ends at 58 and takes about 5.8 s. The bound is re-read on each
                // pass, so it moves when mBatInfoReceiver updates the level.
                while (progressStatus < currentBatteryLevel) {
                    // Update the progress status
                    progressStatus +=2;
                    // Views are touched only inside Runnables posted to the Handler, which was
                    // created on the main thread. Each Runnable re-reads the charging flags and
                    // refreshes the labels.
                    handler.post(new Runnable() {
                        public void run() {
                            // Update the progress bar

                            mWaveLoadingView.setProgressValue(progressStatus);
                            String levelText=String.valueOf(currentBatteryLevel);
                            txtbattery_status.setText(levelText+"%");
                            getChargingLevel(getApplicationContext());

                            if(isCharging && usbCharge)
                            {
                                txtcharge_status.setText("Device Charging");
                                txtport.setText("Connected to a USB Port");
                            }
                            else if(isCharging && acCharge)
                            {
                                txtcharge_status.setText("Device Charging");
                                txtport.setText("Connected to an AC power source");
                            }
                            else
                            {
                                txtcharge_status.setText("Device Not Charging");
                                txtport.setText("Not Connected To Any Other Device");
                            }
                            // Checked after the charging branches, so at a full battery while
                            // charging it replaces their status text.
                            if(isCharging && currentBatteryLevel == 100)
                            {
                                txtcharge_status.setText("Charging Complete");

                            }
                        }
                    });
                    // Sleep the thread for 200 milliseconds
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();



        // batteryLevel only logs a scaled percentage, while the labels below use the raw level.
        batteryLevel();

        String levelText=String.valueOf(currentBatteryLevel);
        txtbattery_status.setText(levelText+"%");

        // The same label logic as in the posted Runnable runs once now, so the labels are filled
        // before the thread's first update.
        getChargingLevel(getApplicationContext());
        if(isCharging && usbCharge)
        {
            txtcharge_status.setText("Device Charging");
            txtport.setText("Connected to a USB Port");
        }
        else if(isCharging && acCharge)
        {
            txtcharge_status.setText("Device Charging");
            txtport.setText("Connected to an AC power source");
        }
        else
        {
            txtcharge_status.setText("Device Not Charging");
            txtport.setText("Not Connected To Any Other Device");
        }
        if(isCharging && currentBatteryLevel == 100)
        {
            txtcharge_status.setText("Charging Complete");
        }

        // Registered here and unregistered in onDestroy, so the gauge title and level label follow
        // battery changes for the activity's whole life.
        registerReceiver(mBatInfoReceiver, new
                IntentFilter(Intent.ACTION_BATTERY_CHANGED));



    }
    /**
     * Passing a null receiver only returns the current sticky ACTION_BATTERY_CHANGED intent. The
     * raw EXTRA_LEVEL is returned without dividing by EXTRA_SCALE, or -1 when it is absent, and is
     * also stored in currentBatteryLevel.
     */
    public int getBatteryLevel(Context context) {

        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return currentBatteryLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    /**
     * Registers a one-shot receiver. The sticky battery intent is delivered right away, and the
     * receiver unregisters itself on that first call. The percentage is level times 100 divided by
     * scale, so level 45 on scale 50 gives 90. It is -1 when either extra is missing, and it is
     * only logged.
     */
    private void batteryLevel() {
        BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                context.unregisterReceiver(this);

                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int percentage = -1;
                if (level >= 0 && scale > 0) {
                    percentage = (level * 100) / scale; }
                Log.e("BATTERY LEVEL", "LEVEL : " +percentage);

            }
        };

        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }



    /**
     * Reads the sticky battery intent. isCharging is set for the charging or full status, and
     * usbCharge or acCharge from the plug type. Any other power source, or none, leaves both plug
     * flags false.
     */
    public void getChargingLevel( Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        // How are we charging?
        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

    }
    /**
     * A missing level defaults to 0 here rather than -1. The new value also becomes the background
     * thread's loop bound.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            currentBatteryLevel = level;
            mWaveLoadingView.setTopTitle(level+"%");
            txtbattery_status.setText(level + "%");
            Log.e("Battery Level ",String.valueOf(level)+"%");
        }
    };

    /**
     * Sends the transfer id with a bearer token built from the stored token. The dialog is
     * dismissed in both callbacks. A null body shows a server-error toast with the HTTP code, a
     * success flag opens the success screen, and otherwise the server message is shown when
     * present. Exceptions thrown while handling the response are caught and printed.
     */
    public void batteryTransferComplete() {
        pd.show();
        String authToken = "Bearer " + Helper.getInstance().getFromSharedPreference(TransferBatteryActivity.this, Constans.TOKEN);
        BodyDataItem requestBody=new BodyDataItem();
        requestBody.setId(transferId);
        Call<ResponseItem> call = apiInterface.batteryTransferComplete(authToken,requestBody);
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                pd.dismiss();
                Log.d("TAG", response.code() + "");
                try {
                    ResponseItem responseItem = response.body();
                    if (responseItem == null) {
                        Toast.makeText(TransferBatteryActivity.this, getString(R.string.server_error, response.code()), Toast.LENGTH_SHORT).show();
                    } else if (responseItem.isSuccess()) {

                        Intent intent=new Intent(TransferBatteryActivity.this, BatteryTransferSuccessActivity.class);
                        intent.putExtra("batteryPercentage",batteryPercentage);
                        intent.putExtra("activity","Send");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (responseItem.getMessage() != null) {
                        Toast.makeText(TransferBatteryActivity.this, responseItem.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            // A network failure only dismisses the dialog and logs, so the user stays here and can
            // tap the button again.
            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                pd.dismiss();
                Log.e("Success", "" + t.getMessage());
                call.cancel();
            }
        });

    }

    /**
     * The push receiver is registered only while the activity is started, so updates that arrive
     * while it is stopped are not handled here.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // listen for transfer updates sent as push notifications
        LocalBroadcastManager.getInstance(this).registerReceiver(pushMessageReceiver,
                new IntentFilter("PUSH_NOTIFICATION"));
    }
    @Override
    protected void onStop() {
        super.onStop();

        // stop listening for transfer updates
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration at the end of onCreate.
        unregisterReceiver(mBatInfoReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow leads to onBackPressed, which does nothing here, so the screen stays open.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }
}
