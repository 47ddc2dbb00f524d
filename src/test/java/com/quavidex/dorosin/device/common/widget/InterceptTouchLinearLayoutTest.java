/*
 * Checks that InterceptTouchLinearLayout keeps touches from its child button while disabled and
 * passes them through again once re-enabled. tap sends a down and an up at the same point straight
 * into the layout's dispatchTouchEvent, and the click count on the child shows whether the touches
 * got through.
 */
package com.quavidex.dorosin.device.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterceptTouchLinearLayoutTest {

    private static void tap(InterceptTouchLinearLayout layout) {
        long now = SystemClock.uptimeMillis();
        // (10, 10) is near the layout's top-left corner, where its only child sits.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The up comes 50 ms after the down, well short of a long press, so a child that receives
        // both treats them as a click.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void keepsTouchesFromItsChildrenWhileDisabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterceptTouchLinearLayout layout = new InterceptTouchLinearLayout(activity);
        Button child = new Button(activity);
        final List<String> clicks = new ArrayList<>();
        child.setOnClickListener(v -> clicks.add("click"));
        layout.addView(child);
        activity.setContentView(layout);
        // Idling lets the content view be measured and laid out, so the child has bounds that the
        // tap can hit.
        ShadowLooper.idleMainLooper();

        layout.setEnabled(false);
        tap(layout);
        // While disabled, the layout stops the touches before they reach the child.
        assertEquals(0, clicks.size());

        layout.setEnabled(true);
        tap(layout);
        assertEquals(1, clicks.size());
    }
}
