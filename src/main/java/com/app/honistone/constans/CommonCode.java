/*
 * Small helpers around the given Context: a connectivity check, a fixed no-connection toast and an
 * email format check.
 */
package com.app.honistone.constans;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.Toast;

public class CommonCode {
    Context context;

    public CommonCode(Context context) {
        this.context = context;
    }

    public boolean checkInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showNoInternetConnection() {
        Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    public boolean checkEmail(String email) {
        // The whole string must match Android's email pattern; a partial match returns false.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
