/*
 * Sets DeviceFragment's list field from the given view in the constructor and clears it again in
 * unbind, which may run only once per binding.
 */
package com.quavidex.dorosin.common.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Binds the device list of fragment_device to DeviceFragment. A missing id makes binding throw.
 */
public class DeviceFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which is how a second unbind is detected.
   */
  private DeviceFragment target;

  public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceFragment target = this.target;
    // A repeated unbind throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
