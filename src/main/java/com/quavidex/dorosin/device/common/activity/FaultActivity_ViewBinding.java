/*
 * Connects the activity's home view to its onClick through a debouncing click listener, and
 * removes that link in unbind. The one-argument constructor binds against the window's decor view.
 * Calling unbind a second time throws IllegalStateException.
 */
package com.quavidex.dorosin.device.common.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class FaultActivity_ViewBinding implements Unbinder {
  private FaultActivity target;

  private View viewHome;

  public FaultActivity_ViewBinding(FaultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaultActivity_ViewBinding(final FaultActivity target, View source) {
    this.target = target;

    View view;
    // Fails if R.id.home is absent from source; the text names the bound method in that error.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewHome.setOnClickListener(null);
    viewHome = null;
  }
}
