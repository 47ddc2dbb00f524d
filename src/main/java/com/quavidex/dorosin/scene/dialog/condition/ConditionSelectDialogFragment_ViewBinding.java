/*
 * Finds the power-switch row and the cancel button and gives each a debouncing listener that
 * forwards to onViewClicked. Both views are kept so unbind can detach the listeners. The
 * fragment's own lookup of the row in onCreateView is separate from this.
 */
package com.quavidex.dorosin.scene.dialog.condition;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Routes the clicks of the dialog's rows and buttons to onViewClicked, which tells them apart by id.
 */
public class ConditionSelectDialogFragment_ViewBinding implements Unbinder {
  private ConditionSelectDialogFragment target;

  private View switchingMachineView;

  private View cancelView;

  public ConditionSelectDialogFragment_ViewBinding(final ConditionSelectDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws during bind if the layout lacks switching_machine, so the fragment's later
    // findViewById for the same id finds it.
    view = Utils.findRequiredView(source, R.id.switching_machine, "method 'onViewClicked'");
    switchingMachineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ConditionSelectDialogFragment target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    switchingMachineView.setOnClickListener(null);
    switchingMachineView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
