/*
 * Feeds a RecyclerView with the actions of a scene. sceneChange stores the scene's conditions and
 * passes the actions through iotIdList and then mergeMap. The result gives each device a single
 * row whose paramsBeanList holds every parameter set for that device, while other actions keep a
 * row each. onBindViewHolder builds a device row from the merged power, work-mode and humidity
 * values and writes them into the IotDevice that AliDeviceManager returns, or builds a
 * notification row from the custom message. Deletes from the swipe menu and device taps leave
 * through OnItemClickListener.
 */
package com.quavidex.dorosin.scene.adapter;

import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.scene.dialog.action.ActionSendSmsDialogFragment;
import com.quavidex.dorosin.scene.entity.SceneInfo;
import com.swipe.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ViewHolder> {
    /**
     * A FragmentActivity rather than a plain Context, because the notification row opens its
     * dialog through the support fragment manager and the row texts are read from it.
     */
    private FragmentActivity mContext;
    /**
     * One merged entry per list position, replaced as a whole on each sceneChange.
     */
    private List<SceneInfo.ActionsJsonBean> mActions = new ArrayList<>();
    /**
     * Scene conditions, read at bind time to decide whether the power text is cut from a device
     * row.
     */
    private List<SceneInfo.CaConditionsJsonBean> mCaConditionsJsonBeans = new ArrayList<>();
    /**
     * May be null: the delete path checks for that, but the device-tap listener calls it without a
     * check.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    ArrayList<String> iotIds = new ArrayList<>();

    public ActionAdapter(FragmentActivity context) {
        mContext = context;
    }


    /**
     * Collects each distinct non-empty iotId in first-seen order, skipping actions with no params.
     * Example: ids A, B, A and "" give [A, B].
     */
    public List<String> iotIdList(List<SceneInfo.ActionsJsonBean> actionsJsonBeans) {
        List<String> iotIds = new ArrayList<>();
        for (SceneInfo.ActionsJsonBean actionsJsonBean : actionsJsonBeans) {
            SceneInfo.ActionsJsonBean.ParamsBean params = actionsJsonBean.getParams();
            if (params == null) {
                continue;
            }
            String iotId = params.getIotId();
            if (TextUtils.isEmpty(iotId)) {
                continue;
            }
            if (!iotIds.contains(iotId)) {
                iotIds.add(iotId);
            }
        }
        return iotIds;
    }


    /**
     * Groups the actions of the same device into one entry; actions without a device are kept as they are.
     */
    public List<SceneInfo.ActionsJsonBean> mergeMap(List<SceneInfo.ActionsJsonBean> actionsJsonBeans, List<String> iotIds) {
        List<SceneInfo.ActionsJsonBean> merged = new ArrayList<>();
        HashMap<String, SceneInfo.ActionsJsonBean> map = new HashMap<>();
        for (SceneInfo.ActionsJsonBean actionsJsonBean : actionsJsonBeans) {
            SceneInfo.ActionsJsonBean.ParamsBean params = actionsJsonBean.getParams();
            // An action with null params is dropped completely and gets no row, device or not.
            if (params == null) {
                continue;
            }
            String iotId = params.getIotId();
            if (TextUtils.isEmpty(iotId)) {
                // Clearing both lists makes onBindViewHolder treat this action as a non-device
                // row, even if it carried merged lists before.
                actionsJsonBean.setParamsBeanList(null);
                actionsJsonBean.setActionsJsonBeans(null);
                merged.add(actionsJsonBean);
                continue;
            }
            boolean isIotId = false;
            // The first action seen for an id becomes the head and adds itself, so its own params
            // come first. Example: a1(A), b1(B), a2(A) give head a1 with params [a1, a2] and head
            // b1 with [b1].
            for (String id : iotIds) {
                if (id.equals(iotId)) {
                    SceneInfo.ActionsJsonBean head = map.get(id);
                    if (head == null) {
                        head = actionsJsonBean;
                    }
                    List<SceneInfo.ActionsJsonBean.ParamsBean> paramsBeanList = head.getParamsBeanList();
                    List<SceneInfo.ActionsJsonBean> actionsJsonBeanList = head.getActionsJsonBeans();
                    if (actionsJsonBeanList == null) {
                        actionsJsonBeanList = new ArrayList<>();
                    }
                    if (paramsBeanList == null) {
                        paramsBeanList = new ArrayList<>();
                    }
                    actionsJsonBeanList.add(actionsJsonBean);
                    head.setActionsJsonBeans(actionsJsonBeanList);
                    paramsBeanList.add(params);
                    head.setParamsBeanList(paramsBeanList);
                    map.put(id, head);
                    isIotId = true;
                }
            }
            // Reached only when the id is not in iotIds. With iotIdList's output every non-empty
            // id matches, so this holds only for other id lists.
            if (!isIotId) {
                actionsJsonBean.setParamsBeanList(null);
                actionsJsonBean.setActionsJsonBeans(null);
                merged.add(actionsJsonBean);
            }

        }
        // HashMap order: all device rows come after the non-device rows, in no fixed order among
        // themselves.
        for (Map.Entry<String, SceneInfo.ActionsJsonBean> entry : map.entrySet()) {
            merged.add(entry.getValue());
        }
        return merged;
    }


    /**
     * caConditionsJsonBeans must not be null, since addAll on null throws. A null action list
     * leaves the adapter empty but still clears and stores the conditions.
     */
    public void sceneChange(List<SceneInfo.ActionsJsonBean> actionsJsonBeans, List<SceneInfo.CaConditionsJsonBean> caConditionsJsonBeans) {
        mActions.clear();
        mCaConditionsJsonBeans.clear();
        mCaConditionsJsonBeans.addAll(caConditionsJsonBeans);
        if (actionsJsonBeans != null) {
            List<String> iotIds = iotIdList(actionsJsonBeans);
            mActions.addAll(mergeMap(actionsJsonBeans, iotIds));
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SceneInfo.ActionsJsonBean actionsJsonBean = mActions.get(position);
        // The delete button closes the swipe menu at once (duration 0) before reporting. The
        // position passed is the one captured when the row was bound.
        holder.mMenuViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mSwipeLayout.smoothCloseMenu(0);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemDelAction(actionsJsonBean, position);
                }
            }
        });

        // A recycled holder keeps the content click of the row it showed before; the rows that
        // take a click set their own below.
        holder.mContentView.setOnClickListener(null);
        // The content click was already cleared above, so a null entry never keeps a stale tap
        // handler.
        if (null == actionsJsonBean) return;
        List<SceneInfo.ActionsJsonBean.ParamsBean> paramsBeanList = actionsJsonBean.getParamsBeanList();
        SceneInfo.ActionsJsonBean.ParamsBean params = actionsJsonBean.getParams();
        // mergeMap drops actions with null params, so params is non-null for every row that
        // sceneChange built.
        SceneInfo.ActionsJsonBean.ParamsBean.CustomDataBean customData = params.getCustomData();
        // A non-empty paramsBeanList marks a merged device row. Every other row goes to the
        // notification branch below.
        if (paramsBeanList != null && paramsBeanList.size() > 0) {
            IotDevice device = null;
            String iotId = params.getIotId();
            // The fallback image, used when the device is unknown and the nickname carries no
            // index.
            int deviceImg = R.drawable.image_8;
            if (!TextUtils.isEmpty(iotId)) {
                device = AliDeviceManager.getInstance().getDeviceWithIotId(iotId);
                if (device != null) {
                    deviceImg = device.getDeviceIcon();
                } else {
                    // The nickname may carry the image index as "name@-index"
                    String deviceNickName = params.getDeviceNickName();
                    if (deviceNickName != null && !TextUtils.isEmpty(deviceNickName)) {
                        // "Kitchen@-2" splits into ["Kitchen", "2"] and takes entry 2 of
                        // device_img_list. The index is the last part, as a name may hold "@-".
                        // A non-numeric suffix makes Integer.valueOf throw NumberFormatException.
                        String[] s = deviceNickName.split("\\@-");
                        if (s.length > 1) {
                            deviceImg = holder.mDeviceImgList.getResourceId(Integer.valueOf(s[s.length - 1]), 0);
                        }
                    }
                }
            }
            // Slot 0 holds the power text, slot 1 the work-mode text and slot 2 the humidity text.
            // An unset slot stays null and is left out of the content.
            String[] infoSlots = new String[3];
            // Each parameter fills its own slot. If a property repeats, the last value wins.
            for (SceneInfo.ActionsJsonBean.ParamsBean bean : paramsBeanList) {
                if (bean == null) {
                    continue;
                }
                String propertyName = bean.getPropertyName();
                int property = bean.getPropertyValue();
                if ("PowerSwitch".equals(propertyName)) {
                    // A value of 1 shows the boot text; any other value shows shut down.
                    infoSlots[0] = mContext.getString(property == 1 ? R.string.boot : R.string.shut_down);
                    if (device != null) {
                        // These setters change the IotDevice object returned by
                        // getDeviceWithIotId, so the scene's values are on it once the row is
                        // bound.
                        device.setOpen(property);
                    }
                }
                if ("WorkMode".equals(propertyName)) {
                    // property is used directly as an index into the mode array. A value outside
                    // it throws ArrayIndexOutOfBoundsException.
                    infoSlots[1] = holder.mWorkMode[property];
                    if (device != null) {
                        device.setWorkMode(property);
                        // Copied into a local the listener can capture. Only a known device with a
                        // WorkMode parameter gets a content tap, which reports that device and its
                        // mode value.
                        IotDevice finalDevice = device;
                        holder.mContentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOnItemClickListener.onItemDeviceAction(finalDevice, property);
                            }
                        });
                    }
                }
                if ("TargetHumidity".equals(propertyName)) {
                    // Example: a value of 60 gives the humidity label followed by "60%".
                    infoSlots[2] = mContext.getString(R.string.humidity) + property + "%";
                    if (device != null) {
                        device.setTargetHumidity(property);
                    }
                }
            }
            // Display name order: the text before the last "@-" if present, else the known
            // device's nickname, else the raw nickname.
            String deviceNickName = params.getDeviceNickName();
            if (deviceNickName != null && !TextUtils.isEmpty(deviceNickName)) {
                String[] s = deviceNickName.split("\\@-");
                if (s.length > 1) {
                    // Cuts at the last "@-": "Kitchen@-2" shows "Kitchen" and "A@-B@-3" shows
                    // "A@-B".
                    String name = deviceNickName.substring(0, deviceNickName.lastIndexOf("@-"));
                    holder.tvAction.setText(name);
                } else {
                    if (device != null)
                        holder.tvAction.setText(device.getDeviceNickName());
                    else
                        holder.tvAction.setText(deviceNickName);
                }
            } else {
                if (device != null)
                    holder.tvAction.setText(device.getDeviceNickName());
                else
                    holder.tvAction.setText(deviceNickName);
            }
            holder.imgAction.setImageResource(deviceImg);
            List<String> infos = new ArrayList<>();
            // The humidity slot counts only when the work-mode text equals the manual string.
            // Example: power on, manual mode and 60 give three parts joined by a full-width comma;
            // with any other mode the humidity part is left out.
            for (int i = 0; i < (mContext.getString(R.string.manual).equals(infoSlots[1]) ? 3 : 2); i++) {
                if (infoSlots[i] != null) {
                    infos.add(infoSlots[i]);
                }
            }
            holder.tvActionContent.setText(TextUtils.join("，", infos));
            // A PowerSwitch condition on this same device cuts the power text and its comma from
            // the content, once however many such conditions there are.
            for (SceneInfo.CaConditionsJsonBean caConditionsJsonBean : mCaConditionsJsonBeans) {
                // With no known device this loop changes nothing. Each condition's getParams()
                // must be non-null when device is set.
                if (device != null && device.getIotId().equals(caConditionsJsonBean.getParams().getIotId())
                        && "PowerSwitch".equals(caConditionsJsonBean.getParams().getPropertyName())) {
                    if (!TextUtils.isEmpty(infoSlots[0])) {
                        String content = holder.tvActionContent.getText().toString();
                        // Math.min keeps substring in range when the power text is the whole
                        // content, leaving an empty string. Example: "P，M" with power text "P"
                        // becomes "M".
                        holder.tvActionContent.setText(content.substring(Math.min(content.length(), infoSlots[0].length() + 1)));
                    }
                    break;
                }
            }
        } else {
            // Only a non-empty custom message fills the row and gets a tap that opens the edit
            // dialog.
            if (params.getCustomData() != null) {
                String message = customData.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    holder.imgAction.setImageResource(R.drawable.information_ic);
                    holder.tvAction.setText(R.string.send_notification_to_phone);
                    holder.tvActionContent.setText(message);
                    holder.mContentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActionSendSmsDialogFragment dialogFragment = new ActionSendSmsDialogFragment();
                            // The message is set after show. On confirm, the edited text is
                            // written back into this action's custom data and every row is
                            // rebound, so the new text appears.
                            dialogFragment.show(mContext.getSupportFragmentManager(), "");
                            dialogFragment.setMessage(message);
                            dialogFragment.setOnConfirmInterface(new ActionSendSmsDialogFragment.OnConfirmOnClickListener() {
                                @Override
                                public void onConfirm(View v, String message) {
                                    customData.setMessage(message);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mActions.size();
    }

    /**
     * The binding class fills the view fields and loads mWorkMode and mDeviceImgList from
     * resources, once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAction;
        TextView tvAction;
        TextView tvActionContent;
        String[] mWorkMode;
        TypedArray mDeviceImgList;
        LinearLayout mContentView;
        RelativeLayout mMenuViewRight;
        SwipeHorizontalMenuLayout mSwipeLayout;

        /**
         * Target of the debounced listener on the whole row. It does nothing, so taps only act
         * through the content and menu listeners set in onBindViewHolder.
         */
        public void onClick(View v) {
        }

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Set through setOnItemClickListener. onItemDelAction gets the merged entry and its bind-time
     * position; onItemDeviceAction gets the device and its work-mode value.
     */
    public interface OnItemClickListener {
        void onItemDelAction(SceneInfo.ActionsJsonBean bean, int position);

        void onItemDeviceAction(IotDevice device, int propertyValue);
    }
}
