/*
 * Binds DeviceListActivity to its layout: it finds the list and empty views, stores them in the
 * activity, and sends clicks on the home view to onClick. unbind clears those fields and the
 * listener once, and a second call throws IllegalStateException.
 */
package com.quavidex.dorosin.setting.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
  private DeviceListActivity target;

  /**
   * Kept so unbind can remove the home view's click listener.
   */
  private View view7f09010a;

  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
    this.target = target;

    View view;
    // These lookups throw when the layout lacks the id or the view has a different type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'mListView'", RecyclerView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.home, "method 'onClick'");
    view7f09010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceListActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.rlEmpty = null;

    view7f09010a.setOnClickListener(null);
    view7f09010a = null;
  }
}
