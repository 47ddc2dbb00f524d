/*
 * Fills SettingFragment's avatar, nickname and account views from fragment_setting and sends taps
 * on the ll_personal and rl_device_list rows to its onClick, which tells them apart by view id;
 * unbind undoes both.
 */
package com.quavidex.dorosin.common.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Binds the user views of fragment_setting and routes the personal information and device list
 * rows to SettingFragment's onClick. A missing id makes binding throw.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * The two row views are kept only so that unbind can take their listeners off again.
   */
  private View viewPersonal;

  private View viewDeviceList;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_personal, "method 'onClick'");
    viewPersonal = view;
    // Each row gets its own debouncing listener that calls the same onClick, and a second quick
    // tap that comes before the first is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device_list, "method 'onClick'");
    viewDeviceList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above; the row listeners are
    // removed as well, so no later tap calls into the fragment.
    this.target = null;

    target.imgAvatar = null;
    target.tvNickName = null;
    target.tvAccount = null;

    viewPersonal.setOnClickListener(null);
    viewPersonal = null;
    viewDeviceList.setOnClickListener(null);
    viewDeviceList = null;
  }
}
