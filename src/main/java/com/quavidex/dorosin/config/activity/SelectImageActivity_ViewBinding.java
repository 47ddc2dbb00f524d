/*
 * Binds the activity's views from its decor view and clears them again in unbind. findRequiredView
 * throws when an id is missing from the layout, so binding needs the content view to be set
 * already.
 */
package com.quavidex.dorosin.config.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Connects the icon grid of activity_select_image and routes home clicks to onClick. The icon
 * array is loaded here, so mDeviceImglist is usable only after binding.
 */
public class SelectImageActivity_ViewBinding implements Unbinder {
  private SelectImageActivity target;

  private View viewHome;

  public SelectImageActivity_ViewBinding(SelectImageActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  public SelectImageActivity_ViewBinding(final SelectImageActivity target, View source) {
    this.target = target;

    View view;
    target.mImageList = Utils.findRequiredViewAsType(source, R.id.rv_image_list, "field 'mImageList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.home, "method 'onClick'");
    viewHome = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap on home calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDeviceImglist = source.getContext().getResources().obtainTypedArray(R.array.device_img_list);
  }

  @Override
  public void unbind() {
    SelectImageActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageList = null;

    // Removing the listener drops the view's reference to the activity.
    viewHome.setOnClickListener(null);
    viewHome = null;
  }
}
