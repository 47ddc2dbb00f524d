/*
 * Shows the devices known to AliDeviceManager as swipeable rows. deviceChanged copies the
 * manager's id list, counts owned and shared devices, sorts owned ones first and refreshes.
 * Binding looks up each id in the manager and sets the icon, name, online text, switch state and
 * work-state text. Row taps, swipe-menu deletes and switch toggles find their id in view tags set
 * during binding, then go to the OnItemClickListener. The owner and share counts also decide which
 * positions getItemViewType reports as header types.
 */
package com.quavidex.dorosin.common.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavidex.baselibrary.widget.SwitchView;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.common.utils.DeviceHelper;
import com.swipe.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType: a plain device row, the shared-group header or the
     * owned-group header.
     */
    private static final int TYPE_DEVICE = 0;
    private static final int TYPE_SHARE = 1;
    private static final int TYPE_OWNER = 2;

    /**
     * Device ids in display order, with owned devices first after deviceChanged.
     */
    private List<String> iotIds = new ArrayList<>();

    /**
     * Set together by checkHasOwnerOrShared and read by getItemViewType and getRealPosition. They
     * are stale until deviceChanged has run.
     */
    private boolean hasOwner = false;
    private boolean hasShare = false;
    private int ownerCount = 0;
    private int onlineColor;
    private int offlineColor;

    public DeviceAdapter(Context context) {
        onlineColor = context.getResources().getColor(R.color.device_online_color);
        offlineColor = context.getResources().getColor(R.color.device_offline_color);

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String iotId);

        void onItemDelAction(String iotId);

        void onSetDeviceSwitch(String iotId, String switchPropertyName, int value);
    }


    /**
     * A null list from the manager leaves the current rows and counters untouched. Otherwise the
     * ids are replaced, recounted and sorted before the refresh.
     */
    public void deviceChanged() {
        List<String> list = AliDeviceManager.getInstance().getIotIdList();
        if (list == null) {
            return;
        }
        iotIds.clear();
        iotIds.addAll(list);
        checkHasOwnerOrShared();
        sortByOwner();
        notifyDataSetChanged();
    }

    /**
     * Every id must resolve to a device, since the lookup result is dereferenced directly.
     * Example: owned A, shared B and owned C give hasOwner true, hasShare true and ownerCount 2.
     */
    private void checkHasOwnerOrShared() {
        hasOwner = false;
        hasShare = false;
        ownerCount = 0;
        for (String iotId : iotIds) {

            if (AliDeviceManager.getInstance().getDeviceWithIotId(iotId).isOwned()) {
                hasOwner = true;
                ownerCount++;
            } else {
                hasShare = true;
            }

        }

    }

    /**
     * Owned devices sort before shared ones, and devices of the same kind compare equal.
     * Collections.sort is stable, so [S1, O1, S2, O2] becomes [O1, O2, S1, S2] with each group
     * keeping the manager's order.
     */
    private void sortByOwner() {
        Collections.sort(iotIds, new Comparator<String>() {
            @Override
            public int compare(String iotId1, String iotId2) {
                boolean isOwned1 = AliDeviceManager.getInstance().getDeviceWithIotId(iotId1).isOwned();
                boolean isOwned2 = AliDeviceManager.getInstance().getDeviceWithIotId(iotId2).isOwned();
                if (isOwned1 && isOwned2) {
                    return 0;
                } else if (!isOwned1 && isOwned2) {
                    return 1;
                } else if (isOwned1 && !isOwned2) {
                    return -1;
                }
                return 0;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {

        // With owned and shared devices and ownerCount 2, position 0 is TYPE_OWNER, position 3 is
        // TYPE_SHARE and every other position is TYPE_DEVICE. With only shared devices, position 0
        // is TYPE_SHARE.
        if (position == 0 && hasOwner) {
            return TYPE_OWNER;
        } else if (position == 0 && hasShare) {
            return TYPE_SHARE;
        } else if (position == (ownerCount + 1) && hasOwner && hasShare) {
            return TYPE_SHARE;
        } else {
            return TYPE_DEVICE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type, the header types included, gets the item_device layout and a
        // DeviceHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_device, parent, false);
        return new DeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DeviceHolder deviceHolder = (DeviceHolder) holder;
        // The position indexes iotIds directly, one row per id.
        String iotId = iotIds.get(position);

        // Tags are set before the device lookup, so the click and switch handlers see this row's
        // id even when binding stops early.
        deviceHolder.mContentView.setTag(iotId);
        deviceHolder.mMenuViewRight.setTag(iotId);
        deviceHolder.switchDevice.setTag(iotId);

        IotDevice iotDevice = AliDeviceManager.getInstance().getDeviceWithIotId(iotId);
        if (null == iotDevice) {
            return;
        }
        String deviceName = iotDevice.getDeviceNickName();
        deviceHolder.ivDevice.setImageResource(iotDevice.getDeviceIcon());
        deviceHolder.tvDeviceName.setText(deviceName);
        // A reused holder may still show another row's fault; only an online supported device
        // sets these again below.
        deviceHolder.errorCaveat.setVisibility(View.INVISIBLE);
        deviceHolder.switchDevice.setAlpha(1f);
        deviceHolder.tvDeviceStatus.setText("");
        // Online devices with the matching product key get the online look and the work-state
        // text. Online devices with any other key, and all offline devices, get a disabled switch
        // and the offline label.
        if (iotDevice.isOnline()) {
        if (!"a1TD1Vkd6BI".equals(iotDevice.getProductKey())) {
            deviceHolder.switchDevice.setEnabled(false);
            deviceHolder.tvDeviceType.setText(R.string.device_offline);
            deviceHolder.tvDeviceType.setTextColor(offlineColor);
         } else {
                // A faulted device keeps its status text, but its switch is dimmed to 0.3 alpha
                // and disabled, and the caveat icon is shown.
                if (iotDevice.isError()) {
                    deviceHolder.switchDevice.setAlpha(0.3f);
                    deviceHolder.switchDevice.setEnabled(false);
                    deviceHolder.errorCaveat.setVisibility(View.VISIBLE);
                } else {
                    deviceHolder.errorCaveat.setVisibility(View.INVISIBLE);
                    deviceHolder.switchDevice.setAlpha(1f);
                    deviceHolder.switchDevice.setEnabled(true);
                }
                int workState = iotDevice.getWorkState();
                // workState indexes the device_work_state array, so it must lie from 0 to the
                // array length minus one, or this line throws.
                deviceHolder.tvDeviceStatus.setText(deviceHolder.mDeviceWorkState[workState]);

                deviceHolder.tvDeviceType.setText(R.string.device_online);
                deviceHolder.tvDeviceType.setTextColor(onlineColor);
        }
        } else {
            deviceHolder.switchDevice.setEnabled(false);
            deviceHolder.tvDeviceType.setText(R.string.device_offline);
            deviceHolder.tvDeviceType.setTextColor(offlineColor);
        }
    }

    @Override
    public int getItemCount() {
        // Header positions add no rows; the count is the number of ids alone.
        return iotIds.size();
    }

    /**
     * Maps a position that counts header rows to an index into iotIds. With both groups and
     * ownerCount 2, positions 1 and 2 map to 0 and 1, and positions 4 and 5 map to 2 and 3. With
     * only one group, one is subtracted.
     */
    private int getRealPosition(int position) {
        if (hasOwner && hasShare) {
            if (position < (ownerCount + 1)) {
                return position - 1;
            } else {
                return position - 2;
            }
        } else if (!hasOwner && !hasShare) {
            return position;
        } else {
            return position - 1;
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_header)
        TextView tvHeader;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Not static, so the holder can reach the adapter's mOnItemClickListener.
     */
    class DeviceHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_device)
        ImageView ivDevice;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_device_type)
        TextView tvDeviceType;
        @BindView(R.id.tv_device_status)
        TextView tvDeviceStatus;
        @BindView(R.id.error_caveat_ic)
        ImageView errorCaveat;
        @BindView(R.id.switch_device)
        SwitchView switchDevice;
        @BindView(R.id.iv_more)
        ImageView ivMore;

        @BindView(R.id.swipe_layout)
        SwipeHorizontalMenuLayout mSwipeLayout;
        @BindView(R.id.smContentView)
        LinearLayout mContentView;
        @BindView(R.id.smMenuViewRight)
        RelativeLayout mMenuViewRight;

        TypedArray mDeviceImglist;
        String[] mDeviceWorkState;

        DeviceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A toggle reports 1 for on and 0 for off, using the id stored in the switch's tag by
            // onBindViewHolder.
            switchDevice.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView view) {
                    setDeviceSwitch((String) view.getTag(), 1);
                }

                @Override
                public void toggleToOff(SwitchView view) {
                    setDeviceSwitch((String) view.getTag(), 0);
                }
            });
        }

        private void setDeviceSwitch(String iotId, int value) {
            // The switch property name depends on the device's product key. The device must still
            // be in the manager when the switch is toggled.
            String switchPropertyName = DeviceHelper.getSwitchPropertyName(AliDeviceManager.getInstance().getDeviceWithIotId(iotId).getProductKey());
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onSetDeviceSwitch(iotId, switchPropertyName, value);
            }
        }

        @OnClick({R.id.smContentView, R.id.smMenuViewRight})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.smContentView://点击事件
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick((String) v.getTag());
                    }
                    break;
                case R.id.smMenuViewRight://右边菜单删除
                    // The swiped menu is closed before the delete is reported, so the reused row
                    // does not stay open.
                    mSwipeLayout.smoothCloseMenu(0);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemDelAction((String) v.getTag());
                    }
                    break;
            }
        }
    }
}
