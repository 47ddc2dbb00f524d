/*
 * Binds the row views of ManualSceneAdapter.ViewHolder to its fields and routes clicks on the row
 * and on its execute label to the holder's onClick. The constructor looks up each view by id under
 * the row's root and casts it to the field's type. The two clickable views are also kept here so
 * unbind can detach their listeners. unbind clears every holder field and both listeners, and may
 * run only once per binding.
 */
package com.quavidex.dorosin.scene.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class ManualSceneAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind call is detected.
   */
  private ManualSceneAdapter.ViewHolder target;

  /**
   * The row container, kept only so unbind can remove the listener set on it.
   */
  private View view7f09014b;

  private View view7f0902d6;

  public ManualSceneAdapter$ViewHolder_ViewBinding(final ManualSceneAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the row layout lacks this id; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.lay_item, "field 'mLayItem' and method 'onClick'");
    target.mLayItem = Utils.castView(view, R.id.lay_item, "field 'mLayItem'", LinearLayout.class);
    view7f09014b = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same onClick; the holder tells the two views apart by their id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_execute, "field 'tvExecute' and method 'onClick'");
    target.tvExecute = Utils.castView(view, R.id.tv_execute, "field 'tvExecute'", TextView.class);
    view7f0902d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views only need a lookup and a type check, with no listener.
    target.tvSceneName = Utils.findRequiredViewAsType(source, R.id.tv_scene_name, "field 'tvSceneName'", TextView.class);
    target.imgSendMsg = Utils.findRequiredViewAsType(source, R.id.img_send_msg, "field 'imgSendMsg'", ImageView.class);
    target.imgMode = Utils.findRequiredViewAsType(source, R.id.img_mode, "field 'imgMode'", ImageView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'image3'", ImageView.class);
    target.tvDeviceName1 = Utils.findRequiredViewAsType(source, R.id.tv_device_name_1, "field 'tvDeviceName1'", TextView.class);
    target.tvDeviceName2 = Utils.findRequiredViewAsType(source, R.id.tv_device_name_2, "field 'tvDeviceName2'", TextView.class);
    target.tvDeviceName3 = Utils.findRequiredViewAsType(source, R.id.tv_device_name_3, "field 'tvDeviceName3'", TextView.class);
    target.llDevice1 = Utils.findRequiredViewAsType(source, R.id.ll_device_1, "field 'llDevice1'", LinearLayout.class);
    target.llDevice2 = Utils.findRequiredViewAsType(source, R.id.ll_device_2, "field 'llDevice2'", LinearLayout.class);
    target.llDevice3 = Utils.findRequiredViewAsType(source, R.id.ll_device_3, "field 'llDevice3'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ManualSceneAdapter.ViewHolder target = this.target;
    // After the first call, target and the stored views are already null, so a repeated call stops
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayItem = null;
    target.tvExecute = null;
    target.tvSceneName = null;
    target.imgSendMsg = null;
    target.imgMode = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.tvDeviceName1 = null;
    target.tvDeviceName2 = null;
    target.tvDeviceName3 = null;
    target.llDevice1 = null;
    target.llDevice2 = null;
    target.llDevice3 = null;

    // Removing the listeners drops the anonymous classes' references to the holder, so the views
    // no longer reach it.
    view7f09014b.setOnClickListener(null);
    view7f09014b = null;
    view7f0902d6.setOnClickListener(null);
    view7f0902d6 = null;
  }
}
