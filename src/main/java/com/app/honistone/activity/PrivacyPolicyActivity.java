package com.app.honistone.activity;

import com.app.honistone.R;

/**
 * The privacy policy page, shown in TermConditionActivity's WebView screen.
 */
public class PrivacyPolicyActivity extends TermConditionActivity {

    @Override
    protected String pageUrl() {
        return "https://webhost.example/app/privacypolicy.php";
    }

    @Override
    protected int pageTitle() {
        return R.string.privacy_policy;
    }
}
