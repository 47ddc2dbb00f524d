package com.quavidex.dorosin.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.BaseActivity;

/**
 * Shows the user agreement or the privacy policy: the title bar carries the document's title and
 * the web view loads its page. Opened from the consent dialog and from the login screen.
 */
public class PrivacyAgreementActivity extends BaseActivity {

    WebView mWebView;

    /**
     * The title travels under "title", the page under "url".
     */
    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, PrivacyAgreementActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy_agreement;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        getTopTitleBar().setTitle(getIntent().getStringExtra("title"));
        getTopTitleBar().setDisplayShowHomeEnabled(true);
        // Links followed inside the document stay in this web view.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    public void onClick(View view) {
        if (R.id.home == view.getId()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
