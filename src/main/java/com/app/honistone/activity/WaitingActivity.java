/*
 * Starts a chain of server checks in onResume: each findSender call posts findSenderRunnable again
 * after FIND_SENDER_DELAY, so checks repeat every five seconds while the screen is shown. onPause
 * removes the pending runnable, and the chain starts over on the next resume. handler and
 * findSenderRunnable are the shared state, and both must stay the same objects so removeCallbacks
 * can find what was posted. The first successful reply ends the chain, passes the sender's ids on
 * and closes this screen.
 */
package com.app.honistone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.honistone.Model.ResponseItem;
import com.app.honistone.R;
import com.app.honistone.constans.CommonCode;
import com.app.honistone.constans.Constans;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.utils.Helper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receiver side: asks the server every few seconds, while shown, for a battery request sent to
 * this user, and opens SenderProfileDetailsActivity once there is one.
 */
public class WaitingActivity extends AppCompatActivity {
    /**
     * Delay between checks, in milliseconds: 5000 ms is five seconds.
     */
    private static final long FIND_SENDER_DELAY = 5000;
    Toolbar toolbar;
    TextView toolbarText;
    APIInterface apiInterface;
    CommonCode commonCode;
    /**
     * Made during construction on the main thread, so posted runnables run on the main looper,
     * where view and activity calls are allowed.
     */
    Handler handler = new Handler();
    /**
     * One shared instance: removeCallbacks matches by reference, so a fresh Runnable per post
     * could not be cancelled.
     */
    Runnable findSenderRunnable = new Runnable() {
        @Override
        public void run() {
            findSender();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting);
        toolbar = findViewById(R.id.toolbar);
        toolbarText = findViewById(R.id.toolbarText);

        // The layout's title text is cleared, and the toolbar's own title is blanked below, so
        // only the back arrow shows.
        toolbarText.setText("");
        if(toolbar!=null){
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            // The two-argument getDrawable with a Theme exists from API 21; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow_white, null));
            } else {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow_white));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Built in onCreate, which runs before onResume, so findSender always has a client.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        commonCode = new CommonCode(WaitingActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs one check at once instead of waiting five seconds, and this first call also starts
        // the repeating chain.
        findSender();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(findSenderRunnable);
    }

    public void findSender() {
        // The next check is planned first, so waiting goes on after a failure or while offline.
        handler.postDelayed(findSenderRunnable, FIND_SENDER_DELAY);
        // While offline, a toast shows on every check. The chain goes on because the next post was
        // already made above.
        if(!commonCode.checkInternet()){
            commonCode.showNoInternetConnection();
            return;
        }
        String token = "Bearer " + Helper.getInstance().getFromSharedPreference(WaitingActivity.this, Constans.TOKEN);
        Call<ResponseItem> call = apiInterface.findSender(token);
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                Log.d("TAG", response.code() + "");
                try {
                    // body() is null for a non-2xx reply, so isSuccess throws; the catch below
                    // swallows it and the next scheduled check still runs.
                    ResponseItem responseItem = response.body();
                    // isFinishing stops a reply that arrives after finish() from opening a second
                    // profile screen.
                    if (responseItem.isSuccess() && !isFinishing()) {
                        // Removes the check posted at the start of this call, so no request runs
                        // after leaving.
                        handler.removeCallbacks(findSenderRunnable);
                        Intent i = new Intent(WaitingActivity.this, SenderProfileDetailsActivity.class);
                        // id carries the sender's user id, and transferId carries the request's
                        // id, which ProfileDetailsActivity later uses to look up the request's
                        // status.
                        i.putExtra("id" , responseItem.getUser().getId());
                        i.putExtra("batteryPercentage" , responseItem.getBatteryPercentage());
                        i.putExtra("transferId" , responseItem.getId());
                        startActivity(i);
                        // Finishing removes this screen from the back stack, so Back from the
                        // profile screen does not return to waiting.
                        finish();
                        overridePendingTransition(R.anim.slide_in_right , R.anim.slide_out_left);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                // Only logged; the next check was already posted.
                Log.e("Success", "" + t.getMessage());
                call.cancel();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The reverse of the forward slide used when a sender is found.
        overridePendingTransition(R.anim.slide_in_left , R.anim.slide_out_right);
    }
}
