/*
 * Connects a DeviceAdapter.DeviceHolder to the views of one inflated device row and to two
 * resource arrays. The constructor does every lookup at once. It sends taps on the row content and
 * on the swiped-out right menu to the holder's onClick through debouncing listeners. unbind
 * reverses this once: it nulls the view fields and detaches both listeners, and a second call
 * throws.
 */
package com.quavidex.dorosin.common.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.baselibrary.widget.SwitchView;
import com.quavidex.dorosin.R;
import com.swipe.SwipeHorizontalMenuLayout;

public class DeviceAdapter$DeviceHolder_ViewBinding implements Unbinder {
  private DeviceAdapter.DeviceHolder target;

  /**
   * Kept only so unbind can remove the click listener from this view later.
   */
  private View contentClickView;

  /**
   * Same role as contentClickView, for the right-hand swipe menu.
   */
  private View menuViewRightClickView;

  public DeviceAdapter$DeviceHolder_ViewBinding(final DeviceAdapter.DeviceHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is missing or has another type. The
    // quoted text names the field in that error.
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'tvDeviceStatus'", TextView.class);
    target.errorCaveat = Utils.findRequiredViewAsType(source, R.id.error_caveat_ic, "field 'errorCaveat'", ImageView.class);
    target.switchDevice = Utils.findRequiredViewAsType(source, R.id.switch_device, "field 'switchDevice'", SwitchView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeHorizontalMenuLayout.class);
    // Fetched as a plain View first because it serves both as the cast field and as the click
    // source. That is why the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.smContentView, "field 'mContentView' and method 'onClick'");
    target.mContentView = Utils.castView(view, R.id.smContentView, "field 'mContentView'", LinearLayout.class);
    contentClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives before its reset
    // runs on the main thread. A quick double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smMenuViewRight, "field 'mMenuViewRight' and method 'onClick'");
    target.mMenuViewRight = Utils.castView(view, R.id.smMenuViewRight, "field 'mMenuViewRight'", RelativeLayout.class);
    menuViewRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The work-state strings and device images come from the row's context. unbind does not touch
    // these two fields.
    Resources res = source.getContext().getResources();
    target.mDeviceWorkState = res.getStringArray(R.array.device_work_state);
    target.mDeviceImglist = res.obtainTypedArray(R.array.device_img_list);
  }

  @Override
  public void unbind() {
    DeviceAdapter.DeviceHolder target = this.target;
    // The nulled target marks the binder as used, so unbinding twice fails loudly and is never
    // silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDevice = null;
    target.tvDeviceName = null;
    target.tvDeviceType = null;
    target.tvDeviceStatus = null;
    target.errorCaveat = null;
    target.switchDevice = null;
    target.ivMore = null;
    target.mSwipeLayout = null;
    target.mContentView = null;
    target.mMenuViewRight = null;

    // Removing the listeners drops the anonymous classes, which hold the old target, from views
    // that may outlive the holder.
    contentClickView.setOnClickListener(null);
    contentClickView = null;
    menuViewRightClickView.setOnClickListener(null);
    menuViewRightClickView = null;
  }
}
