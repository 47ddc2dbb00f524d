package com.quavidex.dorosin.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.utils.AliDeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the devices held by AliDeviceManager, each with its icon and nickname, in the manager's
 * order. A tapped row is reported with its device through OnItemClickListener.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {

    /**
     * Rebuilt only in deviceChanged, always followed by notifyDataSetChanged.
     */
    private List<String> iotIds = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(IotDevice device);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Reloads the ids from the manager; a null list keeps the current rows.
     */
    public void deviceChanged() {
        List<String> list = AliDeviceManager.getInstance().getIotIdList();
        if (list == null) {
            return;
        }
        iotIds.clear();
        iotIds.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String iotId = iotIds.get(position);
        // The tag is set first, so a recycled row always reports its own device.
        holder.itemView.setTag(iotId);
        IotDevice iotDevice = AliDeviceManager.getInstance().getDeviceWithIotId(iotId);
        if (null == iotDevice) {
            return;
        }
        holder.ivDevice.setImageResource(iotDevice.getDeviceIcon());
        holder.tvDeviceName.setText(iotDevice.getDeviceNickName());
    }

    @Override
    public int getItemCount() {
        return iotIds.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDevice;
        TextView tvDeviceName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The device is looked up at tap time, so a row of a device removed meanwhile reports
            // nothing.
            itemView.setOnClickListener(v -> {
                IotDevice device = AliDeviceManager.getInstance().getDeviceWithIotId((String) v.getTag());
                if (mOnItemClickListener != null && device != null) {
                    mOnItemClickListener.onItemClick(device);
                }
            });
        }
    }
}
