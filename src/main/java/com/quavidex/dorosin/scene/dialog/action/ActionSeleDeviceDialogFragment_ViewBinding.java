/*
 * Looks up the device list and the cancel button in the inflated view, stores the list in the
 * fragment, and sends cancel clicks through a debouncing listener to onViewClicked. unbind clears
 * the field and the listener, so that neither the view nor the listener keeps the fragment alive.
 */
package com.quavidex.dorosin.scene.dialog.action;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Binds the device list and routes the cancel click to onViewClicked.
 */
public class ActionSeleDeviceDialogFragment_ViewBinding implements Unbinder {
  private ActionSeleDeviceDialogFragment target;

  private View cancelView;

  public ActionSeleDeviceDialogFragment_ViewBinding(final ActionSeleDeviceDialogFragment target, View source) {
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
    ActionSeleDeviceDialogFragment target = this.target;
    // target doubles as the bound flag: the first unbind nulls it, so a second call throws instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvDevice = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
