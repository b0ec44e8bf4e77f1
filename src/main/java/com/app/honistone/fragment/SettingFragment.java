/*
 * Shows the settings screen as a one-column list with dividers. Its rows come from a string array
 * resource. A tap is turned into an action chosen only by the row's position. Positions 0 to 3, 5
 * and 6 open other screens with a slide animation, 4 opens a share chooser with an invite text,
 * and 7 signs out. Reordering the array resource therefore changes which action each row triggers.
 */
package com.app.honistone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.honistone.R;
import com.app.honistone.activity.BatterySummaryActivity;
import com.app.honistone.activity.ChangePasswordActivity;
import com.app.honistone.activity.LoginActivity;
import com.app.honistone.activity.MyProfileActivity;
import com.app.honistone.activity.PrivacyPolicyActivity;
import com.app.honistone.activity.SupportActivity;
import com.app.honistone.activity.TermConditionActivity;
import com.app.honistone.adapter.SettingListAdapter;
import com.app.honistone.adapter.recyclerclick.RecyclerTouchListener;
import com.app.honistone.constans.Constans;
import com.app.honistone.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends Fragment {

    /**
     * Starts empty and is replaced by the resource array each time the view is created.
     */
    private String[] settingArray = {};
    private List<String> settingData = new ArrayList<>();
    RecyclerView settingRecyclerView;
    private SettingListAdapter sAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // No parent is passed, so the root element's layout attributes are not resolved against
        // container and the view is not attached.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_setting, null);
        // Clears the home flag that HomeFragment sets, marking that the settings screen is shown.
        Constans.isHome = false;

        settingRecyclerView = rootView.findViewById(R.id.settingRecyclerView);

        // settingData is a field that outlives the view, so it is emptied before the entries are added.
        settingArray = getResources().getStringArray(R.array.setting_array);
        settingData.clear();
        // Copies the entries in order, so list position i is always array entry i, which the tap
        // switch depends on.
        for (int i = 0; i < settingArray.length; i++) {
            settingData.add(settingArray[i]);

        }

        sAdapter = new SettingListAdapter(getActivity(), settingData);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        settingRecyclerView.setLayoutManager(mLayoutManager);
        settingRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Draws a line between rows; it is built from the RecyclerView's own context so it uses
        // that view's theme.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(settingRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        settingRecyclerView.addItemDecoration(dividerItemDecoration);

        settingRecyclerView.setAdapter(sAdapter);

        // The listener passes the tapped row's position to the switch below; long presses are
        // ignored.
        settingRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), settingRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Positions above 7 match no case and do nothing, so extra array entries would
                // show rows with no action.
                switch (position) {
                    case 0:
                        Intent i = new Intent(getActivity(), MyProfileActivity.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        break;
                    case 1:
                        Intent i1 = new Intent(getActivity(), ChangePasswordActivity.class);
                        startActivity(i1);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        break;
                    case 2:
                        Intent i2 = new Intent(getActivity(), BatterySummaryActivity.class);
                        startActivity(i2);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        break;

                    case 3:
                        Intent i3 = new Intent(getActivity(), SupportActivity.class);
                        startActivity(i3);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;

                    case 4:
                        // A plain-text send intent wrapped in a chooser, so the user picks the app
                        // that shares the invite; no slide animation is applied here.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "JOINNED");
                        String shareText = "Hello! I want to invite you to join Honistone. You can download the app here\nhttps://play.google.com/store/apps/details?id=com.app.honistone\n";
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        startActivity(Intent.createChooser(intent, "Share via"));
                        break;

                    case 5:
                        Intent i5 = new Intent(getActivity(), PrivacyPolicyActivity.class);
                        startActivity(i5);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;

                    case 6:
                        Intent i6 = new Intent(getActivity(), TermConditionActivity.class);
                        startActivity(i6);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;

                    case 7:
                        // Deletes the stored shared preferences through Helper before leaving.
                        // Login then starts in a new task with the old task cleared, so Back
                        // cannot return to the signed-in screens.
                        Helper.getInstance().deleteSharedPreference(getActivity());
                        Intent i7 = new Intent(getActivity(), LoginActivity.class);
                        i7.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i7);
                        getActivity().finish();
                        // The slide runs in the opposite direction from the other rows, to show
                        // the user going back to login.
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        break;

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        return rootView;
    }

}
