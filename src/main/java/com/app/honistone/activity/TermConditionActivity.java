/*
 * Shows a titled web page in a WebView. The URL and the title string come from the overridable
 * pageUrl and pageTitle hooks, so a subclass can reuse the screen for another page. onCreate sets
 * up the toolbar and creates the progress dialog. Only when CommonCode reports internet access
 * does it show the dialog, configure the WebView and load the URL, and onPageFinished dismisses
 * the dialog. onDestroy dismisses it again, and back navigation finishes with a slide animation.
 */
package com.app.honistone.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.honistone.R;
import com.app.honistone.constans.CommonCode;
import com.app.honistone.utils.Helper;

public class TermConditionActivity extends AppCompatActivity {

    Toolbar toolbar;
    WebView termConditionWebView;
    TextView toolbarText;
    Dialog pd;
    /**
     * Filled from pageUrl() in onCreate and empty until then.
     */
    String url="";
    CommonCode commonCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_condition);
        toolbar = findViewById(R.id.toolbar);
        toolbarText=findViewById(R.id.toolbarText);
        termConditionWebView=findViewById(R.id.termConditionWebView);
        // pageTitle() is called here during onCreate, so a subclass override is in effect before
        // anything is shown. It must return a string resource id.
        toolbarText.setText(getResources().getString(pageTitle()));
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setTitle("");
            setSupportActionBar(toolbar);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow, null));
            } else {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.arrow));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        commonCode= new CommonCode(this);
        // Created on every path, because onDestroy dismisses it even when no page was loaded.
        pd=Helper.getInstance().createProgressDialog(this);
        url=pageUrl();
        Log.e("URL", url);
        // With no connection the WebView gets no settings and no URL, and the dialog is never
        // shown.
        if (commonCode.checkInternet())
        {
            pd.show();
            termConditionWebView.getSettings().setJavaScriptEnabled(true);
            termConditionWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            termConditionWebView.getSettings().setAllowFileAccess(true);
            termConditionWebView.getSettings().setUseWideViewPort(true);
            termConditionWebView.getSettings().setLoadWithOverviewMode(true);
            termConditionWebView.getSettings().setSupportZoom(true);
            termConditionWebView.getSettings().setBuiltInZoomControls(true);
            termConditionWebView.getSettings().setDisplayZoomControls(false);
            termConditionWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            termConditionWebView.getSettings().setDomStorageEnabled(true);

            termConditionWebView.loadUrl(url);

            termConditionWebView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageFinished(WebView view, String url)
                {
                    pd.dismiss();
                }
            });
        }

    }

    /** The page shown and its title; PrivacyPolicyActivity overrides both. */
    protected String pageUrl() {
        return "https://webhost.example/app/termconditions.php";
    }

    protected int pageTitle() {
        // The returned id is resolved with getString in onCreate.
        return R.string.term_condition;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow shares the back-key path.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving its window, including
        // when a page load never finished.
        pd.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
