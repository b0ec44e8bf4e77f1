/*
 * Swaps fragments in R.id.container in answer to three tab taps, building a new fragment on every
 * tap, and opens on HomeFragment. Back is decided by Constans.isHome: on the home tab the
 * activity's default Back runs, and on any other tab HomeFragment is loaded instead.
 */
package com.app.honistone.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.app.honistone.R;
import com.app.honistone.constans.Constans;
import com.app.honistone.fragment.HomeFragment;
import com.app.honistone.fragment.SettingFragment;
import com.app.honistone.fragment.WeatherReportFragment;

/**
 * Main screen: a tab bar switching the container among home, weather and settings. Home is shown
 * first; Back on another tab returns to it.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    TextView txtHome, txtWeather, txtSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        txtHome = findViewById(R.id.txtHome);
        txtWeather = findViewById(R.id.txtWeather);
        txtSetting = findViewById(R.id.txtSetting);

        txtHome.setOnClickListener(this);
        txtWeather.setOnClickListener(this);
        txtSetting.setOnClickListener(this);
        // Runs on every onCreate, so a recreated activity also starts on the home tab.
        loadFragment(new HomeFragment());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtHome:
                // Tapping the current tab again still builds and swaps in a fresh fragment.
                loadFragment(new HomeFragment());
                break;
            case R.id.txtWeather:
                loadFragment(new WeatherReportFragment());
                break;
            case R.id.txtSetting:
                loadFragment(new SettingFragment());
                break;
        }
    }

    public void loadFragment(Fragment fragment) {
        // replace without addToBackStack keeps no fragment history; onBackPressed below handles
        // the return to home instead.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Each fragment sets Constans.isHome when its view is made.
        if (Constans.isHome) {
            // With no fragment back stack, the default Back closes this activity.
            super.onBackPressed();
        } else {
            loadFragment(new HomeFragment());
        }
    }
}
