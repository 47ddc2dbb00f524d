package com.quavidex.dorosin.setting.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.baselibrary.utils.ToastHelper;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;

/**
 * Dialog with a title and one text field, used to rename a device or the user's nickname.
 * Confirming hands the trimmed text to the callback and leaves the dialog open: the caller
 * dismisses it once the server has accepted the name.
 */
@SuppressLint("ValidFragment")
public class DeviceNameEditDialogFragment extends ResolveShowBugDialogFragment {
    private String mTitleText;
    private String mHint;
    private String mContent;
    private OnConfirmInterface mOnConfirmInterface;
    private Unbinder mUnbinder;

    TextView mTitle;
    EditText mEditText;

    public DeviceNameEditDialogFragment(String title, String hint, String content) {
        mTitleText = title;
        mHint = hint;
        mContent = content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_device_name_edit, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mTitle.setText(mTitleText);
        mEditText.setHint(mHint);
        if (!TextUtils.isEmpty(mContent)) {
            mEditText.setText(mContent);
            // The cursor goes after the current name, so typing appends to it.
            mEditText.setSelection(mContent.length());
        }
        return view;
    }

    public void onViewClicked(View view) {
        if (R.id.cancel == view.getId()) {
            dismissAllowingStateLoss();
        } else if (R.id.sure == view.getId()) {
            String text = mEditText.getText().toString().trim();
            // An empty name is refused with the hint as a toast and the dialog stays open.
            if (TextUtils.isEmpty(text)) {
                ToastHelper.showToast(getActivity(), mHint);
                return;
            }
            if (mOnConfirmInterface != null) {
                mOnConfirmInterface.onConfirm(text);
            }
        }
    }

    public void setOnConfirmInterface(OnConfirmInterface confirmInterface) {
        mOnConfirmInterface = confirmInterface;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mUnbinder) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Receives the name entered when confirm is tapped.
     */
    public interface OnConfirmInterface {
        void onConfirm(String text);
    }
}
