/*
 * Wires SceneActivity's views. The constructor finds each view by ID, stores nine of them in the
 * activity's fields, and attaches a debounced listener to seven clickable views. All seven
 * listeners call the same onClick, which tells them apart by the view it receives. unbind nulls
 * those fields, detaches every listener, and can run only once.
 */
package com.quavidex.dorosin.scene.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;
import com.swipe.SwipeMenuRecyclerView;

public class SceneActivity_ViewBinding implements Unbinder {
  private SceneActivity target;

  private View view2131755685;

  private View view2131755690;

  private View view2131755300;

  private View view2131755301;

  private View view2131755692;

  private View view2131755678;

  private View view2131755684;

  @UiThread
  public SceneActivity_ViewBinding(SceneActivity target) {
    // The one-argument form searches the activity's whole window, so it works only after the
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneActivity_ViewBinding(final SceneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once when a listed ID is missing from the layout, so every
    // view here must exist in the activity's content.
    target.rvAction = Utils.findRequiredViewAsType(source, R.id.rv_action, "field 'rvAction'", SwipeMenuRecyclerView.class);
    target.rvCondition = Utils.findRequiredViewAsType(source, R.id.rv_condition, "field 'rvCondition'", SwipeMenuRecyclerView.class);
    target.mSceneName = Utils.findRequiredViewAsType(source, R.id.scene_name, "field 'mSceneName'", TextView.class);
    // The condition view is both a field and a click source. It is looked up once, cast to
    // TextView, and kept so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.condition, "field 'mCondition' and method 'onClick'");
    // castView throws with the given field description if the view under this ID is not a
    // TextView, so a layout mismatch fails at bind time.
    target.mCondition = Utils.castView(view, R.id.condition, "field 'mCondition'", TextView.class);
    view2131755685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAddNewCondition = Utils.findRequiredViewAsType(source, R.id.tv_add_new_condition, "field 'tvAddNewCondition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_new_condition, "field 'llAddCondition' and method 'onClick'");
    target.llAddCondition = Utils.castView(view, R.id.add_new_condition, "field 'llAddCondition'", LinearLayout.class);
    view2131755690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
    target.imgEnter = Utils.findRequiredViewAsType(source, R.id.img_enter, "field 'imgEnter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDelete' and method 'onClick'");
    target.mDelete = Utils.castView(view, R.id.tv_delete, "field 'mDelete'", TextView.class);
    view2131755678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The home, add_action_editing, condition_icon and scene_description views get only a click
    // listener; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.home, "method 'onClick'");
    view2131755300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_action_editing, "method 'onClick'");
    view2131755301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.condition_icon, "method 'onClick'");
    view2131755684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scene_description, "method 'onClick'");
    view2131755692 = view;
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
    // Reading target into a local before nulling the field lets the method still clear the
    // activity's fields after the binder is marked as cleared.
    SceneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAction = null;
    target.rvCondition = null;
    target.mSceneName = null;
    target.mCondition = null;
    target.tvAddNewCondition = null;
    target.llAddCondition = null;
    target.imgAdd = null;
    target.imgEnter = null;
    target.mDelete = null;

    // Listeners are removed before the view references are dropped, so the views no longer point
    // back to the activity through the anonymous listeners.
    view2131755685.setOnClickListener(null);
    view2131755685 = null;
    view2131755690.setOnClickListener(null);
    view2131755690 = null;
    view2131755678.setOnClickListener(null);
    view2131755678 = null;
    view2131755300.setOnClickListener(null);
    view2131755300 = null;
    view2131755301.setOnClickListener(null);
    view2131755301 = null;
    view2131755684.setOnClickListener(null);
    view2131755684 = null;
    view2131755692.setOnClickListener(null);
    view2131755692 = null;
  }
}
