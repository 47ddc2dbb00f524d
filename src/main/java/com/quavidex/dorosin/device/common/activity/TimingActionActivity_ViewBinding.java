/*
 * Fills the activity's two check box fields and routes clicks on the home, open and close views to
 * its onClick through debouncing listeners. unbind nulls those fields, removes the listeners, and
 * throws if called a second time. The one-argument constructor binds against the window's decor
 * view.
 */
package com.quavidex.dorosin.device.common.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class TimingActionActivity_ViewBinding implements Unbinder {
  private TimingActionActivity target;

  private View viewHome;

  private View viewLayOpen;

  private View viewLayClose;

  public TimingActionActivity_ViewBinding(TimingActionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TimingActionActivity_ViewBinding(final TimingActionActivity target, View source) {
    this.target = target;

    View view;
    // Fails unless the view exists and is a CheckBox; the quoted text names the field in that
    // error.
    target.cbOpen = Utils.findRequiredViewAsType(source, R.id.cb_open, "field 'cbOpen'", CheckBox.class);
    target.cbClose = Utils.findRequiredViewAsType(source, R.id.cb_close, "field 'cbClose'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.home, "method 'onClick'");
    viewHome = view;
    // All three listeners forward to the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_open, "method 'onClick'");
    viewLayOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_close, "method 'onClick'");
    viewLayClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local variable so the field can be cleared before the check box fields are
    // nulled through the local.
    TimingActionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbOpen = null;
    target.cbClose = null;

    // Each listener holds the activity, so removing it stops these views from keeping the activity
    // after unbinding.
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewLayOpen.setOnClickListener(null);
    viewLayOpen = null;
    viewLayClose.setOnClickListener(null);
    viewLayClose = null;
  }
}
