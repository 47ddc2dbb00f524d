package com.quavidex.dorosin.sdk.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;

/**
 * Password reset choice on the login screen: by phone or by e-mail. It uses the sign-up choice
 * button ids (btn_register_phone, btn_register_email); both go to the listener set with
 * setOnClickListener, which tells them apart by id and dismisses the dialog itself.
 */
public class ResetSelectorDialogFragment extends ResolveShowBugDialogFragment {

    private View.OnClickListener mOnClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_reset_selector, container, false);
        view.findViewById(R.id.btn_register_phone).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.btn_register_email).setOnClickListener(mOnClickListener);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width at the bottom of the screen.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.BOTTOM;
        window.setAttributes(p);
    }

    /**
     * Read when the view is created, so it must be set before the dialog is shown.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
