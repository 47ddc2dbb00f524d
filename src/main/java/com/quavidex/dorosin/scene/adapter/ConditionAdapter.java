/*
 * Lists a scene's trigger conditions as swipeable rows, each turned into an icon, a title and
 * readable detail text. sceneChange replaces the list and sets the group, which onBindViewHolder
 * checks first. In group "0" every row is a manual trigger. Otherwise a row whose URI contains
 * "timer" decodes its cron into a time and weekdays through addZero and parseDayStr, and any other
 * row shows as a device trigger with an icon and a power state. Tapping a row opens the timing
 * screen or a switch dialog, whose confirm rewrites the condition and reports it through
 * onItemClick; the swipe menu reports onItemDelAction.
 */
package com.quavidex.dorosin.scene.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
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

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.scene.activity.SceneTimingActivity;
import com.quavidex.dorosin.scene.dialog.action.ActionSwitchDialogFragment;
import com.quavidex.dorosin.scene.entity.Condition;
import com.quavidex.dorosin.scene.entity.SceneInfo;
import com.swipe.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class ConditionAdapter extends RecyclerView.Adapter<ConditionAdapter.ViewHolder> {

    /**
     * parseDayStr compares these whole strings. "2,3,4,5,6" maps to the weekday text, but
     * "3,2,4,5,6" or "7,1" falls through to the per-day list.
     */
    private static final String WEEK_0_6 = "1,2,3,4,5,6,7";
    private static final String WEEK_1_5 = "2,3,4,5,6";
    private static final String WEEK_17 = "1,7";
    /**
     * A lone "?" in the week field reads as a one-time timer, the same as an empty field.
     */
    private static final String WEEK_0 = "?";
    private List<SceneInfo.CaConditionsJsonBean> mConditionsBeans = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private FragmentActivity mContext;
    /**
     * Group of the shown scene, set by sceneChange. It must be non-null once rows exist, since
     * every bind calls equals on it.
     */
    private String mGroupId;
    /**
     * Checked on each bind, where "0" turns swipe off. It starts at "1", so swipe stays on until
     * setSelectGroupId("0") is called.
     */
    private String mSelectGroupId = "1";

    public ConditionAdapter(FragmentActivity context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SceneInfo.CaConditionsJsonBean.ParamsBean paramsBean);

        void onItemDelAction(int position);
    }

    /**
     * Copies the given conditions into the adapter's own list. notifyDataSetChanged then rebinds
     * every row, which also refreshes the positions captured by the click listeners.
     */
    public void sceneChange(List<SceneInfo.CaConditionsJsonBean> data, String group) {
        mGroupId = group;
        mConditionsBeans.clear();
        mConditionsBeans.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @SuppressLint("SetTextI18n")
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates against the parent so its layout params apply, without attaching.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_condition, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Swipe is only ever switched off here. A later setSelectGroupId affects rows as they are
        // bound again.
        if (mSelectGroupId.equals("0")) {
            holder.mSwipeLayout.setDragEnable(false);
            holder.mSwipeLayout.setSwipeEnable(false);
        }

        // Closes the menu, then reports the position captured at this bind for deletion.
        holder.mMenuViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mSwipeLayout.smoothCloseMenu(0);
                // 点击左滑菜单后回调删除
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemDelAction(position);
                }
            }

        });
        SceneInfo.CaConditionsJsonBean caConditionsJsonBean = mConditionsBeans.get(position);
        SceneInfo.CaConditionsJsonBean.ParamsBean paramsBean = caConditionsJsonBean.getParams();
        // A recycled holder keeps the trigger icon, content and click of the row it showed
        // before; each kind of row sets its own below.
        holder.imgConditionTrigger.setImageResource(0);
        holder.tvConditionContent.setText("");
        holder.mContentView.setOnClickListener(null);
        if (caConditionsJsonBean != null) {
            // The group check comes before the URI check, so in group "0" even a timer condition
            // shows as manual, with no content and no click.
            if (mGroupId.equals("0")) {
                holder.imgCondition.setImageResource(R.drawable.manual_ic);
                holder.imgEnter.setVisibility(View.GONE);
                holder.tvCondition.setText(mContext.getResources().getString(R.string.manual_trigger));
                holder.imgConditionTrigger.setImageResource(0);
                holder.tvConditionContent.setText("");
            } else if (caConditionsJsonBean.getUri().contains("timer")) {
                holder.imgCondition.setImageResource(R.drawable.timing_ic);
                holder.imgEnter.setVisibility(View.VISIBLE);
                holder.tvCondition.setText(mContext.getResources().getString(R.string.timed_trigger));
                String[] split;
                // Without params, the timer row keeps the cleared content and has no click.
                if (paramsBean != null) {
                    String cron = paramsBean.getCron();
                    // Splits the cron on single whitespace characters and reads field 1 as the
                    // minute, field 2 as the hour and field 5 as the week. For example, "0 30 8 ?
                    // * 2,3,4,5,6" gives "08:30" plus the weekday text. Fewer than six fields
                    // throws ArrayIndexOutOfBoundsException, and a non-numeric hour or minute
                    // throws NumberFormatException.
                    split = cron.split("\\s");
                    String week = split[5];
                    int hour = Integer.parseInt(split[2]);
                    int minute = Integer.parseInt(split[1]);
                    String time = addZero(hour) + ":" + addZero(minute);
                    String weekStr = parseDayStr(mContext, week);
                    holder.tvConditionContent.setText(time + " " + weekStr);
                    // The timing screen receives the same title and text the row shows, built from
                    // the values at this bind.
                    holder.mContentView.setOnClickListener(v -> SceneTimingActivity.startActivity(mContext, new Condition(mContext.getString(R.string.timed_trigger), time + " " + weekStr)));
                }
            } else {
                holder.imgCondition.setImageResource(R.drawable.device_ic);
                holder.imgEnter.setVisibility(View.VISIBLE);
                holder.tvCondition.setText(mContext.getResources().getString(R.string.device_trigger));
                if (paramsBean != null) {
                    String propertyName = paramsBean.getPropertyName();
                    String iotId = paramsBean.getIotId();
                    // The icon falls back in order: the device known to AliDeviceManager, then an
                    // index carried in the nickname, then image_8. An empty iotId goes straight to
                    // image_8.
                    int deviceImg = R.drawable.image_8;
                    if (!TextUtils.isEmpty(iotId)) {
                        IotDevice iotDevice = AliDeviceManager.getInstance().getDeviceWithIotId(iotId);
                        if (iotDevice != null) {
                            deviceImg = iotDevice.getDeviceIcon();
                        } else {
                            String deviceNickName = paramsBean.getDeviceNickName();
                            if (deviceNickName != null && !TextUtils.isEmpty(deviceNickName)) {
                                // The nickname carries an index into device_img_list after "@-",
                                // so "name@-3" picks entry 3; the index is the last part, as a
                                // name may hold "@-". A non-numeric part throws
                                // NumberFormatException.
                                String[] nameParts = deviceNickName.split("\\@-");
                                if (nameParts.length > 1) {
                                    // An entry that is not a resource yields the default 0, which
                                    // leaves the trigger icon empty.
                                    deviceImg = holder.mDeviceImgList.getResourceId(Integer.valueOf(nameParts[nameParts.length - 1]), 0);
                                }
                            }
                        }
                    }
                    holder.imgConditionTrigger.setImageResource(deviceImg);
                    // Only PowerSwitch gets detail text, where 0 shows shut_down and any other
                    // value shows boot. Other properties leave the content cleared above.
                    int compareValue = paramsBean.getCompareValue();
                    if (propertyName.equals("PowerSwitch")) {
                        holder.tvConditionContent.setText(compareValue == 0 ? R.string.shut_down : R.string.boot);
                    }
                    // The dialog is shown the compareValue read at this bind. A confirm changes
                    // paramsBean but not this captured value, so the displayed value updates only
                    // when the row is bound again.
                    holder.mContentView.setOnClickListener(v -> {
                        ActionSwitchDialogFragment actionSwitchDialogFragment = new ActionSwitchDialogFragment();

                        actionSwitchDialogFragment.show(mContext.getSupportFragmentManager(), "");
                        actionSwitchDialogFragment.setDisplay(compareValue);
                        actionSwitchDialogFragment.setOnConfirmInterface((view, result) -> {
                            // 0：开 1：关
                            paramsBean.setCompareValue(result == 0 ? 1 : 0);
                            mOnItemClickListener.onItemClick(position, paramsBean);
                        });
                    });
                }
            }
        }
    }

    /**
     * 把日期中小于10的添加0
     *
     * @param time 需要转换的日期或时间
     * @return 添加过0的日期或时间
     */
    protected String addZero(int time) {
        // One-digit values get a leading zero, so 5 gives "05" and 12 gives "12".
        if (time < 10) {
            return 0 + "" + time;
        } else {
            return time + "";
        }
    }

    /**
     * 解析日期的字符串
     *
     * @param datStr 定时的日
     * @return 处理完后的定时日字符串
     */
    public static String parseDayStr(Context context, String datStr) {
        // Exact whole-string matches are checked first, and only other values are split into
        // single days.
        if (WEEK_0.equals(datStr) || TextUtils.isEmpty(datStr)) {
            return context.getString(R.string.run_once);
        } else if (WEEK_0_6.equals(datStr)) {
            return context.getString(R.string.every_day);
        } else if (WEEK_1_5.equals(datStr)) {
            return context.getString(R.string.monday_to_friday);
        } else if (WEEK_17.equals(datStr)) {
            return context.getString(R.string.saturday_sunday);
        } else {
            // Any other value is a comma list of day numbers. Each number n is looked up as week[n
            // - 1] and the names are joined with a full-width comma. "0" counts as 7, so "0,3"
            // gives week[6] then week[2]. A non-numeric part throws NumberFormatException.
            String[] week = context.getResources().getStringArray(R.array.week);
            String[] strs = datStr.split(",");
            StringBuilder dayStr = new StringBuilder("");
            for (int i = 0; i < strs.length; i++) {
                if (dayStr.length() > 0) {
                    dayStr.append("，");
                }
                if (strs[i].equals("0")) {
                    strs[i] = "7";
                }
                dayStr.append(week[Integer.parseInt(strs[i]) - 1]);
            }
            return dayStr.toString();
        }
    }

    @Override
    public int getItemCount() {
        return mConditionsBeans.size();
    }

    /**
     * Stores the value without notifying, so rows already shown keep their swipe state until they
     * are bound again.
     */
    public void setSelectGroupId(String selectGroupId) {
        this.mSelectGroupId = selectGroupId;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_condition)
        ImageView imgCondition;
        @BindView(R.id.img_enter)
        ImageView imgEnter;
        @BindView(R.id.img_condition_trigger)
        ImageView imgConditionTrigger;
        @BindView(R.id.tv_condition)
        TextView tvCondition;
        @BindView(R.id.tv_condition_content)
        TextView tvConditionContent;
        @BindView(R.id.smContentView)
        LinearLayout mContentView;
        @BindView(R.id.smMenuViewRight)
        RelativeLayout mMenuViewRight;
        @BindView(R.id.swipe_layout)
        SwipeHorizontalMenuLayout mSwipeLayout;
        /**
         * Drawable references indexed by the number that follows "@-" in a device nickname. The
         * binding fills this array from device_img_list.
         */
        @BindArray(R.array.device_img_list)
        TypedArray mDeviceImgList;

        /**
         * The binding fills the views and the icon array and hooks root-view taps to onClick.
         */
        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Receives taps on the whole item view through the binding. Taps on the row content go to
         * the listeners set in onBindViewHolder.
         */
        @OnClick
        public void onClick(View view) {

        }
    }

}
