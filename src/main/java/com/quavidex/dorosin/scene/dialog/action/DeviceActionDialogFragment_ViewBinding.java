/*
 * Finds the device-function row, the notification row and the cancel button. Each gets a
 * debouncing listener that calls onViewClicked with the clicked view. The views are kept only so
 * unbind can detach those listeners; none is stored in the fragment.
 */
package com.quavidex.dorosin.scene.dialog.action;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Routes the clicks of the dialog's rows and buttons to onViewClicked, which tells them apart by id.
 */
public class DeviceActionDialogFragment_ViewBinding implements Unbinder {
  private DeviceActionDialogFragment target;

  private View deviceExecutionView;

  private View sendNotificationView;

  private View cancelView;

  public DeviceActionDialogFragment_ViewBinding(final DeviceActionDialogFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time with the quoted method name in the message, rather than
    // failing later on a click.
    view = Utils.findRequiredView(source, R.id.device_execution_function, "method 'onViewClicked'");
    deviceExecutionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_notification, "method 'onViewClicked'");
    sendNotificationView = view;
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
    DeviceActionDialogFragment target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching breaks the views' link to the fragment, which the anonymous listeners capture.
    deviceExecutionView.setOnClickListener(null);
    deviceExecutionView = null;
    sendNotificationView.setOnClickListener(null);
    sendNotificationView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
