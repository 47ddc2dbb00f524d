/*
 * Binds PersonalInformationsActivity's three view fields from a root view. It also wires five
 * views (home, ll_avatar, ll_nick_name, btn_logout and btn_unregist) to the single target.onClick,
 * so that method must tell them apart by view id. Each listener is a debouncing listener that
 * suppresses rapid repeat clicks. Every clicked view is kept in its own field so unbind can remove
 * its listener later.
 */
package com.quavidex.dorosin.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class PersonalInformationsActivity_ViewBinding implements Unbinder {
    private PersonalInformationsActivity target;

    /**
     * view2131296522 and the four fields below each hold one click view, in the order they are
     * wired in the constructor, so unbind can detach every listener.
     */
    private View view2131296522;

    private View view2131296619;

    private View view2131296632;

    private View view2131296366;

    private View view2131296378;


    public PersonalInformationsActivity_ViewBinding(PersonalInformationsActivity target) {
        // Binds against the window's decor view, so the layout must already be inflated when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public PersonalInformationsActivity_ViewBinding(final PersonalInformationsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is absent from the source, so a layout missing any
        // of these eight views fails at binding time.
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
        // The same local variable is reused for each of the five click views; the matching field
        // keeps each one for unbind.
        view = Utils.findRequiredView(source, R.id.home, "method 'onClick'");
        view2131296522 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_avatar, "method 'onClick'");
        view2131296619 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_nick_name, "method 'onClick'");
        view2131296632 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
        view2131296366 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_unregist, "method 'onClick'");
        view2131296378 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Must run exactly once, because a second call finds target null and throws. It clears the
     * three view fields and every listener, so later clicks no longer reach the activity.
     */
    @Override
    public void unbind() {
        PersonalInformationsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAccount = null;
        target.tvNickName = null;
        target.imgAvatar = null;

        view2131296522.setOnClickListener(null);
        view2131296522 = null;
        view2131296619.setOnClickListener(null);
        view2131296619 = null;
        view2131296632.setOnClickListener(null);
        view2131296632 = null;
        view2131296366.setOnClickListener(null);
        view2131296366 = null;
        view2131296378.setOnClickListener(null);
        view2131296378 = null;
    }
}
