/*
 * Wires the rename dialog's views once its layout is inflated. It stores the title and the text
 * field into the fragment, then gives cancel and sure one debouncing listener each; both call
 * onViewClicked, which tells the buttons apart by view id. unbind, run from the fragment's
 * onDestroy, clears the fields and listeners and throws if it runs a second time.
 */
package com.quavidex.dorosin.setting.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Assigns the title and the text field from dialog_device_name_edit and routes cancel and sure
 * clicks to onViewClicked.
 */
public class DeviceNameEditDialogFragment_ViewBinding implements Unbinder {
  private DeviceNameEditDialogFragment target;

  private View viewCancel;

  private View viewSure;

  public DeviceNameEditDialogFragment_ViewBinding(final DeviceNameEditDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'mTitle'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEditText'", EditText.class);
    // The description string names the method, so a missing cancel or sure view fails with a
    // message that points at onViewClicked.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "method 'onViewClicked'");
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceNameEditDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mEditText = null;

    // Detaching both listeners drops the anonymous classes' reference to the fragment.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
