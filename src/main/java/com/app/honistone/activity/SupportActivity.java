/*
 * Shows a support chat page inside a WebView under a custom toolbar with a back arrow. onCreate
 * wires the views, shows a progress dialog, sets up the WebView and loads a fixed chat URL, and
 * the WebViewClient dismisses the dialog once the page finishes. Back navigation, from the key or
 * the toolbar arrow, closes the screen with a slide animation.
 */
package com.app.honistone.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.honistone.R;
import com.app.honistone.utils.Helper;

public class SupportActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarText;
    WebView supportWebView;
    Dialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        // The chat view is found under the paymentWebView id in the activity_support layout.
        supportWebView=findViewById(R.id.paymentWebView);
        toolbar = findViewById(R.id.toolbar);
        toolbarText=findViewById(R.id.toolbarText);

        // The visible title comes from toolbarText, and the Toolbar's own title is set empty
        // below, leaving only this text.
        toolbarText.setText(getResources().getString(R.string.support_chat));
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            // getDrawable(int, Theme) exists only from Lollipop, so older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow, null));
            } else {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The dialog is shown before loading starts and is dismissed only in onPageFinished.
        pd=Helper.getInstance().createProgressDialog(this);
        pd.show();
        // Scripts, DOM storage and script-opened windows are enabled for the loaded page. Wide
        // viewport with overview mode fits the page to the screen width, and pinch zoom is allowed
        // while the on-screen zoom buttons stay hidden.
        supportWebView.getSettings().setJavaScriptEnabled(true);
        supportWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        supportWebView.getSettings().setAllowFileAccess(true);
        supportWebView.getSettings().setUseWideViewPort(true);
        supportWebView.getSettings().setLoadWithOverviewMode(true);
        supportWebView.getSettings().setSupportZoom(true);
        supportWebView.getSettings().setBuiltInZoomControls(true);
        supportWebView.getSettings().setDisplayZoomControls(false);
        supportWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        supportWebView.getSettings().setDomStorageEnabled(true);

        String url="https://tawk.to/chat/YOUR_TAWK_PROPERTY_ID/default";
        supportWebView.loadUrl(url);

        // The client is attached right after loadUrl, and its onPageFinished closes the progress
        // dialog.
        supportWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                pd.dismiss();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and takes the same path as the back
        // key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // overridePendingTransition follows finish, so closing this screen uses the slide
        // animations instead of the default transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
