/*
 * Confirms a battery transfer or receipt with a message built from intent extras, then sends the
 * user back to a fresh MainActivity.
 */
package com.app.honistone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.honistone.R;

public class BatteryTransferSuccessActivity extends AppCompatActivity implements View.OnClickListener {

    TextView txtSuccessMessage;
    Button btnContinue;

    String batteryPercentage,activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_transfer_success);

        txtSuccessMessage = findViewById(R.id.txtSuccessMessage);
        btnContinue = findViewById(R.id.btnContinue);

        Intent mIntent = getIntent();
        // Without extras both values stay null, and the message then shows the text null before
        // the percent sign.
        if(mIntent.getExtras()!=null) {
            batteryPercentage = mIntent.getExtras().getString("batteryPercentage", "");
            activity = mIntent.getExtras().getString("activity", "");
        }

        // Comparing from the literal means a null activity falls to the else branch instead of
        // throwing; "send" or "SEND" pick the transferred text, anything else the received text.
        if("Send".equalsIgnoreCase(activity)){
            txtSuccessMessage.setText(batteryPercentage+"% battery transferred successfully.");
        }else{
            txtSuccessMessage.setText(batteryPercentage+"% battery received successfully.");
        }

        btnContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Continue shares the back-key path so both exits lead to MainActivity.
        if (v.getId() == R.id.btnContinue) {
            onBackPressed();
        }
    }

    //handle backbutton click of mobile
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(this, MainActivity.class);
        // set the new task and clear flags
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Clearing the task leaves MainActivity as the only screen, so going back from there does
        // not return to this page.
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
