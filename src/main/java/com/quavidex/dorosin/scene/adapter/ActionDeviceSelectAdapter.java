/*
 * Backs a list of devices to pick from, keyed by iotId. setDeviceData replaces the ids. getView
 * looks up each id through AliDeviceManager whenever the row is drawn, to get its icon and
 * nickname. setSelectPosition stores a chosen index for callers to read back with
 * getSelectPosition; the rows do not show the selection.
 */
package com.quavidex.dorosin.scene.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.utils.AliDeviceManager;

import java.util.ArrayList;
import java.util.List;

public class ActionDeviceSelectAdapter extends BaseAdapter {
    private final LayoutInflater mLayoutInflater;
    /**
     * -1 means no device has been chosen yet.
     */
    private int mSelectPosition = -1;
    private List<String> iotIds = new ArrayList<>();

    public ActionDeviceSelectAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }
    @Override
    public int getCount() {
        return iotIds != null ? iotIds.size() : 0 ;
    }

    @Override
    public Object getItem(int position) {
        return iotIds == null ? null : iotIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the root layout parameters of the item layout are not applied.
            convertView = mLayoutInflater.inflate(R.layout.item_action_device_select, null);
            holder = new ViewHolder(convertView);
            // The holder is kept in the view's tag, so a reused view skips the id lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String iotId = iotIds.get(position);
        IotDevice device = AliDeviceManager.getInstance().getDeviceWithIotId(iotId);
        // An id unknown to AliDeviceManager (a device removed since the list was set) shows an
        // empty row, not the device a reused view showed before.
        if (device == null) {
            holder.mDeviceIcon.setImageDrawable(null);
            holder.mDeviceName.setText("");
            return convertView;
        }
        holder.mDeviceIcon.setImageResource(device.getDeviceIcon());
        holder.mDeviceName.setText(device.getDeviceNickName());
        return convertView;
    }

    public void setSelectPosition(int position) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    public void setDeviceData(List<String> iotIds) {
        // A null list is ignored and the previous ids stay; an empty list clears the rows. The ids
        // are copied, so later changes to the caller's list do not change the rows.
        if (null == iotIds) {
            return;
        }
        this.iotIds.clear();
        this.iotIds.addAll(iotIds);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView mDeviceIcon;
        TextView mDeviceName;
        TypedArray mDeviceImglist;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
