/*
 * Exercises two dialog fragments under Robolectric. A WarningDialogFragment shown after the host
 * has saved its state must still appear once the host resumes, and must close on its OK button. A
 * ResolveShowBugDialogFragment shown with showAllowingStateLoss must report a cancel to a listener
 * that is set only after the show call.
 */
package com.quavidex.dorosin.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quavidex.dorosin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogFragmentsTest {

    @Test
    public void warningShownAfterStateWasSavedAppearsAndOkClosesIt() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // Pausing, saving state and stopping leaves the fragment manager in its saved state, so
        // the show below happens after state was saved; the test fails if that call throws or the
        // dialog never shows.
        controller.pause().saveInstanceState(new Bundle()).stop();

        WarningDialogFragment warning = new WarningDialogFragment();
        warning.show(activity.getSupportFragmentManager(), "");
        // Restarting, resuming and then idling the looper lets any deferred show run before the
        // dialog is checked.
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(warning.getDialog().isShowing());

        warning.getDialog().findViewById(R.id.tv_warning_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(warning.isAdded());
    }

    @Test
    public void cancelListenerSetRightAfterShowHearsTheCancel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ResolveShowBugDialogFragment dialog = new ResolveShowBugDialogFragment();
        final List<String> cancels = new ArrayList<>();
        dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "");
        // The listener is set after showAllowingStateLoss, while the fragment transaction is still
        // waiting for the looper idle below.
        dialog.setOnCancelListener(d -> cancels.add("cancel"));
        ShadowLooper.idleMainLooper();

        dialog.getDialog().cancel();
        ShadowLooper.idleMainLooper();
        // Exactly one cancel is heard, and the same cancel also removes the fragment from its
        // manager.
        assertEquals(1, cancels.size());
        assertFalse(dialog.isAdded());
    }
}
