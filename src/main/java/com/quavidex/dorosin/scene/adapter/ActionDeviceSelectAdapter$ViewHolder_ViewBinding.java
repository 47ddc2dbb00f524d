/*
 * Wires an ActionDeviceSelectAdapter.ViewHolder to its row view: the icon and name views are
 * required lookups, and the device image typed array is read from resources. unbind may run only
 * once; it nulls the two view fields and leaves the typed array on the holder.
 */
package com.quavidex.dorosin.scene.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;

public class ActionDeviceSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ActionDeviceSelectAdapter.ViewHolder target;

    @UiThread
    public ActionDeviceSelectAdapter$ViewHolder_ViewBinding(ActionDeviceSelectAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'mDeviceIcon'", ImageView.class);
        target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mDeviceName'", TextView.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mDeviceImglist = res.obtainTypedArray(R.array.device_img_list);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActionDeviceSelectAdapter.ViewHolder target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDeviceIcon = null;
        target.mDeviceName = null;
    }
}
