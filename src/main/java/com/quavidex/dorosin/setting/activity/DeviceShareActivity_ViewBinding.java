/*
 * Binds DeviceShareActivity's four view fields from a root view and sends clicks on R.id.home to
 * target.onClick through a debouncing listener that suppresses rapid repeat clicks. unbind
 * reverses all of it and may run only once.
 */
package com.quavidex.dorosin.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class DeviceShareActivity_ViewBinding implements Unbinder {
    private DeviceShareActivity target;

    /**
     * The home view is kept so unbind can remove the listener installed on it.
     */
    private View view2131296522;

    public DeviceShareActivity_ViewBinding(DeviceShareActivity target) {
        // Binds against the window's decor view, so the activity's layout must already be set;
        // each required lookup throws if its id is missing from the source.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceShareActivity_ViewBinding(final DeviceShareActivity target, View source) {
        this.target = target;

        View view;
        target.layShare = Utils.findRequiredViewAsType(source, R.id.lay_share, "field 'layShare'", LinearLayout.class);
        target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQRCode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.home, "method 'onClick'");
        view2131296522 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceShareActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layShare = null;
        target.img_avatar = null;
        target.tvName = null;
        target.ivQRCode = null;

        // Removing the listener means later home clicks no longer call into the cleared activity.
        view2131296522.setOnClickListener(null);
        view2131296522 = null;
    }
}
