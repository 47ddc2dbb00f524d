/*
 * Shows a progress dialog whose one layout holds a spinner, a result icon and a message. show()
 * resets it to the spinner, and the result methods hide the spinner, show an icon and post a
 * delayed close. show() and showResult() share one handler and one close runnable, and each
 * removes that runnable before showing or posting, so at most one close is ever pending.
 */
package com.quavidex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavidex.baselibrary.R;

/**
 * 加载框: a spinner with a message. dismissWithSuccess/dismissWithFailure swap the spinner for a
 * result icon and text, and close the dialog RESULT_DELAY ms later.
 */
public class LoadingDialog extends Dialog {

    static final long RESULT_DELAY = 1000;

    private ProgressBar mProgress;
    private ImageView mResultIcon;
    private TextView mMessage;
    /**
     * Bound to the main looper, so the posted close runs on the UI thread that owns the dialog's
     * views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The dialog may already have been closed within the delay, so it is closed here only
            // while still showing.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgress = findViewById(R.id.loading_progress);
        mResultIcon = findViewById(R.id.loading_result_icon);
        mMessage = findViewById(R.id.loading_message);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * Each show starts as a spinner again; a result close still pending from an earlier show is
     * dropped.
     */
    @Override
    public void show() {
        // Without this, a close posted by an earlier result would fire after this new show and
        // shut the spinner early.
        mHandler.removeCallbacks(mDismissRunnable);
        mProgress.setVisibility(View.VISIBLE);
        mResultIcon.setVisibility(View.GONE);
        super.show();
    }

    public void dismissWithSuccess(String message) {
        showResult(R.drawable.base_loading_success, message);
    }

    public void dismissWithFailure(String message) {
        showResult(R.drawable.base_loading_failure, message);
    }

    private void showResult(int icon, String message) {
        mProgress.setVisibility(View.GONE);
        mResultIcon.setImageResource(icon);
        mResultIcon.setVisibility(View.VISIBLE);
        mMessage.setText(message);
        // A second result restarts the timer: success at 0 ms and then failure at 500 ms closes
        // the dialog at 1500 ms, not at 1000 ms.
        mHandler.removeCallbacks(mDismissRunnable);
        mHandler.postDelayed(mDismissRunnable, RESULT_DELAY);
    }
}
