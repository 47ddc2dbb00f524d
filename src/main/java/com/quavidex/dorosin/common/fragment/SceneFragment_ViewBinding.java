/*
 * Fills SceneFragment's rvManualScene and rvAutoScene from fragment_scene and sends taps on
 * add_scene to its onClick; unbind clears those fields and removes that listener.
 */
package com.quavidex.dorosin.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Binds SceneFragment's two scene lists and routes the add view's click to onClick.
 */
public class SceneFragment_ViewBinding implements Unbinder {
  private SceneFragment target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View addSceneView;

  @UiThread
  public SceneFragment_ViewBinding(final SceneFragment target, View source) {
    this.target = target;

    View view;
    target.rvManualScene = Utils.findRequiredViewAsType(source, R.id.rv_manual_scene, "field 'rvManualScene'", RecyclerView.class);
    target.rvAutoScene = Utils.findRequiredViewAsType(source, R.id.rv_auto_scene, "field 'rvAutoScene'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_scene, "method 'onClick'");
    addSceneView = view;
    // DebouncingOnClickListener drops clicks that come before the previous one has been handled,
    // so a fast double tap opens SceneActivity only once.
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
    SceneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvManualScene = null;
    target.rvAutoScene = null;

    addSceneView.setOnClickListener(null);
    addSceneView = null;
  }
}
