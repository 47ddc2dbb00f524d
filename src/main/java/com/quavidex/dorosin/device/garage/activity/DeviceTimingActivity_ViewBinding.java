/*
 * Connects a timing-screen activity to its inflated layout: it looks up each required view by id,
 * stores typed references in the activity's fields, and routes every clickable view to the
 * activity's single onClick(View) handler. The constructor must run after the layout is in place,
 * because any missing or wrongly typed view throws at once. References to the clickable views are
 * kept here so that unbind() can later detach their listeners and null every field it set, which
 * releases the activity. unbind() may be called only once per binding.
 */
package com.quavidex.dorosin.device.garage.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class DeviceTimingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind() treats null as "already unbound" and uses this to reject a
   * second call.
   */
  private DeviceTimingActivity target;

  /**
   * These hold the clickable views only so unbind() can remove their listeners; the last four have
   * no matching field on the activity at all.
   */
  private View tvOnlyOnceView;
  private View tvMonToFriView;
  private View tvSatSunView;
  private View tvEveryDayView;
  private View llTimingBootView;
  private View llTimingCloseView;
  private View homeView;
  private View llWeekTypeView;
  private View tvCloseClearView;
  private View tvBootClearView;

  public DeviceTimingActivity_ViewBinding(DeviceTimingActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceTimingActivity_ViewBinding(final DeviceTimingActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming the quoted field in its message, if the id is absent or
    // the view is not a TextView.
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'tvRepeat'", TextView.class);
    // The description string exists only for the exception message; it records that this view
    // fills a field and also gets a click listener.
    view = Utils.findRequiredView(source, R.id.tv_only_once, "field 'tvOnlyOnce' and method 'onClick'");
    target.tvOnlyOnce = Utils.castView(view, R.id.tv_only_once, "field 'tvOnlyOnce'", TextView.class);
    tvOnlyOnceView = view;
    // Butterknife's debouncing listener drops a further click until its posted re-enable runs, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound view calls the same handler, so onClick must tell them apart by v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mon_to_fri, "field 'tvMonToFri' and method 'onClick'");
    target.tvMonToFri = Utils.castView(view, R.id.tv_mon_to_fri, "field 'tvMonToFri'", TextView.class);
    tvMonToFriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sat_sun, "field 'tvSatSun' and method 'onClick'");
    target.tvSatSun = Utils.castView(view, R.id.tv_sat_sun, "field 'tvSatSun'", TextView.class);
    tvSatSunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_every_day, "field 'tvEveryDay' and method 'onClick'");
    target.tvEveryDay = Utils.castView(view, R.id.tv_every_day, "field 'tvEveryDay'", TextView.class);
    tvEveryDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvBootTime = Utils.findRequiredViewAsType(source, R.id.tv_boot_time, "field 'tvBootTime'", TextView.class);
    target.tvCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_close_time, "field 'tvCloseTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_timing_boot, "field 'llTimingBoot' and method 'onClick'");
    target.llTimingBoot = Utils.castView(view, R.id.ll_timing_boot, "field 'llTimingBoot'", LinearLayout.class);
    llTimingBootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_timing_close, "field 'llTimingClose' and method 'onClick'");
    target.llTimingClose = Utils.castView(view, R.id.ll_timing_close, "field 'llTimingClose'", LinearLayout.class);
    llTimingCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound for clicks only, so a missing R.id.home still throws even though no activity field is
    // set.
    view = Utils.findRequiredView(source, R.id.home, "method 'onClick'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_week_type, "method 'onClick'");
    llWeekTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close_clear, "method 'onClick'");
    tvCloseClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_boot_clear, "method 'onClick'");
    tvBootClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceTimingActivity target = this.target;
    // A second unbind(), or unbind() after clearing, fails here instead of calling methods on
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind() call hits the check above.
    this.target = null;

    target.tvRepeat = null;
    target.tvOnlyOnce = null;
    target.tvMonToFri = null;
    target.tvSatSun = null;
    target.tvEveryDay = null;
    target.tvBootTime = null;
    target.tvCloseTime = null;
    target.llTimingBoot = null;
    target.llTimingClose = null;

    // The anonymous listeners capture the final target, so they must be removed from the views or
    // the views keep the activity reachable.
    tvOnlyOnceView.setOnClickListener(null);
    tvOnlyOnceView = null;
    tvMonToFriView.setOnClickListener(null);
    tvMonToFriView = null;
    tvSatSunView.setOnClickListener(null);
    tvSatSunView = null;
    tvEveryDayView.setOnClickListener(null);
    tvEveryDayView = null;
    llTimingBootView.setOnClickListener(null);
    llTimingBootView = null;
    llTimingCloseView.setOnClickListener(null);
    llTimingCloseView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    llWeekTypeView.setOnClickListener(null);
    llWeekTypeView = null;
    tvCloseClearView.setOnClickListener(null);
    tvCloseClearView = null;
    tvBootClearView.setOnClickListener(null);
    tvBootClearView = null;
  }
}
