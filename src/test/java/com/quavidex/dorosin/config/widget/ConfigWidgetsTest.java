/*
 * Checks two widgets. One is CircleProgressBar's animated run: its listener callbacks, its
 * progress partway through, and how finishAnimation cuts a run short or replays the last second.
 * The other is CustomToast's text, icon and placement. runFramesFor steps the main looper one task
 * at a time, so the bar's progress can be sampled mid-run instead of jumping to the end.
 */
package com.quavidex.dorosin.config.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavidex.dorosin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigWidgetsTest {

    /** Runs animation frames one by one for ms of the clock (idling would run them to the end). */
    private static void runFramesFor(long ms) {
        // runOneTask moves the looper clock forward to each task's scheduled time, so the deadline
        // is measured on that clock and not in real time.
        long end = SystemClock.uptimeMillis() + ms;
        // The cap of 10000 tasks ends the loop if the clock stops short of the deadline.
        for (int i = 0; i < 10000 && SystemClock.uptimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void circleProgressBarAnimatesToItsMaxAndFinishAnimationCancelsTheRun() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleProgressBar bar = new CircleProgressBar(activity);
        final List<String> events = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new CircleProgressBar.OnCircleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircleProgressBar progressBar, int value) {
                progress.add(value);
            }

            @Override
            public void onAnimationStart() {
                events.add("start");
            }

            @Override
            public void onAnimationEnd() {
                events.add("end");
            }

            @Override
            public void onAnimationCancel() {
                events.add("cancel");
            }
        });
        // One second per unit of progress: part way after two seconds.
        bar.setMax(10);
        bar.startAnimation();
        runFramesFor(2000);
        // With a max of 10 at one second per unit, about 2000 ms in the progress sits strictly
        // between 0 and 10, and only the start callback has fired.
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < 10);
        assertEquals("[start]", events.toString());

        // The run is cancelled without an end, then the rest takes one second.
        bar.finishAnimation();
        runFramesFor(1100);
        assertEquals(10, bar.getProgress());
        // The running animator reports cancel and never end, then a new run reports its own start
        // and end.
        assertEquals("[start, cancel, start, end]", events.toString());
        // The last value sent to onProgressChanged is the max, so a listener sees the final value.
        assertEquals(Integer.valueOf(10), progress.get(progress.size() - 1));

        // Finishing a run that has already ended runs the last second again and reports its end.
        bar.finishAnimation();
        // 1100 ms leaves a 100 ms margin past the one-second run, so its end callback has been
        // delivered.
        runFramesFor(1100);
        assertEquals("[start, cancel, start, end, start, end]", events.toString());
    }

    @Test
    public void customToastShowsTextAndIconAThirdDown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The text and icon are passed as resource ids and are checked against the same ids below.
        new CustomToast().showToast(activity, R.string.define, R.drawable.warning_dialog_ic);
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        View view = toast.getView();
        assertEquals(activity.getString(R.string.define), ((TextView) view.findViewById(R.id.message)).getText().toString());
        ImageView icon = view.findViewById(R.id.imageView);
        assertEquals(R.drawable.warning_dialog_ic, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(Gravity.TOP, toast.getGravity());
        // The toast is placed at the top with a y offset of one third of the display height; the
        // integer division gives 640 on a 1920-pixel display.
        assertEquals(activity.getWindowManager().getDefaultDisplay().getHeight() / 3, toast.getYOffset());
    }
}
