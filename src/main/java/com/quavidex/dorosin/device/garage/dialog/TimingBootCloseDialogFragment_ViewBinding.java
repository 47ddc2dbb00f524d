/*
 * Connects the dialog fragment to its inflated layout. The constructor looks up both pickers and
 * the title by ID and sends clicks on the cancel and sure views to onViewClicked, and unbind
 * reverses all of this once.
 */
package com.quavidex.dorosin.device.garage.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.widget.NumberPickerView;

public class TimingBootCloseDialogFragment_ViewBinding implements Unbinder {
  private TimingBootCloseDialogFragment target;

  /**
   * Holds the cancel view so unbind can remove its click listener; the next field does the same
   * for the sure view.
   */
  private View view2131755248;

  private View view2131755249;

  @UiThread
  public TimingBootCloseDialogFragment_ViewBinding(final TimingBootCloseDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.npHour = Utils.findRequiredViewAsType(source, R.id.numberpicker_hour, "field 'npHour'", NumberPickerView.class);
    target.npMinute = Utils.findRequiredViewAsType(source, R.id.numberpicker_minute, "field 'npMinute'", NumberPickerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view2131755248 = view;
    // ButterKnife's debouncing listener ignores further clicks until a reset posted to the main
    // thread has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "method 'onViewClicked'");
    view2131755249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimingBootCloseDialogFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.npHour = null;
    target.npMinute = null;
    target.tvTitle = null;

    view2131755248.setOnClickListener(null);
    view2131755248 = null;
    view2131755249.setOnClickListener(null);
    view2131755249 = null;
  }
}
