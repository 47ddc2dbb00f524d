/*
 * Lets the user pick a time of day and a set of weekdays for a scene condition, then returns it to
 * the caller as a Quartz-style cron trigger string. startActivity opens the screen for a result.
 * initAllMembersData adds the save action, reads the passed Condition and calls initData, which
 * loads the pickers and repeat codes from that condition or from the clock. The preset buttons and
 * the week dialog in onClick keep the repeat label and repeatWeekCodeIds in step. The save action
 * reads both pickers plus those codes.
 */
package com.quavidex.dorosin.scene.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavidex.baselibrary.widget.TitleBar;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.BaseActivity;
import com.quavidex.dorosin.common.widget.NumberPickerView;
import com.quavidex.dorosin.scene.adapter.ConditionAdapter;
import com.quavidex.dorosin.scene.dialog.condition.TimingDialogFragment;
import com.quavidex.dorosin.scene.entity.Condition;

import java.util.Calendar;
import java.util.Date;

public class SceneTimingActivity extends BaseActivity {

    TextView tvRepeat;
    NumberPickerView npHour;
    NumberPickerView npMinute;

    protected static final String EXTRA_TIMING_INFO = "extra_timing_info";
    /**
     * Day codes run from 1 for Sunday to 7 for Saturday, matching the week dialog's selected array
     * shifted by one. This constant holds the weekend pair.
     */
    private static final String WEEK_17 = "1,7";
    private static final String WEEK_1_5 = "2,3,4,5,6";
    private static final String WEEK_0_6 = "1,2,3,4,5,6,7";

    private Condition mCondition;

    /**
     * Scratch storage for the picked hour and minute, filled only when the save action runs.
     */
    int[] intTime = new int[2];
    /**
     * "?" marks a one-time trigger with no weekday repeat; otherwise the field holds
     * comma-separated day codes such as "2,4".
     */
    private String repeatWeekCodeIds = "?";

    public static void startActivity(Activity activity, Condition info) {
        Intent intent = new Intent();
        intent.setClass(activity, SceneTimingActivity.class);
        intent.putExtra(EXTRA_TIMING_INFO, info);
        // The result comes back to the caller under request code 1001, with the trigger in the
        // "CONDITION" extra.
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {

        getTopTitleBar().setDisplayShowHomeEnabled(true);
        getTopTitleBar().setTitle(getResources().getString(R.string.timing));
        getTopTitleBar().setActionTextColor(ContextCompat.getColor(this, R.color.white));

        TitleBar.TextAction saveAction = new TitleBar.TextAction(getString(R.string.define)) {
            @Override
            public void performAction(View view) {
                intTime[0] = npHour.getValue();
                intTime[1] = npMinute.getValue();

                String trigger ;
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                // One-time branch: the trigger names a single calendar day, today when the picked
                // time is still ahead, otherwise tomorrow. At 9:00 a picked 8:30 is not after now,
                // so the day is bumped by one and the year, day and month are read back from the
                // calendar.
                if ("?".equals(repeatWeekCodeIds)){
                    Date nowTime = Calendar.getInstance().getTime();
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(currentYear, currentMonth -1, currentDay, intTime[0], intTime[1], 0);
                    Date trigTime = calendar.getTime();
                    if (!trigTime.after(nowTime)){
                        // Calendar is lenient by default, so adding one past the last day of a
                        // month rolls into the next month or year, which is why all three fields
                        // are re-read.
                        calendar.set(Calendar.DAY_OF_MONTH, currentDay +1);
                        currentYear = calendar.get(Calendar.YEAR);
                        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                        currentMonth = calendar.get(Calendar.MONTH) + 1;
                    }
                    // The fields are seconds, minutes, hours, day, month, day-of-week and year;
                    // day-of-week is "?" because a day of month is given.
                    trigger = "0 "+intTime[1]+" "+intTime[0]+" "+currentDay+" "+currentMonth+" ? "+currentYear;
                }else {
                    // Repeating branch: any day of month, every month, the listed weekdays, every
                    // year. Hour 7, minute 5 and "2,3,4,5,6" give "0 5 7 ? * 2,3,4,5,6 *".
                    trigger= "0 "+intTime[1]+" "+intTime[0]+" ? * "+repeatWeekCodeIds+" *";
                }

                Intent intent = new Intent();
                intent.putExtra("CONDITION", trigger);
                setResult(Activity.RESULT_OK, intent);
                SceneTimingActivity.this.finish();
            }
        };
        getTopTitleBar().addAction(saveAction);

        // Read before initData, which uses this value to decide whether to load an existing
        // condition or the current time.
        mCondition = (Condition) getIntent().getSerializableExtra(EXTRA_TIMING_INFO);

        initData();
    }

    public void onClick(View view) {
        if (R.id.home == view.getId()) {
            finish();
        } else if (R.id.tv_mon_to_fri == view.getId()) {
            tvRepeat.setText(R.string.monday_to_friday);
            repeatWeekCodeIds = WEEK_1_5;
        } else if (R.id.tv_sat_sun == view.getId()) {
            tvRepeat.setText(R.string.saturday_sunday);
            repeatWeekCodeIds = WEEK_17;
        } else if (R.id.tv_every_day == view.getId()) {
            tvRepeat.setText(R.string.every_day);
            repeatWeekCodeIds = WEEK_0_6;
        } else if (R.id.ll_week_type == view.getId()) {
            // The dialog is given the current label text and, on confirm, returns a boolean array
            // indexed 0 for Sunday through 6 for Saturday.
            TimingDialogFragment dialogFragment = new TimingDialogFragment();
            dialogFragment.show(getSupportFragmentManager(), "");
            dialogFragment.setRepeat(tvRepeat.getText().toString());
            dialogFragment.setOnConfirmInterface(selected -> {
                // Codes are rebuilt from scratch in array order, so picking Sunday and Monday
                // yields "1,2".
                repeatWeekCodeIds = "";
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i]) {
                        if (repeatWeekCodeIds.length() > 0) {
                            repeatWeekCodeIds = repeatWeekCodeIds + ",";
                        }
                        repeatWeekCodeIds = repeatWeekCodeIds + (i + 1);
                    }
                }
                // no day selected means a one-time trigger
                if (repeatWeekCodeIds.length() == 0) {
                    repeatWeekCodeIds = "?";
                }

                // These four checks mirror the preset constants and the one-time case, so a dialog
                // choice equal to a preset shows the same label as that preset's button.
                if (selected[0] && selected[6] && !selected[1] && !selected[2] && !selected[3] && !selected[4] && !selected[5]) {
                    tvRepeat.setText(R.string.saturday_sunday);
                } else if (!selected[0] && !selected[6] && selected[1] && selected[2] && selected[3] && selected[4] && selected[5]) {
                    tvRepeat.setText(R.string.monday_to_friday);
                } else if (selected[0] && selected[6] && selected[1] && selected[2] && selected[3] && selected[4] && selected[5]) {
                    tvRepeat.setText(R.string.every_day);
                } else if (!selected[0] && !selected[6] && !selected[1] && !selected[2] && !selected[3] && !selected[4] && !selected[5]) {
                    tvRepeat.setText(R.string.only_once);
                } else {
                    // The custom label lists Monday to Saturday and puts Sunday last. The same
                    // Sunday-and-Monday choice therefore reads as the Monday string, a comma, then
                    // the Sunday string, while the codes stay "1,2".
                    String repeat = "";
                    if (selected[1]) {
                        repeat = getResources().getString(R.string.monday);
                    }
                    if (selected[2]) {
                        if (repeat.length() > 0) {
                            repeat = repeat + "," + getResources().getString(R.string.tuesday);
                        } else {
                            repeat = getResources().getString(R.string.tuesday);
                        }
                    }
                    if (selected[3]) {
                        if (repeat.length() > 0) {
                            repeat = repeat + "," + getResources().getString(R.string.wednesday);
                        } else {
                            repeat = getResources().getString(R.string.wednesday);
                        }
                    }
                    if (selected[4]) {
                        if (repeat.length() > 0) {
                            repeat = repeat + "," + getResources().getString(R.string.thursday);
                        } else {
                            repeat = getResources().getString(R.string.thursday);
                        }
                    }
                    if (selected[5]) {
                        if (repeat.length() > 0) {
                            repeat = repeat + "," + getResources().getString(R.string.friday);
                        } else {
                            repeat = getResources().getString(R.string.friday);
                        }
                    }
                    if (selected[6]) {
                        if (repeat.length() > 0) {
                            repeat = repeat + "," + getResources().getString(R.string.saturday);
                        } else {
                            repeat = getResources().getString(R.string.saturday);
                        }
                    }
                    if (selected[0]) {
                        if (repeat.length() > 0) {
                            repeat = repeat + "," + getResources().getString(R.string.sunday);
                        } else {
                            repeat = getResources().getString(R.string.sunday);
                        }
                    }
                    tvRepeat.setText(repeat);
                }
            });
        }
    }

    /**
     * Existing condition text is split at its first space. The first part is "H:mm" and the rest is
     * shown as the repeat label, which also gives the repeat codes. An empty first part leaves the
     * pickers untouched.
     */
    protected void initData() {
        if (mCondition != null) {
            npHour.setMaxValue(23);
            npMinute.setMaxValue(59);
            String[] split = mCondition.getCondition().split(" ", 2);
            if (TextUtils.isEmpty(split[0])) {
                return;
            }
            String[] time = split[0].split(":");
            npHour.setValue(Integer.valueOf(time[0]));
            npMinute.setValue(Integer.valueOf(time[1]));
            tvRepeat.setText(split[1]);
            // The repeat codes follow the label shown, so a condition saved unchanged keeps its days.
            String[] days = getResources().getStringArray(R.array.week);
            for (int i = 0; i < days.length; i++) {
                if (split[1].contains(days[i])) {
                    repeatWeekCodeIds = ("?".equals(repeatWeekCodeIds) ? "" : repeatWeekCodeIds + ",") + (i + 1);
                }
            }
            // A label that equals what ConditionAdapter.parseDayStr produces for a preset takes
            // that preset's codes outright. If neither loop matches, the codes stay "?", a
            // one-time trigger.
            for (String codes : new String[]{WEEK_0_6, WEEK_1_5, WEEK_17}) {
                if (ConditionAdapter.parseDayStr(this, codes).equals(split[1])) {
                    repeatWeekCodeIds = codes;
                }
            }
        }else {
            // Without a condition, the pickers start at the current hour and minute.
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);     //获取当前小时
            int minute = c.get(Calendar.MINUTE);     //获取当前分钟
            npHour.setMaxValue(23);
            npHour.setValue(hour);
            npMinute.setMaxValue(59);
            npMinute.setValue(minute);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scene_timing;
    }
}
