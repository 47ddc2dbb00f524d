/*
 * Wires an ActionAdapter.ViewHolder to its row view. The constructor looks up six required child
 * views by id and stores them in the holder's fields. It then puts a debounced click listener on
 * the whole row that forwards to the holder's onClick, and loads the work-mode string array and
 * the device image typed array from resources. unbind may run only once after construction: it
 * nulls the six view fields and removes the row listener, while the two resource fields stay set
 * on the holder.
 */
package com.quavidex.dorosin.scene.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.dorosin.R;
import com.swipe.SwipeHorizontalMenuLayout;

public class ActionAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ActionAdapter.ViewHolder target;
    /**
     * Kept so unbind can detach the click listener from the same row view it was set on.
     */
    private View viewSource;

    @UiThread
    public ActionAdapter$ViewHolder_ViewBinding(final ActionAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imgAction = Utils.findRequiredViewAsType(source, R.id.img_action, "field 'imgAction'", ImageView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        target.tvActionContent = Utils.findRequiredViewAsType(source, R.id.tv_action_content, "field 'tvActionContent'", TextView.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.smContentView, "field 'mContentView'", LinearLayout.class);
        target.mMenuViewRight = Utils.findRequiredViewAsType(source, R.id.smMenuViewRight, "field 'mMenuViewRight'", RelativeLayout.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeHorizontalMenuLayout.class);
        viewSource = source;
        // Butter Knife's debouncing listener ignores a click that follows too soon after the one
        // before, so a quick double tap reaches target.onClick only once.
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mWorkMode = res.getStringArray(R.array.mode);
        target.mDeviceImgList = res.obtainTypedArray(R.array.device_img_list);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActionAdapter.ViewHolder target = this.target;
        // A second call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAction = null;
        target.tvAction = null;
        target.tvActionContent = null;
        target.mContentView = null;
        target.mMenuViewRight = null;
        target.mSwipeLayout = null;

        viewSource.setOnClickListener(null);
        viewSource = null;
    }
}
