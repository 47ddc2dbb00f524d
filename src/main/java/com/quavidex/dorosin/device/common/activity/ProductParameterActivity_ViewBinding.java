/*
 * Connects the activity's home view to its onClick through a debouncing click listener, and
 * removes that link again in unbind. The one-argument constructor binds against the window's decor
 * view, and findRequiredView fails if R.id.home is missing.
 */
package com.quavidex.dorosin.device.common.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class ProductParameterActivity_ViewBinding implements Unbinder {
  private ProductParameterActivity target;

  private View viewHome;

  public ProductParameterActivity_ViewBinding(ProductParameterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductParameterActivity_ViewBinding(final ProductParameterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.home, "method 'onClick'");
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target also marks whether the bindings are live: it is cleared first, so any later unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewHome.setOnClickListener(null);
    viewHome = null;
  }
}
