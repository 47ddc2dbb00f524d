/*
 * Binds the weekday dialog's layout to its fragment. It assigns the confirm text and seven
 * checkboxes to the fragment's fields and sends clicks on confirm, cancel and the seven day rows
 * to onViewClicked. The nine clickable views are held here so unbind can detach their listeners.
 * The fragment calls unbind from onDestroy; it may run once and nulls the fragment's fields.
 */
package com.quavidex.dorosin.scene.dialog.condition;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class TimingDialogFragment_ViewBinding implements Unbinder {
  private TimingDialogFragment target;

  private View sureView;

  private View cancelView;

  /**
   * The row views are separate from the checkboxes. The fragment switches on the row id and
   * toggles the checkbox paired with that row.
   */
  private View sundayRowView;

  private View mondayRowView;

  private View tuesdayRowView;

  private View wednesdayRowView;

  private View thursdayRowView;

  private View fridayRowView;

  private View saturdayRowView;

  public TimingDialogFragment_ViewBinding(final TimingDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the inflated layout. The text only names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.sure, "field 'mSure' and method 'onViewClicked'");
    target.mSure = Utils.castView(view, R.id.sure, "field 'mSure'", TextView.class);
    sureView = view;
    // The debouncing listener ignores clicks until the main thread re-enables it, so a fast double
    // tap cannot toggle a box twice or confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // No listener is attached to the checkboxes themselves. The fragment changes them only through
    // initData and row taps in onViewClicked.
    target.cbSunday = Utils.findRequiredViewAsType(source, R.id.cb_sunday, "field 'cbSunday'", CheckBox.class);
    target.cbMonday = Utils.findRequiredViewAsType(source, R.id.cb_monday, "field 'cbMonday'", CheckBox.class);
    target.cbTuesday = Utils.findRequiredViewAsType(source, R.id.cb_tuesday, "field 'cbTuesday'", CheckBox.class);
    target.cbWednesday = Utils.findRequiredViewAsType(source, R.id.cb_wednesday, "field 'cbWednesday'", CheckBox.class);
    target.cbThursday = Utils.findRequiredViewAsType(source, R.id.cb_thursday, "field 'cbThursday'", CheckBox.class);
    target.cbFriday = Utils.findRequiredViewAsType(source, R.id.cb_friday, "field 'cbFriday'", CheckBox.class);
    target.cbSaturday = Utils.findRequiredViewAsType(source, R.id.cb_saturday, "field 'cbSaturday'", CheckBox.class);
    // Cancel and the rows get no fragment field, so the handles kept here are the only way unbind
    // can reach them.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Each row id bound here must match a case in the fragment's switch; an id with no case would
    // be ignored there.
    view = Utils.findRequiredView(source, R.id.rl_sunday, "method 'onViewClicked'");
    sundayRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_monday, "method 'onViewClicked'");
    mondayRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tuesday, "method 'onViewClicked'");
    tuesdayRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wednesday, "method 'onViewClicked'");
    wednesdayRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_thursday, "method 'onViewClicked'");
    thursdayRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_friday, "method 'onViewClicked'");
    fridayRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_saturday, "method 'onViewClicked'");
    saturdayRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TimingDialogFragment target = this.target;
    // The fragment only checks that its Unbinder is not null, so a second call still reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes any later fragment access to these views fail fast instead of
    // touching a layout that has gone.
    target.mSure = null;
    target.cbSunday = null;
    target.cbMonday = null;
    target.cbTuesday = null;
    target.cbWednesday = null;
    target.cbThursday = null;
    target.cbFriday = null;
    target.cbSaturday = null;

    // Clearing each listener drops the anonymous class's hold on the fragment, and nulling the
    // handle releases the view itself.
    sureView.setOnClickListener(null);
    sureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    sundayRowView.setOnClickListener(null);
    sundayRowView = null;
    mondayRowView.setOnClickListener(null);
    mondayRowView = null;
    tuesdayRowView.setOnClickListener(null);
    tuesdayRowView = null;
    wednesdayRowView.setOnClickListener(null);
    wednesdayRowView = null;
    thursdayRowView.setOnClickListener(null);
    thursdayRowView = null;
    fridayRowView.setOnClickListener(null);
    fridayRowView = null;
    saturdayRowView.setOnClickListener(null);
    saturdayRowView = null;
  }
}
