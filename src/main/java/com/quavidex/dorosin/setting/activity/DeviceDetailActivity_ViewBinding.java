/*
 * Connects DeviceDetailActivity to its layout. The constructor looks up each required view, stores
 * it in the activity's fields, routes every clickable view to the activity's onClick, and loads
 * the device image array. The one-argument constructor binds against the activity window's decor
 * view. unbind reverses the field and listener work once, and a second call throws
 * IllegalStateException.
 */
package com.quavidex.dorosin.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding has already been
   * released.
   */
  private DeviceDetailActivity target;

  /**
   * The view fields keep each clickable view so unbind can remove its listener.
   */
  private View view7f0902e2;

  private View view7f090211;

  private View view7f09010a;

  private View view7f09021b;

  private View view7f090210;

  private View view7f090079;

  private View view7f09020b;

  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field or method when the layout lacks
    // the id, so a layout change fails at bind time.
    target.tvDeviceEditName = Utils.findRequiredViewAsType(source, R.id.tv_device_edit_name, "field 'tvDeviceEditName'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    // tvPhone is both a field and a click source, so it is found once, cast, stored and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onClick'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view7f0902e2 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgDevice = Utils.findRequiredViewAsType(source, R.id.img_device, "field 'imgDevice'", ImageView.class);
    target.imgDeviceIcon = Utils.findRequiredViewAsType(source, R.id.img_device_icon, "field 'imgDeviceIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_device_share, "field 'rlDeviceShare' and method 'onClick'");
    target.rlDeviceShare = Utils.castView(view, R.id.rl_device_share, "field 'rlDeviceShare'", RelativeLayout.class);
    view7f090211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views from here on are only click sources and get no activity field.
    view = Utils.findRequiredView(source, R.id.home, "method 'onClick'");
    view7f09010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_list, "method 'onClick'");
    view7f09021b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device_name, "method 'onClick'");
    view7f090210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unbind, "method 'onClick'");
    view7f090079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_device_icon, "method 'onClick'");
    view7f09020b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Loaded after the views; its order decides what each mImageIndex value shows.
    target.mDeviceImglist = source.getContext().getResources().obtainTypedArray(R.array.device_img_list);
  }

  @Override
  public void unbind() {
    DeviceDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise clear listeners on views already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceEditName = null;
    target.tvDeviceName = null;
    target.tvDeviceId = null;
    target.tvPhone = null;
    target.imgDevice = null;
    target.imgDeviceIcon = null;
    target.rlDeviceShare = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view7f0902e2.setOnClickListener(null);
    view7f0902e2 = null;
    view7f090211.setOnClickListener(null);
    view7f090211 = null;
    view7f09010a.setOnClickListener(null);
    view7f09010a = null;
    view7f09021b.setOnClickListener(null);
    view7f09021b = null;
    view7f090210.setOnClickListener(null);
    view7f090210 = null;
    view7f090079.setOnClickListener(null);
    view7f090079 = null;
    view7f09020b.setOnClickListener(null);
    view7f09020b = null;
  }
}
