package com.quavidex.dorosin.scene.dialog.condition;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Binds the device list and routes the cancel click to onViewClicked.
 */
public class ConditionSeleDeviceDialogFragment_ViewBinding implements Unbinder {
  private ConditionSeleDeviceDialogFragment target;

  private View cancelView;

  public ConditionSeleDeviceDialogFragment_ViewBinding(final ConditionSeleDeviceDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mLvDevice = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'mLvDevice'", ListView.class);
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
    ConditionSeleDeviceDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvDevice = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
