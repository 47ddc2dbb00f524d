/*
 * The one-argument constructor binds against the activity's decor view. The two-argument
 * constructor fills mListView and tvEmpty and sends debounced clicks on the home view to the
 * activity's onClick. unbind nulls both fields and removes the listener, and it throws if called a
 * second time.
 */
package com.quavidex.dorosin.setting.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

/**
 * Connects the user list and its empty text in activity_administrator_user_list and routes home
 * clicks to onClick. A missing id makes binding throw.
 */
public class AdministratorUserListActivity_ViewBinding implements Unbinder {
  private AdministratorUserListActivity target;

  private View viewHome;

  public AdministratorUserListActivity_ViewBinding(AdministratorUserListActivity target) {
    // The decor view covers the whole window, so the home view is found even if it sits outside
    // the content layout. The content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AdministratorUserListActivity_ViewBinding(final AdministratorUserListActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_user_list, "field 'mListView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home, "method 'onClick'");
    viewHome = view;
    // Debouncing drops a repeat click that arrives before the first is handled, so a fast double
    // tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdministratorUserListActivity target = this.target;
    // target is nulled on the first call, so this check makes a second unbind fail instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.tvEmpty = null;

    viewHome.setOnClickListener(null);
    viewHome = null;
  }
}
