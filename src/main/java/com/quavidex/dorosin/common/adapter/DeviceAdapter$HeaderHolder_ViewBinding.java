/*
 * Binds the one header text view of a DeviceAdapter.HeaderHolder in its constructor. unbind nulls
 * that field and refuses a second call.
 */
package com.quavidex.dorosin.common.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class DeviceAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private DeviceAdapter.HeaderHolder target;

  public DeviceAdapter$HeaderHolder_ViewBinding(DeviceAdapter.HeaderHolder target, View source) {
    this.target = target;

    // Throws at bind time if the header layout has no tv_header TextView.
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
  }
}
