package com.quavidex.dorosin.common.fragment;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.MallActivity;

/**
 * Mall tab (page 1 of MainActivity): shows the shop's home page. A link tapped on it opens in
 * MallActivity, so the tab itself always stays on the shop's home page.
 */
public class MallFragment extends BaseFragment {

    WebView mWebView;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mall;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MallActivity.startActivity(mContext, url);
                return true;
            }
        });
        mWebView.loadUrl(getString(R.string.mall_url));
    }

    @Override
    public void onDestroyView() {
        mWebView.destroy();
        super.onDestroyView();
    }
}
