/*
 * Shows two battery histories, transferred and received, as tabs on one screen. onCreate wires the
 * views and toolbar, then, only if commonCode reports a connection, starts both requests at once;
 * each callback fills its own list and RecyclerView and toggles its own empty-state text. onClick
 * switches which tab's colour, underline and container are shown. The progress dialog covers only
 * the transfer request, and the two callbacks can finish in either order.
 */
package com.app.honistone.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.honistone.Model.HistoryItem;
import com.app.honistone.Model.ResponseItem;
import com.app.honistone.R;
import com.app.honistone.adapter.BatteryHistoryListAdapter;
import com.app.honistone.constans.CommonCode;
import com.app.honistone.constans.Constans;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.utils.Helper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BatterySummaryActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView toolbarText,txtSend,txtReceive,txtNoTransfer,txtNoReceive;
    LinearLayout receiveLinear, sendLinear, transferBatteryLinear, receiveBatteryLinear;
    /**
     * Progress dialog shown by getTransferHistory and dismissed in both of its callbacks; the
     * receive request never touches it.
     */
    Dialog pd;

    APIInterface apiInterface;
    /**
     * Reassigned by each history callback, so after both finish it points at whichever adapter was
     * built last; each RecyclerView still keeps its own.
     */
    BatteryHistoryListAdapter bAdapter;
    CommonCode commonCode;

    /**
     * Start as empty lists so the clear() in the unsuccessful branch has a list to act on before
     * any response arrives; a successful response replaces the list object rather than filling it.
     */
    List<HistoryItem> transferHistoryData = new ArrayList<>();
    List<HistoryItem> receiveHistoryData = new ArrayList<>();

    RecyclerView transferHistoryRecyclerView, receiveHistoryRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_summary);
        toolbar = findViewById(R.id.toolbar);
        toolbarText = findViewById(R.id.toolbarText);
        receiveLinear = findViewById(R.id.receiveLinear);
        sendLinear = findViewById(R.id.sendLinear);
        transferBatteryLinear = findViewById(R.id.transferBatteryLinear);
        receiveBatteryLinear = findViewById(R.id.receiveBatteryLinear);
        txtSend = findViewById(R.id.txtSend);
        txtReceive = findViewById(R.id.txtReceive);
        txtNoTransfer = findViewById(R.id.txtNoTransfer);
        txtNoReceive = findViewById(R.id.txtNoReceive);
        transferHistoryRecyclerView = findViewById(R.id.transferHistoryRecyclerView);
        receiveHistoryRecyclerView = findViewById(R.id.receiveHistoryRecyclerView);

        toolbarText.setText(getResources().getString(R.string.summary));
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            // The two-argument getDrawable with a theme exists from API 21; older devices fall
            // back to the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow, null));
            } else {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow));
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Built before the internet check because both request methods use apiInterface and
        // getTransferHistory shows pd.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        commonCode = new CommonCode(this);
        pd = Helper.getInstance().createProgressDialog(this);

        if (commonCode.checkInternet()) {
            getTransferHistory();
            getReceiveBatteryHistory();
        }else {
            // Without a connection no request runs, so the lists stay empty, no adapter is set and
            // the empty-state texts keep the visibility given in the layout.
            commonCode.showNoInternetConnection();
        }
        sendLinear.setOnClickListener(this);
        receiveLinear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tapped tab gets the accent colour and underline and its container is shown; the
        // other tab turns black, loses its underline and its container is hidden, so exactly one
        // container is visible after either tap.
        if (id == R.id.sendLinear) {
            txtSend.setTextColor(getResources().getColor(R.color.colorAccent));
            txtReceive.setTextColor(getResources().getColor(R.color.colorBlack));
            txtSend.setPaintFlags(txtSend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Clears only the underline added while the other tab was active.
            txtReceive.setPaintFlags(txtReceive.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

            transferBatteryLinear.setVisibility(View.VISIBLE);
            receiveBatteryLinear.setVisibility(View.GONE);

        } else if (id == R.id.receiveLinear) {
            txtReceive.setTextColor(getResources().getColor(R.color.colorAccent));
            txtSend.setTextColor(getResources().getColor(R.color.colorBlack));
            txtReceive.setPaintFlags(txtReceive.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            txtSend.setPaintFlags(txtSend.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

            transferBatteryLinear.setVisibility(View.GONE);
            receiveBatteryLinear.setVisibility(View.VISIBLE);
        }
    }


    public void getTransferHistory() {
        // Shown before enqueueing so it stays up while the call is in flight; both onResponse and
        // onFailure dismiss it.
        pd.show();

        // The auth header is the stored token prefixed with "Bearer "; the same string is rebuilt
        // in getReceiveBatteryHistory.
        String token = "Bearer " + Helper.getInstance().getFromSharedPreference(this, Constans.TOKEN);
        Call<ResponseItem> call = apiInterface.getTransferBatteryHistory(token);
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                pd.dismiss();
                Log.d("TAG", "" + response.code());

                try {
                    ResponseItem res = response.body();
                    // body() is null for non-2xx responses, which shows the empty-state text.
                    if (res != null && res.isSuccess()) {
                        // Takes the server's list as is, replacing the one created with the field.
                        transferHistoryData = res.getHistoryData();
                        txtNoTransfer.setVisibility(View.GONE);
                    } else {
                        // On an unsuccessful result the list is emptied and the empty-state text
                        // shown, so the adapter below is built over zero items.
                        transferHistoryData.clear();
                        txtNoTransfer.setVisibility(View.VISIBLE);
                    }

                    bAdapter = new BatteryHistoryListAdapter(BatterySummaryActivity.this, transferHistoryData);
                    // A grid with span count 1 lays the items out as a single vertical column.
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(BatterySummaryActivity.this, 1);
                    transferHistoryRecyclerView.setLayoutManager(mLayoutManager);
                    transferHistoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    transferHistoryRecyclerView.setAdapter(bAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                // Log error here since request failed
                pd.dismiss();
                Log.e("Success", "" + t.getMessage());
                // On failure the empty-state text is left untouched and no adapter is set.
                call.cancel();
            }
        });
    }

    /**
     * Mirrors getTransferHistory for received entries but shows no progress dialog, so only the
     * transfer request blocks the screen.
     */
    public void getReceiveBatteryHistory() {

        String token = "Bearer " + Helper.getInstance().getFromSharedPreference(this, Constans.TOKEN);
        Call<ResponseItem> call = apiInterface.getReceiveBatteryHistory(token);
        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                Log.d("TAG", "" + response.code());

                try {
                    ResponseItem res = response.body();
                    if (res != null && res.isSuccess()) {
                        receiveHistoryData = res.getHistoryData();
                        txtNoReceive.setVisibility(View.GONE);
                    } else {
                        receiveHistoryData.clear();
                        txtNoReceive.setVisibility(View.VISIBLE);
                    }

                    bAdapter = new BatteryHistoryListAdapter(BatterySummaryActivity.this, receiveHistoryData);
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(BatterySummaryActivity.this, 1);
                    receiveHistoryRecyclerView.setLayoutManager(mLayoutManager);
                    receiveHistoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    receiveHistoryRecyclerView.setAdapter(bAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                // Log error here since request failed
                Log.e("Success", "" + t.getMessage());
                call.cancel();
            }
        });
    }


    //toolbar back button click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow is routed through onBackPressed so it closes with the same
            // slide animation as the device back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //handle backbutton click of mobile
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called right after finish so the slide animation applies to this screen's exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
