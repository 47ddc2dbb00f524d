/*
 * Connects a dialog fragment's inflated layout to that fragment. The constructor looks up each
 * required view in the source, stores four of them in the fragment's fields, and sends clicks from
 * five views to the fragment's single onViewClicked, which tells them apart by view id. Each
 * clickable view is also held here so unbind can later detach its listener. unbind must follow the
 * constructor and may run once; it clears both the fragment's fields and the held views.
 */
package com.quavidex.dorosin.scene.dialog.condition;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class DeviceConditionDialogFragment_ViewBinding implements Unbinder {
  private DeviceConditionDialogFragment target;

  private View sureView;

  private View manualTriggerView;

  private View cancelView;

  private View timedTriggerView;

  private View deviceTriggerView;

  public DeviceConditionDialogFragment_ViewBinding(final DeviceConditionDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description string only names
    // the field and the method in that error message.
    view = Utils.findRequiredView(source, R.id.sure, "field 'mSure' and method 'onViewClicked'");
    target.mSure = Utils.castView(view, R.id.sure, "field 'mSure'", TextView.class);
    sureView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap cannot run onViewClicked twice in the same moment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_manual_trigger, "field 'llManualTrigger' and method 'onViewClicked'");
    target.llManualTrigger = Utils.castView(view, R.id.ll_manual_trigger, "field 'llManualTrigger'", LinearLayout.class);
    manualTriggerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two views are only stored as fields and get no listener, so unbind only nulls the
    // fields and keeps no view handle for them.
    target.imgManual = Utils.findRequiredViewAsType(source, R.id.img_manual, "field 'imgManual'", ImageView.class);
    target.tvManual = Utils.findRequiredViewAsType(source, R.id.tv_manual, "field 'tvManual'", TextView.class);
    // The cancel, timed and device rows only get a listener. The fragment has no field for them,
    // so these handles are the only references used to detach them.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_timed_trigger, "method 'onViewClicked'");
    timedTriggerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_device_trigger, "method 'onViewClicked'");
    deviceTriggerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceConditionDialogFragment target = this.target;
    // The target is nulled before anything else is cleared, so a second call fails here instead of
    // touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSure = null;
    target.llManualTrigger = null;
    target.imgManual = null;
    target.tvManual = null;

    // Removing each listener drops the anonymous class's reference to the fragment, so the views
    // no longer keep the old fragment alive.
    sureView.setOnClickListener(null);
    sureView = null;
    manualTriggerView.setOnClickListener(null);
    manualTriggerView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    timedTriggerView.setOnClickListener(null);
    timedTriggerView = null;
    deviceTriggerView.setOnClickListener(null);
    deviceTriggerView = null;
  }
}
