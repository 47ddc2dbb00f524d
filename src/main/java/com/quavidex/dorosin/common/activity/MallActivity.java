package com.quavidex.dorosin.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavidex.dorosin.R;

/**
 * Full-screen shop page: opens a page of the mall that was tapped on the mall tab, with the title
 * bar's back view to return.
 */
public class MallActivity extends BaseActivity {

    WebView mWebView;

    /**
     * The page travels under the "url" extra.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, MallActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mall;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        getTopTitleBar().setTitle(R.string.mall);
        getTopTitleBar().setDisplayShowHomeEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links followed inside this page stay in this web view.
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
