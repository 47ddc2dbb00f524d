/*
 * Wires a ConditionAdapter.ViewHolder to its item layout. The constructor looks up eight views by
 * id into the holder's fields, hooks a click on the root item view to the holder's onClick, and
 * loads the device_img_list typed array for icon lookups. unbind clears the eight view fields and
 * removes the root listener, and may run only once.
 */
package com.quavidex.dorosin.scene.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;
import com.swipe.SwipeHorizontalMenuLayout;

public class ConditionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConditionAdapter.ViewHolder target;

  private View viewSource;

  @UiThread
  public ConditionAdapter$ViewHolder_ViewBinding(final ConditionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted text names the field in that error.
    target.imgCondition = Utils.findRequiredViewAsType(source, R.id.img_condition, "field 'imgCondition'", ImageView.class);
    target.imgEnter = Utils.findRequiredViewAsType(source, R.id.img_enter, "field 'imgEnter'", ImageView.class);
    target.imgConditionTrigger = Utils.findRequiredViewAsType(source, R.id.img_condition_trigger, "field 'imgConditionTrigger'", ImageView.class);
    target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tvCondition'", TextView.class);
    target.tvConditionContent = Utils.findRequiredViewAsType(source, R.id.tv_condition_content, "field 'tvConditionContent'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.smContentView, "field 'mContentView'", LinearLayout.class);
    target.mMenuViewRight = Utils.findRequiredViewAsType(source, R.id.smMenuViewRight, "field 'mMenuViewRight'", RelativeLayout.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeHorizontalMenuLayout.class);
    // The click goes on source itself rather than on a child found by id. Taps that no child with
    // its own listener consumes therefore reach onClick, and the debouncing listener drops rapid
    // repeats.
    view = source;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Context context = source.getContext();
    // The array is resolved from the item's resources once per holder. onBindViewHolder later
    // reads device icons from it by index.
    target.mDeviceImgList = context.getResources().obtainTypedArray(R.array.device_img_list);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConditionAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCondition = null;
    target.imgEnter = null;
    target.imgConditionTrigger = null;
    target.tvCondition = null;
    target.tvConditionContent = null;
    target.mContentView = null;
    target.mMenuViewRight = null;
    target.mSwipeLayout = null;

    // Removes the root listener so the item view no longer routes taps to the holder.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
