/*
 * The constructor fills UserHolder's tvUserName and tvRemove from the row view and sends debounced
 * taps on tvRemove to UserHolder.onClick. unbind clears both fields and the listener. It throws on
 * a second call, because target is set to null the first time.
 */
package com.quavidex.dorosin.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Binds one row of item_share_user and routes taps on its remove view to onClick.
 */
public class AdministratorUserListActivity$UserHolder_ViewBinding implements Unbinder {
  private AdministratorUserListActivity.UserHolder target;

  private View viewRemove;

  public AdministratorUserListActivity$UserHolder_ViewBinding(final AdministratorUserListActivity.UserHolder target, View source) {
    this.target = target;

    View view;
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    // findRequiredView throws if the row layout lacks tv_remove; the message names both the field
    // and the click method that need it.
    view = Utils.findRequiredView(source, R.id.tv_remove, "field 'tvRemove' and method 'onClick'");
    target.tvRemove = Utils.castView(view, R.id.tv_remove, "field 'tvRemove'", TextView.class);
    viewRemove = view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so a
    // fast double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdministratorUserListActivity.UserHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvRemove = null;

    // Removing the listener cuts the link from the row view back to the holder through the
    // anonymous class.
    viewRemove.setOnClickListener(null);
    viewRemove = null;
  }
}
