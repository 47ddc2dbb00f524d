/*
 * Shows a full-width dialog anchored at the bottom, with a single text field for a message.
 * setMessage and the listener setters must be called before the view is created, because
 * onCreateView copies the message into the field only once. Cancel and confirm both arrive at
 * onViewClicked. There, confirm checks the trimmed text before passing it on.
 */
package com.quavidex.dorosin.scene.dialog.action;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.baselibrary.utils.ToastHelper;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;

/**
 * Enters the text of a notification action, pre-filled by setMessage when one is edited.
 * Confirming hands the text to whichever listener was set, and closes; empty text is refused.
 */
public class ActionSendSmsDialogFragment extends ResolveShowBugDialogFragment {

    EditText mEditText;

    private Unbinder mUnbinder;
    private OnCallbackInterface mOnCallbackInterface;
    private OnConfirmOnClickListener mOnConfirmOnClickListener;
    private String mMessage;

    public interface OnCallbackInterface {
        void onCallback(View view, String result);
    }

    public interface OnConfirmOnClickListener {
        void onConfirm(View v, String message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initDialog();
        View view = inflater.inflate(R.layout.dialog_action_send_sms, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        if (mMessage != null) {
            mEditText.setText(mMessage);
            // Puts the cursor after the pre-filled text, so for "Hello" the selection index is 5
            // and typing appends.
            mEditText.setSelection(mMessage.length());
        }
        return view;
    }

    private void initDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.sure) {
            // After trimming, a message of only spaces counts as empty, and the listeners get the
            // text without leading or trailing blanks.
            String message = mEditText.getText().toString().trim();
            if (message.isEmpty()) {
                ToastHelper.showToast(getActivity(), R.string.please_enter_message);
                // Returning before the dismiss keeps the dialog open, so the user can still type a
                // message.
                return;
            }
            // When both listeners are set, both are called with the same trimmed text, the
            // callback first.
            if (mOnCallbackInterface != null) {
                mOnCallbackInterface.onCallback(view, message);
            }
            if (mOnConfirmOnClickListener != null) {
                mOnConfirmOnClickListener.onConfirm(view, message);
            }
        }
        // Reached by cancel and by a confirm with text, so every click except an empty confirm
        // closes the dialog.
        dismissAllowingStateLoss();
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setOnConfirmInterface(OnCallbackInterface onCallbackInterface) {
        mOnCallbackInterface = onCallbackInterface;
    }

    /**
     * The argument's type picks between the two overloads. A lambda or a null argument needs a
     * cast, since both interfaces take (View, String).
     */
    public void setOnConfirmInterface(OnConfirmOnClickListener onConfirmOnClickListener) {
        mOnConfirmOnClickListener = onConfirmOnClickListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) mUnbinder.unbind();
    }
}
