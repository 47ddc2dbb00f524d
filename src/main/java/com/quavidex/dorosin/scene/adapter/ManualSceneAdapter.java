/*
 * Shows manual scenes as RecyclerView rows, each with the scene name, up to three device slots and
 * a mark when any action carries a message. sceneDataChange replaces the whole list and redraws
 * it. onBindViewHolder reads the scene's actions, collects distinct device ids through
 * getIotIdList, and looks up each of the first three in AliDeviceManager for an icon and nickname.
 * Each row's position is stored as a tag on its two clickable views, and the inner ViewHolder
 * reads it back to report row taps and execute taps through OnItemClickListener.
 */
package com.quavidex.dorosin.scene.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.scene.entity.SceneInfo;
import com.quavidex.dorosin.scene.entity.SceneListV2DTO;

import java.util.ArrayList;
import java.util.List;

public class ManualSceneAdapter extends RecyclerView.Adapter<ManualSceneAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The adapter's own list. sceneDataChange copies the given elements into it, so later changes
     * to the caller's list object do not alter the rows.
     */
    private List<SceneListV2DTO.SceneBean.ScenesBean> scenes = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called; ViewHolder.onClick checks it before each call,
     * so taps before then are ignored.
     */
    private OnItemClickListener mOnItemClickListener;


    public ManualSceneAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Replaces the rows rather than appending to them. A null argument throws from addAll after
     * the old rows have already been cleared.
     */
    public void sceneDataChange(List<SceneListV2DTO.SceneBean.ScenesBean> scenes) {
        this.scenes.clear();
        this.scenes.addAll(scenes);
        // All rows are redrawn, because no finer change information is tracked.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建 一个 view,并初始化 ViewHolder,然后将 view 返回给 ViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manual_scene, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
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

        // Stays empty when the scene has no info or no actions, so no device slot is shown.
        List<String> iotIdList = new ArrayList<>();

        if (scenes.get(position).getSceneInfo() != null) {
            if (scenes.get(position).getSceneInfo().getActionsJson() != null) {

                List<SceneInfo.ActionsJsonBean> actionList =
                        scenes.get(position).getSceneInfo().getActionsJson();

                iotIdList = getIotIdList(actionList);

                for (SceneInfo.ActionsJsonBean action : actionList) {
                    SceneInfo.ActionsJsonBean.ParamsBean.CustomDataBean customData = action.getParams().getCustomData();
                    // Actions with null custom data are skipped and leave the mark as it is.
                    if (customData != null) {
                        if (!TextUtils.isEmpty(customData.getMessage())) {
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

        // Slots fill in list order. With ids [a, b], slots 1 and 2 show a and b and slot 3 stays
        // hidden; with four or more ids only the first three appear. A device the manager cannot
        // find leaves its slot visible but with the blank icon and name set above.
        if (iotIdList.size() == 1) {
            holder.llDevice1.setVisibility(View.VISIBLE);
            IotDevice iotDevice = AliDeviceManager.getInstance()
                    .getDeviceWithIotId(iotIdList.get(0));
            if (iotDevice != null) {
                holder.image1.setImageResource(iotDevice.getDeviceIcon());
                holder.tvDeviceName1.setText(iotDevice.getDeviceNickName());
            }
        } else if (iotIdList.size() == 2) {
            holder.llDevice1.setVisibility(View.VISIBLE);
            holder.llDevice2.setVisibility(View.VISIBLE);
            IotDevice iotDevice1 = AliDeviceManager.getInstance()
                    .getDeviceWithIotId(iotIdList.get(0));
            IotDevice iotDevice2 = AliDeviceManager.getInstance()
                    .getDeviceWithIotId(iotIdList.get(1));

            if (iotDevice1 != null) {
                holder.image1.setImageResource(iotDevice1.getDeviceIcon());
                holder.tvDeviceName1.setText(iotDevice1.getDeviceNickName());
            }
            if (iotDevice2 != null) {
                holder.image2.setImageResource(iotDevice2.getDeviceIcon());
                holder.tvDeviceName2.setText(iotDevice2.getDeviceNickName());
            }

        } else if (iotIdList.size() >= 3) {
            holder.llDevice1.setVisibility(View.VISIBLE);
            holder.llDevice2.setVisibility(View.VISIBLE);
            holder.llDevice3.setVisibility(View.VISIBLE);
            IotDevice iotDevice1 = AliDeviceManager.getInstance()
                    .getDeviceWithIotId(iotIdList.get(0));
            IotDevice iotDevice2 = AliDeviceManager.getInstance()
                    .getDeviceWithIotId(iotIdList.get(1));
            IotDevice iotDevice3 = AliDeviceManager.getInstance()
                    .getDeviceWithIotId(iotIdList.get(2));

            if (iotDevice1 != null) {
                holder.image1.setImageResource(iotDevice1.getDeviceIcon());
                holder.tvDeviceName1.setText(iotDevice1.getDeviceNickName());
            }
            if (iotDevice2 != null) {
                holder.image2.setImageResource(iotDevice2.getDeviceIcon());
                holder.tvDeviceName2.setText(iotDevice2.getDeviceNickName());
            }
            if (iotDevice3 != null) {
                holder.image3.setImageResource(iotDevice3.getDeviceIcon());
                holder.tvDeviceName3.setText(iotDevice3.getDeviceNickName());
            }

        }

        // The tag carries the bind-time position to ViewHolder.onClick; it is reset on every bind
        // because recycled views keep their old tags.
        holder.tvExecute.setTag(position);
        holder.mLayItem.setTag(position);
        holder.tvSceneName.setText(scenes.get(position).getName());
    }

    /**
     * Collects the ids of the devices the actions target, in first-seen order, with duplicates and
     * empty ids dropped and actions with null params skipped. For example, ids [x, "", x, y] give
     * [x, y].
     */
    public List<String> getIotIdList(List<SceneInfo.ActionsJsonBean> actions) {
        List<String> iotIds = new ArrayList<>();
        for (SceneInfo.ActionsJsonBean action : actions) {
            SceneInfo.ActionsJsonBean.ParamsBean params = action.getParams();
            if (params != null) {
                String iotId = params.getIotId();
                if (!TextUtils.isEmpty(iotId)) {
                    if (!iotIds.contains(iotId)) {
                        iotIds.add(iotId);
                    }
                }
            }
        }
        return iotIds;
    }


    /**
     * Inflates a standalone icon-and-name view for one device, filled from AliDeviceManager.
     * Because it is inflated with no parent, the layout root's XML layout params are not applied.
     */
    private LinearLayout getLinearLayout(String iotId) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.item_marquee, null);

        ImageView imageView = view.findViewById(R.id.image);
        TextView textView = view.findViewById(R.id.tv_device_name);

        IotDevice iotDevice = AliDeviceManager.getInstance().getDeviceWithIotId(iotId);
        if (iotDevice != null) {
            imageView.setImageResource(iotDevice.getDeviceIcon());
            textView.setText(iotDevice.getDeviceNickName());
        }
        return view;
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

    /**
     * ButterKnife.bind fills these fields in the constructor through
     * ManualSceneAdapter$ViewHolder_ViewBinding, which assigns them directly, so they cannot be
     * private. As an inner class, the holder reaches the adapter's listener from onClick.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLayItem;
        TextView tvExecute;
        TextView tvSceneName;
        ImageView imgSendMsg;
        ImageView imgMode;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView tvDeviceName1;
        TextView tvDeviceName2;
        TextView tvDeviceName3;
        LinearLayout llDevice1;
        LinearLayout llDevice2;
        LinearLayout llDevice3;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Runs for taps on the row and on the execute label. The position comes from the tag set
         * in onBindViewHolder, so it is the position at the row's last bind; other ids fall
         * through the switch with no action.
         */
        public void onClick(View v) {
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.lay_item:
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                    break;
                case R.id.tv_execute:
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemExecute(position);
                    }
                    break;
            }
        }

    }

    /**
     * Row taps pass the tapped view and the position, execute taps only the position; both index
     * the list last given to sceneDataChange.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemExecute(int position);
    }
}
