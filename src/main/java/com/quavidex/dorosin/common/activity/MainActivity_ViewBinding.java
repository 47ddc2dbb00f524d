/*
 * Wires MainActivity's view fields to the views found by id under a root view, and clears them
 * again. The one-argument constructor uses the activity window's decor view as that root. Each
 * lookup throws if the id is missing or the view has another type. unbind nulls its own target
 * before the fields, so a second call throws.
 */
package com.quavidex.dorosin.common.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", NoScrollViewPager.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.rbDevice = Utils.findRequiredViewAsType(source, R.id.rb_device, "field 'rbDevice'", RadioButton.class);
    target.rbScene = Utils.findRequiredViewAsType(source, R.id.rb_scene, "field 'rbScene'", RadioButton.class);
    target.rbSetting = Utils.findRequiredViewAsType(source, R.id.rb_setting, "field 'rbSetting'", RadioButton.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mRadioGroup = null;
    target.rbDevice = null;
    target.rbScene = null;
    target.rbSetting = null;
  }
}
