/*
 * Wires an AutoSceneAdapter.ViewHolder to its item layout. The constructor looks up fourteen views
 * by id into the holder's fields and makes a tap on lay_item call the holder's onClick. unbind
 * undoes both: it clears every field and detaches that listener. Each instance is built once for
 * one holder and may be unbound at most once.
 */
package com.quavidex.dorosin.scene.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class AutoSceneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AutoSceneAdapter.ViewHolder target;

  private View layItemView;

  @UiThread
  public AutoSceneAdapter$ViewHolder_ViewBinding(final AutoSceneAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when lay_item is missing from the layout, and
    // castView then checks that the view is a LinearLayout. The raw view is also kept in
    // layItemView, because unbind needs it after the holder's field has been cleared.
    view = Utils.findRequiredView(source, R.id.lay_item, "field 'mLayItem' and method 'onClick'");
    target.mLayItem = Utils.castView(view, R.id.lay_item, "field 'mLayItem'", LinearLayout.class);
    layItemView = view;
    // This is a debouncing listener, so rapid repeat taps on the row are dropped and onClick runs
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each remaining view is looked up and type-checked in one call. A missing id or a view of
    // another type throws here, at construction, rather than later at bind time.
    target.llDevice1 = Utils.findRequiredViewAsType(source, R.id.ll_device_1, "field 'llDevice1'", LinearLayout.class);
    target.llDevice2 = Utils.findRequiredViewAsType(source, R.id.ll_device_2, "field 'llDevice2'", LinearLayout.class);
    target.llDevice3 = Utils.findRequiredViewAsType(source, R.id.ll_device_3, "field 'llDevice3'", LinearLayout.class);
    target.cbExecute = Utils.findRequiredViewAsType(source, R.id.cb_execute, "field 'cbExecute'", CheckBox.class);
    target.tvSceneName = Utils.findRequiredViewAsType(source, R.id.tv_scene_name, "field 'tvSceneName'", TextView.class);
    target.imgSendMsg = Utils.findRequiredViewAsType(source, R.id.img_send_msg, "field 'imgSendMsg'", ImageView.class);
    target.imgMode = Utils.findRequiredViewAsType(source, R.id.img_mode, "field 'imgMode'", ImageView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'image3'", ImageView.class);
    target.tvDeviceName1 = Utils.findRequiredViewAsType(source, R.id.tv_device_name_1, "field 'tvDeviceName1'", TextView.class);
    target.tvDeviceName2 = Utils.findRequiredViewAsType(source, R.id.tv_device_name_2, "field 'tvDeviceName2'", TextView.class);
    target.tvDeviceName3 = Utils.findRequiredViewAsType(source, R.id.tv_device_name_3, "field 'tvDeviceName3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoSceneAdapter.ViewHolder target = this.target;
    // target is read and nulled before any field is touched, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayItem = null;
    target.llDevice1 = null;
    target.llDevice2 = null;
    target.llDevice3 = null;
    target.cbExecute = null;
    target.tvSceneName = null;
    target.imgSendMsg = null;
    target.imgMode = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.tvDeviceName1 = null;
    target.tvDeviceName2 = null;
    target.tvDeviceName3 = null;

    // The kept view is used here because target.mLayItem is already null at this point.
    layItemView.setOnClickListener(null);
    layItemView = null;
  }
}
