/*
 * Drives the home screen: it loads the user list from the server when created, and its two images
 * either open a battery transfer form or open the waiting screen. The transfer form needs a user
 * and a percentage that must be below the device's current battery level. The user is picked in a
 * second dialog that lists the loaded users and can replace them through a delayed server search.
 * The picked user's id is kept in selectedUserId and sent with the percentage. On success the
 * profile details screen opens with the user id, the percentage and the transfer id the server
 * returns.
 */
package com.app.honistone.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.honistone.Model.BodyDataItem;
import com.app.honistone.Model.ResponseItem;
import com.app.honistone.Model.User;
import com.app.honistone.R;
import com.app.honistone.activity.ProfileDetailsActivity;
import com.app.honistone.activity.WaitingActivity;
import com.app.honistone.adapter.SelectUserListAdapter;
import com.app.honistone.adapter.recyclerclick.RecyclerTouchListener;
import com.app.honistone.constans.CommonCode;
import com.app.honistone.constans.Constans;
import com.app.honistone.retrofit.APIClient;
import com.app.honistone.retrofit.APIInterface;
import com.app.honistone.utils.Helper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener {

    ImageView transferImg, receiveImg;
    APIInterface apiInterface;
    /**
     * One progress dialog is shared by the list load, the transfer and the search; each shows it
     * before enqueueing its call and dismisses it in both callbacks.
     */
    Dialog progressDialog;
    CommonCode commonCode;
    Dialog userDialog;
    TextInputEditText edtUsername;
    Dialog selectUserDialog;
    RecyclerView selectUserRecyclerView;
    SelectUserListAdapter sAdapter;
    /**
     * Holds the users from the last list load or search. Both calls clear it and then point it at
     * the list in the response, so the picker's tap handler reads positions from whichever list
     * arrived last.
     */
    List<User> userList = new ArrayList<>();
    /**
     * The copy handed to the picker's adapter when the dialog opens. It stays the same object
     * across openings while userList is replaced.
     */
    List<User> newUserList = new ArrayList<>();
    /**
     * Empty until a row is tapped in the picker; transferBattery sends whatever it holds as the
     * receiver id.
     */
    String selectedUserId = "";
    TextInputEditText edtSearchUser;
    /**
     * Milliseconds before a posted search check runs; the check also uses it, minus 500, to
     * measure how long typing has paused.
     */
    long delay = 1000;
    /**
     * Time of the latest search keystroke that posted a check, written on the main thread and read
     * by searchInputFinishChecker.
     */
    long lastSearchEdit = 0;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment, and posted checks run there.
     */
    Handler searchHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Sets a flag shared through Constans to mark the home screen as shown; SettingFragment
        // sets it back to false.
        Constans.isHome = true;
        transferImg = rootView.findViewById(R.id.transferImg);
        receiveImg = rootView.findViewById(R.id.receiveImg);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        commonCode = new CommonCode(getActivity());
        // Created before getUserList runs, because that call shows the dialog at once.
        progressDialog = Helper.getInstance().createProgressDialog(getActivity());
        // The list is fetched only when a connection is found. Otherwise userList keeps its
        // contents, which are empty on the first creation, and the picker opens with those.
        if (commonCode.checkInternet()) {
            getUserList();
        } else {
            commonCode.showNoInternetConnection();
        }
        transferImg.setOnClickListener(this);
        receiveImg.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the two images register this fragment as their listener; other ids fall through and
        // do nothing.
        switch (v.getId()) {
            case R.id.transferImg:
                openTransferBatteryDialog();
                break;
            case R.id.receiveImg:
                Intent intent = new Intent(getActivity(), WaitingActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    /**
     * Fetches every user, sending the stored token as a Bearer header. A null body shows the
     * server error text with the HTTP code, and an unsuccessful body shows its message if it has
     * one. A successful body replaces userList. userList is cleared before these branches, so both
     * failure cases leave it empty.
     */
    public void getUserList() {
        progressDialog.show();

        String token = "Bearer " + Helper.getInstance().getFromSharedPreference(getActivity(), Constans.TOKEN);

        Call<ResponseItem> call = apiInterface.getUserList(token);

        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {

                progressDialog.dismiss();

                Log.d("TAG", "" + response.code());
                try {
                    ResponseItem responseItem = response.body();

                    userList.clear();
                    if (responseItem == null) {
                        Toast.makeText(getActivity(), getString(R.string.server_error, response.code()), Toast.LENGTH_SHORT).show();
                    } else if (responseItem.isSuccess()) {
                        // Replaces the reference instead of copying the items, so userList becomes
                        // the response's own list.
                        userList = responseItem.getUserList();
                    } else {
                        if (responseItem.getMessage() != null) {
                            Toast.makeText(getActivity(), responseItem.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                progressDialog.dismiss();

                Log.e("Success", "" + t.getMessage());
                call.cancel();

            }
        });
    }

    /**
     * Passes a null receiver, so nothing stays registered; the call only returns the sticky
     * battery-changed broadcast. Returns that broadcast's level extra, or -1 if the extra is
     * absent.
     */
    public int getBatteryLevel(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    /**
     * Builds a new form dialog each time it opens. Tapping the username field opens the user
     * picker. Each field shows its error text whenever it becomes empty. OK checks the fields in
     * order, username first, and stops at the first empty one.
     */
    public void openTransferBatteryDialog() {

        userDialog = new Dialog(getActivity());
        userDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userDialog.setContentView(R.layout.dailog_enter_user);
        // Back presses and outside touches do not close the form; only Cancel or a valid OK closes
        // it.
        userDialog.setCancelable(false);

        // Kept in a field because the picker's tap handler writes the chosen name into it.
        edtUsername = userDialog.findViewById(R.id.edtUsername);

        TextInputLayout textInputUserName = userDialog.findViewById(R.id.textInputUserName);
        TextInputLayout textInputBatteryPercentage = userDialog.findViewById(R.id.textInputBatteryPercentage);

        TextInputEditText edtPercentageOfBattery = userDialog.findViewById(R.id.edtPercentageOfBattery);

        Button btnCancel = userDialog.findViewById(R.id.btnCancel);
        Button btnOk = userDialog.findViewById(R.id.btnOk);

        edtUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelectUserDialog();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userDialog.dismiss();
            }
        });

        edtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit, including the picker's setText, so choosing a user clears
                // the error.
                if (edtUsername.getText().toString().equalsIgnoreCase("")) {
                    textInputUserName.setError(getResources().getString(R.string.enter_username_error));
                } else {
                    textInputUserName.setError(null);

                }
            }
        });

        edtPercentageOfBattery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (edtPercentageOfBattery.getText().toString().equalsIgnoreCase("")) {
                    textInputBatteryPercentage.setError(getResources().getString(R.string.enter_percentage_error));
                } else {
                    textInputBatteryPercentage.setError(null);

                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus moves to the first empty field, so the user sees which error to fix.
                if (edtUsername.getText().toString().equalsIgnoreCase("")) {
                    edtUsername.requestFocus();
                    textInputUserName.setError(getResources().getString(R.string.enter_username_error));
                } else {
                    textInputUserName.setError(null);

                    if (edtPercentageOfBattery.getText().toString().equalsIgnoreCase("")) {
                        edtPercentageOfBattery.requestFocus();
                        textInputBatteryPercentage.setError(getResources().getString(R.string.enter_percentage_error));

                    } else {
                        textInputBatteryPercentage.setError(null);

                        // Parses the text as entered; the same text, not the parsed number, is
                        // sent to the server.
                        int requestedPercentage = Integer.parseInt(edtPercentageOfBattery.getText().toString());

                        int batteryLevel = getBatteryLevel(getActivity());

                        // The requested value must be strictly below the level. With the battery
                        // at 80, 79 is sent, while 80 shows the toast naming 80%. When the level
                        // comes back as -1, no value of zero or more passes.
                        if (requestedPercentage < batteryLevel) {
                            transferBattery(edtPercentageOfBattery.getText().toString());
                            // The form closes right after the call is enqueued; the server's
                            // answer is handled in transferBattery's callback.
                            userDialog.dismiss();

                        } else {
                            Toast.makeText(getActivity(), "Percentage should be less than " + batteryLevel + "%", Toast.LENGTH_SHORT).show();

                        }


                    }


                }


            }
        });

        userDialog.show();

    }


    /**
     * Sends the percentage text and selectedUserId in the request body with the Bearer token. A
     * null or unsuccessful body shows a toast as in getUserList, but userList is left alone here.
     * A successful body opens the profile details screen.
     */
    public void transferBattery(String percentage) {
        progressDialog.show();

        BodyDataItem bodyDataItem = new BodyDataItem();
        bodyDataItem.setBattery_percentage(percentage);
        bodyDataItem.setReceiver_user_id(selectedUserId);


        String token = "Bearer " + Helper.getInstance().getFromSharedPreference(getActivity(), Constans.TOKEN);

        Call<ResponseItem> call = apiInterface.transferBattery(token, bodyDataItem);

        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {

                progressDialog.dismiss();

                Log.d("TAG", "" + response.code());
                try {
                    ResponseItem responseItem = response.body();

                    if (responseItem == null) {
                        Toast.makeText(getActivity(), getString(R.string.server_error, response.code()), Toast.LENGTH_SHORT).show();
                    } else if (responseItem.isSuccess()) {
                        // The id the server assigns to this transfer; it is passed on with the
                        // receiver id and the percentage.
                        String transferId = responseItem.getId();
                        Intent intent = new Intent(getActivity(), ProfileDetailsActivity.class);
                        intent.putExtra("id", selectedUserId);
                        intent.putExtra("batteryPercentage", percentage);
                        intent.putExtra("transferId", transferId);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        if (responseItem.getMessage() != null) {
                            Toast.makeText(getActivity(), responseItem.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                progressDialog.dismiss();

                Log.e("Success", "" + t.getMessage());
                call.cancel();

            }
        });
    }

    /**
     * Builds a new picker each time the username field is tapped. The adapter starts from
     * newUserList, a copy of userList at that moment. A row tap reads the row from userList by
     * position, which matches the shown rows while both lists hold the same users. They do when
     * the picker opens, and also after searchUser rebinds the adapter to userList.
     */
    public void openSelectUserDialog() {

        selectUserDialog = new Dialog(getActivity());
        selectUserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectUserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        selectUserDialog.setContentView(R.layout.dialog_select_user);

        selectUserRecyclerView = selectUserDialog.findViewById(R.id.selectUserRecyclerView);
        edtSearchUser = selectUserDialog.findViewById(R.id.edtSearchUser);

        // Cleared before filling, so opening the picker again does not stack a second copy of the
        // users.
        newUserList.clear();

        newUserList.addAll(userList);
        sAdapter = new SelectUserListAdapter(getActivity(), newUserList);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        selectUserRecyclerView.setLayoutManager(mLayoutManager);
        selectUserRecyclerView.setItemAnimator(new DefaultItemAnimator());
        selectUserRecyclerView.setAdapter(sAdapter);


        selectUserRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), selectUserRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Fills the username field and stores the id, which transferBattery later sends as
                // the receiver id.
                edtUsername.setText(userList.get(position).getName());
                selectedUserId = userList.get(position).getId();
                selectUserDialog.dismiss();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        edtSearchUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searching starts from the third character. Shorter text posts nothing, and
                // checks already posted skip the search.
                if (s.length() > 2) {
                    lastSearchEdit = System.currentTimeMillis();
                    searchHandler.postDelayed(searchInputFinishChecker, delay);
                }
            }
        });

        selectUserDialog.show();

    }

    // Runs the search only once typing in the search field has paused
    private Runnable searchInputFinishChecker = new Runnable() {
        // A check searches only if more than 500 ms have passed since the latest keystroke.
        // Keystrokes at 0 and 800 ms post checks that run at about 1000 and 1800. The first sees
        // 1000, which is not above 800 + 1000 - 500 = 1300, and does nothing. The second sees
        // 1800, which is above 1300, and searches.
        public void run() {
            if (System.currentTimeMillis() > (lastSearchEdit + delay - 500)) {
                // A check posted at three characters still searches only if the text has three or
                // more when it runs.
                if (edtSearchUser.getText().length() > 2) {
                    // The connection is checked only when a search would actually run, not on
                    // every keystroke.
                    if (commonCode.checkInternet()) {
                        searchUser(edtSearchUser.getText().toString());
                    } else {
                        commonCode.showNoInternetConnection();
                    }
                }
            }

        }
    };

    /**
     * Searches the server by name and shows the result in the open picker. userList is cleared
     * before the body's success flag is read. The adapter is rebuilt over userList whatever that
     * flag says, so an unsuccessful search shows an empty list together with the server's message.
     */
    public void searchUser(String name) {

        progressDialog.show();

        String token = "Bearer " + Helper.getInstance().getFromSharedPreference(getActivity(), Constans.TOKEN);

        Call<ResponseItem> call = apiInterface.searchUser(token, name);

        call.enqueue(new Callback<ResponseItem>() {
            @Override
            public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {

                progressDialog.dismiss();

                Log.d("TAG", "" + response.code());
                try {
                    ResponseItem responseItem = response.body();

                    userList.clear();
                    if (responseItem.isSuccess()) {
                        userList = responseItem.getUserList();
                    } else {
                        if (responseItem.getMessage() != null) {
                            Toast.makeText(getActivity(), responseItem.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A new adapter over userList replaces the one built over newUserList. From
                    // here on the rows and the tap handler's userList.get(position) read the same
                    // list.
                    sAdapter = new SelectUserListAdapter(getActivity(), userList);
                    GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
                    selectUserRecyclerView.setLayoutManager(mLayoutManager);
                    selectUserRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    selectUserRecyclerView.setAdapter(sAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseItem> call, Throwable t) {
                progressDialog.dismiss();

                Log.e("Success", "" + t.getMessage());
                call.cancel();

            }
        });
    }
}
