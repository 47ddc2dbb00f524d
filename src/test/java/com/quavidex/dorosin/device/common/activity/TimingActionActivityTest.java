/*
 * Drives TimingActionActivity the way a caller does. The test launches it through its static
 * startActivity from a host and takes the intent that call produced. It then builds the screen
 * from that intent, checks that the given action shows checked, and checks that tapping the close
 * row finishes the screen with that action as its result.
 */
package com.quavidex.dorosin.device.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimingActionActivityTest {

    @Test
    public void showsTheGivenActionCheckedAndReturnsTheTappedOne() {
        // Initialises the application singleton and sets the app status before any activity is
        // built.
        DorosinApplication.getInstance().init();
        AppUtils.getInstance().setAppStatus(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TimingActionActivity.startActivity(host, 1, 7);
        // The intent is taken from the host's shadow instead of being launched, so the screen is
        // built from exactly the extras that startActivity put in.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        TimingActionActivity action = Robolectric.buildActivity(TimingActionActivity.class, intent).setup().get();

        // Passing 1 leaves the open box checked and the close box clear.
        assertTrue(((CheckBox) action.findViewById(R.id.cb_open)).isChecked());
        assertFalse(((CheckBox) action.findViewById(R.id.cb_close)).isChecked());

        action.findViewById(R.id.lay_close).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((CheckBox) action.findViewById(R.id.cb_close)).isChecked());
        assertTrue(action.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(action).getResultCode());
        // Tapping the close row returns 0 in extra_action, so in this exchange open is 1 and close
        // is 0; the default of -1 would show only if the extra were missing.
        assertEquals(0, shadowOf(action).getResultIntent().getIntExtra("extra_action", -1));
    }
}
