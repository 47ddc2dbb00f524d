/*
 * Looks up the five clickable views of the action-select layout by id and keeps the humidity and
 * power rows in the fragment's fields. Each of the five gets a debouncing listener that forwards
 * the clicked view to onViewClicked. Every view is also held here so unbind can detach its
 * listener, after which unbind nulls the fragment's fields and its own references.
 */
package com.quavidex.dorosin.scene.dialog.action;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Binds the dialog's views and routes the clicks of its rows and buttons to onViewClicked, which
 * tells them apart by id.
 */
public class ActionSelectDialogFragment_ViewBinding implements Unbinder {
  private ActionSelectDialogFragment target;

  private View switchingMachineView;

  private View modeSelectionView;

  private View humiditySettingView;

  private View cancelView;

  private View sureView;

  public ActionSelectDialogFragment_ViewBinding(final ActionSelectDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and its message names the field
    // and method. A layout change that drops a row therefore fails at bind time.
    view = Utils.findRequiredView(source, R.id.humidity_setting, "field 'mHumiditySetting' and method 'onViewClicked'");
    target.mHumiditySetting = Utils.castView(view, R.id.humidity_setting, "field 'mHumiditySetting'", LinearLayout.class);
    humiditySettingView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its reset, posted to the main
    // thread, has run. A quick double tap therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switching_machine, "field 'mSwitchingMachine' and method 'onViewClicked'");
    target.mSwitchingMachine = Utils.castView(view, R.id.switching_machine, "field 'mSwitchingMachine'", LinearLayout.class);
    switchingMachineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // mode_selection gets a listener but no field, so the fragment never greys it. Its click
    // reaches the callback whenever the layout leaves it enabled.
    view = Utils.findRequiredView(source, R.id.mode_selection, "method 'onViewClicked'");
    modeSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "method 'onViewClicked'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ActionSelectDialogFragment target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHumiditySetting = null;
    target.mSwitchingMachine = null;

    // Detaching the listeners drops the views' hold on the fragment, which each anonymous listener
    // captures.
    switchingMachineView.setOnClickListener(null);
    switchingMachineView = null;
    modeSelectionView.setOnClickListener(null);
    modeSelectionView = null;
    humiditySettingView.setOnClickListener(null);
    humiditySettingView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
