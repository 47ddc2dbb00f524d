/*
 * Looks up the message field and the cancel and confirm buttons, and stores the field in the
 * fragment. Both buttons' clicks go through debouncing listeners to onViewClicked, and unbind
 * reverses all of it.
 */
package com.quavidex.dorosin.scene.dialog.action;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Binds the dialog's views and routes the clicks of its rows and buttons to onViewClicked, which
 * tells them apart by id.
 */
public class ActionSendSmsDialogFragment_ViewBinding implements Unbinder {
  private ActionSendSmsDialogFragment target;

  private View cancelView;

  private View sureView;

  public ActionSendSmsDialogFragment_ViewBinding(final ActionSendSmsDialogFragment target, View source) {
    this.target = target;

    View view;
    // The field gets no listener; its text is read only when confirm is clicked.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEditText'", EditText.class);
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ActionSendSmsDialogFragment target = this.target;
    // A second unbind throws here, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;

    // Detaching the listeners releases the fragment reference held by the anonymous listeners.
    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
