/*
 * Fills MallFragment's mWebView from the inflated fragment_mall and clears it again on unbind; a
 * missing webview id, or one that is not a WebView, makes the constructor throw.
 */
package com.quavidex.dorosin.common.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Binds MallFragment's web view from fragment_mall.
 */
public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  @UiThread
  public MallFragment_ViewBinding(MallFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    MallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above instead of clearing the
    // field twice.
    this.target = null;

    target.mWebView = null;
  }
}
