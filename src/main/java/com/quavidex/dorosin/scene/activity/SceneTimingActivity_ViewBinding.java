/*
 * Wires SceneTimingActivity's views. The constructor binds the repeat label and both pickers into
 * the activity's package-private fields. It also attaches a debounced listener that calls onClick
 * to the home view, ll_week_type and the three preset views. unbind undoes all of this, once.
 */
package com.quavidex.dorosin.scene.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.widget.NumberPickerView;

public class SceneTimingActivity_ViewBinding implements Unbinder {
  private SceneTimingActivity target;

  private View view2131755300;

  private View view2131755303;

  private View view2131755705;

  private View view2131755706;

  private View view2131755707;

  @UiThread
  public SceneTimingActivity_ViewBinding(SceneTimingActivity target) {
    // Uses the window's decor view as the search root, so it must run after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneTimingActivity_ViewBinding(final SceneTimingActivity target, View source) {
    this.target = target;

    View view;
    // Bound views are required: a missing ID or a view of another type throws during binding, not
    // later when the activity first uses the field.
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'tvRepeat'", TextView.class);
    target.npHour = Utils.findRequiredViewAsType(source, R.id.numberpicker_hour, "field 'npHour'", NumberPickerView.class);
    target.npMinute = Utils.findRequiredViewAsType(source, R.id.numberpicker_minute, "field 'npMinute'", NumberPickerView.class);
    view = Utils.findRequiredView(source, R.id.home, "method 'onClick'");
    view2131755300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_week_type opens the week dialog in onClick; the three views after it set a preset label
    // and codes directly.
    view = Utils.findRequiredView(source, R.id.ll_week_type, "method 'onClick'");
    view2131755303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mon_to_fri, "method 'onClick'");
    view2131755705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sat_sun, "method 'onClick'");
    view2131755706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_every_day, "method 'onClick'");
    view2131755707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneTimingActivity target = this.target;
    // A second unbind throws, because target is cleared here on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRepeat = null;
    target.npHour = null;
    target.npMinute = null;

    // Each listener is removed before its reference is dropped, since the anonymous listener holds
    // the activity and would otherwise keep it reachable from the view.
    view2131755300.setOnClickListener(null);
    view2131755300 = null;
    view2131755303.setOnClickListener(null);
    view2131755303 = null;
    view2131755705.setOnClickListener(null);
    view2131755705 = null;
    view2131755706.setOnClickListener(null);
    view2131755706 = null;
    view2131755707.setOnClickListener(null);
    view2131755707 = null;
  }
}
