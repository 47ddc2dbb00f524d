/*
 * Looks up the title text, the two radio buttons and the cancel and confirm buttons, and stores
 * the first three in the fragment. Both buttons' clicks go to onViewClicked through debouncing
 * listeners. unbind nulls the fragment's fields and detaches the listeners, after which the
 * fragment must not touch them.
 */
package com.quavidex.dorosin.scene.dialog.action;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Binds the dialog's views and routes the clicks of its rows and buttons to onViewClicked, which
 * tells them apart by id.
 */
public class ActionSwitchDialogFragment_ViewBinding implements Unbinder {
  private ActionSwitchDialogFragment target;

  private View cancelView;

  private View sureView;

  public ActionSwitchDialogFragment_ViewBinding(final ActionSwitchDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'mTitle'", TextView.class);
    // The radio buttons get no listener here; their checked state is read only when confirm is
    // clicked.
    target.rbOn = Utils.findRequiredViewAsType(source, R.id.rb_on, "field 'rbOn'", RadioButton.class);
    target.rbOff = Utils.findRequiredViewAsType(source, R.id.rb_off, "field 'rbOff'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "method 'onViewClicked'");
    sureView = view;
    // The debouncing listener ignores a second tap until its reset runs on the main thread, so
    // confirm reports once per press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ActionSwitchDialogFragment target = this.target;
    // Throws on a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.rbOn = null;
    target.rbOff = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
