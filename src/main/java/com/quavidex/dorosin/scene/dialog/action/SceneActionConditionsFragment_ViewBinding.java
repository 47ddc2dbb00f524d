/*
 * Finds the any, all and cancel views and attaches a debouncing listener to each. The listener
 * forwards the clicked view to onViewClicked, where the id decides the reported value. The views
 * are kept here only for unbind; the fragment has no fields to fill.
 */
package com.quavidex.dorosin.scene.dialog.action;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Routes the clicks of the dialog's rows and buttons to onViewClicked, which tells them apart by id.
 */
public class SceneActionConditionsFragment_ViewBinding implements Unbinder {
  private SceneActionConditionsFragment target;

  private View anyView;

  private View allView;

  private View cancelView;

  public SceneActionConditionsFragment_ViewBinding(final SceneActionConditionsFragment target, View source) {
    this.target = target;

    View view;
    // If the layout lacks tv_any this throws during bind, naming onViewClicked in the message.
    view = Utils.findRequiredView(source, R.id.tv_any, "method 'onViewClicked'");
    anyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'onViewClicked'");
    allView = view;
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
  }

  @Override
  public void unbind() {
    SceneActionConditionsFragment target = this.target;
    // Throws on a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each listener drops the captured fragment reference along with it.
    anyView.setOnClickListener(null);
    anyView = null;
    allView.setOnClickListener(null);
    allView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
