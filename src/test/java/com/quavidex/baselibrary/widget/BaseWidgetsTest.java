/*
 * Robolectric tests of the shared widgets. The title bar and the loading dialog are driven through
 * a started FaultActivity, while MaterialDialog, SwitchView and SlideBottomDialog are built on a
 * bare Activity. Each test clicks or calls into a widget, then checks the listener calls it
 * recorded in a list along with visibility and showing state. Delayed work such as the loading
 * dialog's closing is run by advancing the main looper, and each test ends by idling it.
 */
package com.quavidex.baselibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.utils.AppUtils;
import com.quavidex.dorosin.device.common.activity.FaultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseWidgetsTest {

    /**
     * The app status is set to 0 before the activity is built, because screens read it while being
     * created. setup() then takes the activity through create, start and resume, so its views
     * exist before the test touches them.
     */
    private static FaultActivity startScreen() {
        AppUtils.getInstance().setAppStatus(0);
        return Robolectric.buildActivity(FaultActivity.class).setup().get();
    }

    @After
    public void idle() {
        // Lets ButterKnife re-enable bound clicks for the next test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void titleBarBackFinishesTheScreenAndATextActionRuns() {
        FaultActivity screen = startScreen();
        final List<View> performed = new ArrayList<>();
        // addAction returns the view it created, here a TextView showing the action's text, and
        // the test clicks that view directly.
        View action = screen.getTopTitleBar().addAction(new TitleBar.TextAction("Save") {
            @Override
            public void performAction(View view) {
                performed.add(view);
            }
        });
        assertEquals("Save", ((TextView) action).getText().toString());
        action.performClick();
        assertEquals(1, performed.size());

        View home = screen.findViewById(R.id.home);
        assertEquals(View.VISIBLE, home.getVisibility());
        home.performClick();
        // Clicking the title bar's home view finishes the activity; isFinishing shows this without
        // a real back stack.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loadingDialogShowsTheFailureTextThenCloses() {
        FaultActivity screen = startScreen();
        screen.showLoadingDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.loading_message);
        assertEquals(screen.getString(R.string.loading), message.getText().toString());

        // A failure swaps the spinner for a result icon and the given message but keeps the dialog
        // open.
        screen.dismissWithFailure(R.string.error_network_abort);
        assertEquals(screen.getString(R.string.error_network_abort), message.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loading_result_icon).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.loading_progress).getVisibility());
        assertTrue(dialog.isShowing());
        // Advancing the clock by 1100 ms runs the delayed close posted by dismissWithFailure, so
        // the dialog closes at some point within 1100 ms of the failure.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());

        // Shown again, it is a spinner again.
        screen.showLoadingDialog();
        // dialog still refers to the earlier instance, so these checks pass only if
        // showLoadingDialog reuses it and resets both views.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loading_progress).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.loading_result_icon).getVisibility());
    }

    @Test
    public void materialDialogButtonsCallTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(R.string.help);
        dialog.setPositiveButton(R.string.dialog_confirm, v -> clicks.add("positive"));
        dialog.setNegativeButton(R.string.define, v -> {
            clicks.add("negative");
            dialog.dismiss();
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_confirm), dialog.getPositiveButton().getText().toString());

        // The positive listener does not dismiss, so the dialog stays open; the negative listener
        // closes the dialog itself.
        dialog.getPositiveButton().performClick();
        assertTrue(dialog.isShowing());
        dialog.getNegativeButton().performClick();
        assertEquals("[positive, negative]", clicks.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchViewReportsOnAndOffAndNothingWhileDisabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with a null attribute set, the switch starts in its default state, which is off,
        // since the first click reports on.
        SwitchView switchView = new SwitchView(activity, null);
        final List<String> reports = new ArrayList<>();
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                reports.add("on");
            }

            @Override
            public void toggleToOff(SwitchView view) {
                reports.add("off");
            }
        });
        switchView.performClick();
        switchView.performClick();
        switchView.setEnabled(false);
        // A disabled switch ignores the click, so the list still holds only two reports.
        switchView.performClick();
        assertEquals("[on, off]", reports.toString());
    }

    @Test
    public void slideBottomDialogShowsItsLayoutAtTheBottomAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> dismissed = new ArrayList<>();
        SlideBottomDialog dialog = new SlideBottomDialog(activity).setView(R.layout.dialog_warning);
        dialog.setOnDismissListener(d -> dismissed.add("dismissed"));
        dialog.show();
        assertTrue(dialog.isShowing());
        Window window = dialog.getContentView().getWindow();
        assertNotNull(window.findViewById(R.id.tv_warning_ok));
        // The window sits at the bottom of the screen and uses the library's bottom slide
        // animation style.
        assertEquals(Gravity.BOTTOM, window.getAttributes().gravity);
        assertEquals(com.quavidex.baselibrary.R.style.ios_bottom_dialog_anim, window.getAttributes().windowAnimations);

        dialog.dismiss();
        // Idling delivers the dismiss callback that the dialog posts, so the count is read after
        // the listener has run.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(1, dismissed.size());
    }
}
