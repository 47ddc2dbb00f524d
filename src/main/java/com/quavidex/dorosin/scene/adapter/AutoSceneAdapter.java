/*
 * Shows the scene list as rows, each with a name, an enable checkbox, a mode icon, a message mark
 * and up to three device slots. sceneDataChange replaces the adapter's list and rebinds every row.
 * onBindViewHolder first blanks the recycled holder, then derives distinct device ids from the
 * scene's actions through getIotIdList and fills the slots with icons and names from
 * AliDeviceManager. The checkbox reports its new state through onItemExecute. A row tap reaches
 * onItemClick through the ViewHolder, which reads the position back from the tag set at bind time.
 */
package com.quavidex.dorosin.scene.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.scene.entity.SceneInfo;
import com.quavidex.dorosin.scene.entity.SceneListV2DTO;

import java.util.ArrayList;
import java.util.List;

public class AutoSceneAdapter extends RecyclerView.Adapter<AutoSceneAdapter.ViewHolder> {
    /**
     * This listener is optional; both callbacks are skipped while it is null.
     */
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * The adapter owns this list. getItemCount and every bind index into it, and here it changes
     * only through sceneDataChange.
     */
    private List<SceneListV2DTO.SceneBean.ScenesBean> mScene1 = new ArrayList<>();


    public AutoSceneAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemExecute(int position, boolean enable);

        void onItemClick(View view, int position);
    }

    /**
     * Copies the given elements, so later edits to the caller's list are not shown until the next
     * call. A null list throws from addAll.
     */
    public void sceneDataChange(List<SceneListV2DTO.SceneBean.ScenesBean> data) {
        mScene1.clear();
        mScene1.addAll(data);

        notifyDataSetChanged();
    }

    @NonNull
    @SuppressLint("SetTextI18n")
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates against the parent so its layout params apply, but does not attach;
        // RecyclerView adds the view itself.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_auto_scene, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility", "CheckResult"})
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A recycled holder still shows the scene it showed before: the device slots and the
        // message mark start hidden and empty, and this scene fills them below.
        for (View view : new View[]{holder.llDevice1, holder.llDevice2, holder.llDevice3, holder.imgSendMsg}) {
            view.setVisibility(View.GONE);
        }
        for (TextView name : new TextView[]{holder.tvDeviceName1, holder.tvDeviceName2, holder.tvDeviceName3}) {
            name.setText("");
        }
        for (ImageView image : new ImageView[]{holder.image1, holder.image2, holder.image3}) {
            image.setImageDrawable(null);
        }
        // The list stays empty when the scene has no info or no actions, which leaves all three
        // device slots hidden from the reset above.
        List<String> list = new ArrayList<>();

        if (mScene1.get(position).getSceneInfo() != null) {
            if (mScene1.get(position).getSceneInfo().getActionsJson() != null) {
                List<SceneInfo.ActionsJsonBean> actionsJson = mScene1.get(position).getSceneInfo().getActionsJson();
                list = getIotIdList(actionsJson);
                // 判断是否需要提示
                for (SceneInfo.ActionsJsonBean action : actionsJson) {
                    // The mark shows as soon as any action carries a non-empty message. An action
                    // with custom data but no message hides it only until a later action shows it
                    // again, and actions without custom data leave it as it is.
                    SceneInfo.ActionsJsonBean.ParamsBean.CustomDataBean customData = action.getParams().getCustomData();
                    if (customData != null) {
                        String message = customData.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            holder.imgSendMsg.setVisibility(View.VISIBLE);
                            // one message is enough: a later action without one does not hide it
                            break;
                        } else {
                            holder.imgSendMsg.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        if (mScene1.get(position).getSceneInfo() != null) {
            List<SceneInfo.CaConditionsJsonBean> caConditionsJson = mScene1.get(position).getSceneInfo().getCaConditionsJson();
            // Each condition overwrites the icon, so the last condition in the list decides it: a
            // URI containing "timer" gives the timing icon, and anything else gives the device
            // icon.
            for (SceneInfo.CaConditionsJsonBean data : caConditionsJson) {
                if (data.getUri().contains("timer")) {
                    holder.imgMode.setImageResource(R.drawable.timing_ic);
                } else {
                    holder.imgMode.setImageResource(R.drawable.device_ic);
                }
            }
        }
        // Slots follow the count of distinct ids. One id fills slot 1, two fill slots 1 and 2, and
        // three or more fill all three from the first three ids, so with five ids only the first
        // three appear. A slot whose id AliDeviceManager does not know stays visible but blank
        // from the reset above.
        if (list.size() == 1) {
            holder.llDevice1.setVisibility(View.VISIBLE);
            IotDevice iotDevice1 = AliDeviceManager.getInstance().getDeviceWithIotId(list.get(0));
            if (iotDevice1 != null) {
                holder.image1.setImageResource(iotDevice1.getDeviceIcon());
                holder.tvDeviceName1.setText(iotDevice1.getDeviceNickName());
            }
        } else if (list.size() == 2) {
            holder.llDevice1.setVisibility(View.VISIBLE);
            holder.llDevice2.setVisibility(View.VISIBLE);
            IotDevice iotDevice1 = AliDeviceManager.getInstance().getDeviceWithIotId(list.get(0));
            IotDevice iotDevice2 = AliDeviceManager.getInstance().getDeviceWithIotId(list.get(1));

            if (iotDevice1 != null) {
                holder.image1.setImageResource(iotDevice1.getDeviceIcon());
                holder.tvDeviceName1.setText(iotDevice1.getDeviceNickName());
            }
            if (iotDevice2 != null) {
                if (!list.get(1).equals(list.get(0))) {
                    holder.image2.setImageResource(iotDevice2.getDeviceIcon());
                    holder.tvDeviceName2.setText(iotDevice2.getDeviceNickName());
                }
            }

        } else if (list.size() >= 3) {
            holder.llDevice1.setVisibility(View.VISIBLE);
            holder.llDevice2.setVisibility(View.VISIBLE);
            holder.llDevice3.setVisibility(View.VISIBLE);

            IotDevice iotDevice1 = AliDeviceManager.getInstance().getDeviceWithIotId(list.get(0));
            IotDevice iotDevice2 = AliDeviceManager.getInstance().getDeviceWithIotId(list.get(1));
            IotDevice iotDevice3 = AliDeviceManager.getInstance().getDeviceWithIotId(list.get(2));

            if (iotDevice1 != null) {
                holder.image1.setImageResource(iotDevice1.getDeviceIcon());
                holder.tvDeviceName1.setText(iotDevice1.getDeviceNickName());
            }
            if (iotDevice2 != null) {
                if (!list.get(1).equals(list.get(0))) {
                    holder.image2.setImageResource(iotDevice2.getDeviceIcon());
                    holder.tvDeviceName2.setText(iotDevice2.getDeviceNickName());
                }

            }
            if (iotDevice3 != null) {
                if (!list.get(2).equals(list.get(0))) {
                    if (!list.get(2).equals(list.get(1))) {
                        holder.image3.setImageResource(iotDevice3.getDeviceIcon());
                        holder.tvDeviceName3.setText(iotDevice3.getDeviceNickName());
                    }
                }
            }
        }


        // ViewHolder.onClick casts this tag back to the position, so it must be set on every bind
        // before the row can be tapped.
        holder.cbExecute.setTag(position);
        holder.mLayItem.setTag(position);
        // isChecked is read after the tap has toggled the box, so the callback gets the new state,
        // together with the position captured at this bind.
        holder.cbExecute.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemExecute(position, holder.cbExecute.isChecked());
            }
        });


        holder.tvSceneName.setText(mScene1.get(position).getName());
        // setChecked does not fire the click listener above, so restoring the stored state here
        // sends no onItemExecute.
        holder.cbExecute.setChecked(mScene1.get(position).isEnable());
    }

    /**
     * 获得设备的iotID
     *
     * @param actionsJson 获取到的执行信息
     * @return 获取到的设备的iotID
     */
    private List<String> getIotIdList(List<SceneInfo.ActionsJsonBean> actionsJson) {
        // Keeps each non-empty iotId once, in first-seen order, and skips actions without params.
        // For example, ids A, B, A and an empty one give [A, B].
        List<String> iotIds = new ArrayList<>();
        for (SceneInfo.ActionsJsonBean action : actionsJson) {
            SceneInfo.ActionsJsonBean.ParamsBean params = action.getParams();
            if (params == null) {
                continue;
            }
            String iotId = params.getIotId();
            if (!TextUtils.isEmpty(iotId)) {
                if (!iotIds.contains(iotId)) {
                    iotIds.add(iotId);
                }
            }
        }
        return iotIds;
    }

    /**
     * Builds an item_marquee view with the device's icon and nickname, or returns null when
     * AliDeviceManager has no device for iotId. The view is inflated without a parent, so the
     * root's layout params from XML are not applied.
     */
    private LinearLayout getLinearLayout(String iotId) {
        LinearLayout layout;
        ImageView image;
        TextView tvDeviceName;
        layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_marquee, null);
        image = layout.findViewById(R.id.image);
        tvDeviceName = layout.findViewById(R.id.tv_device_name);
        IotDevice iotDevice = AliDeviceManager.getInstance().getDeviceWithIotId(iotId);
        if (iotDevice != null) {
            image.setImageResource(iotDevice.getDeviceIcon());
            tvDeviceName.setText(iotDevice.getDeviceNickName());
            return layout;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mScene1.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id moves with its place in the list rather than staying
        // with the scene.
        return position;
    }

    /**
     * ButterKnife.bind in the constructor fills these fields, and that binding also hooks lay_item
     * taps to onClick below.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lay_item)
        LinearLayout mLayItem;
        @BindView(R.id.ll_device_1)
        LinearLayout llDevice1;
        @BindView(R.id.ll_device_2)
        LinearLayout llDevice2;
        @BindView(R.id.ll_device_3)
        LinearLayout llDevice3;
        @BindView(R.id.cb_execute)
        CheckBox cbExecute;
        @BindView(R.id.tv_scene_name)
        TextView tvSceneName;
        @BindView(R.id.img_send_msg)
        ImageView imgSendMsg;
        @BindView(R.id.img_mode)
        ImageView imgMode;
        @BindView(R.id.image_1)
        ImageView image1;
        @BindView(R.id.image_2)
        ImageView image2;
        @BindView(R.id.image_3)
        ImageView image3;
        @BindView(R.id.tv_device_name_1)
        TextView tvDeviceName1;
        @BindView(R.id.tv_device_name_2)
        TextView tvDeviceName2;
        @BindView(R.id.tv_device_name_3)
        TextView tvDeviceName3;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.lay_item)
        public void onClick(View view) {
            // The tag is the Integer set in onBindViewHolder; the cast unboxes it.
            int pos = (int) view.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, pos);
            }
        }
    }
}
