/*
 * Sets one device row holder's icon and name fields from the row view when the adapter's
 * ViewHolder calls ButterKnife.bind, and clears them again on unbind. Unlike the dialog bindings,
 * it attaches no click listener.
 */
package com.quavidex.dorosin.setting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Binds the icon and the name of one row of item_device_list. Unbind works only once.
 */
public class DeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceListAdapter.ViewHolder target;

  public DeviceListAdapter$ViewHolder_ViewBinding(DeviceListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has
    // another type. A layout change therefore fails at bind time instead of leaving a null field.
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDevice = null;
    target.tvDeviceName = null;
  }
}
