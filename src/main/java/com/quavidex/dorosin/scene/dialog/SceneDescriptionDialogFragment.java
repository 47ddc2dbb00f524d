/*
 * Shows a bottom-anchored dialog where the user edits a scene description and confirms it. The
 * caller sets the starting text with setDescription and the result callback with
 * setOnConfirmInterface before the view is created. onCreateView sets up the window, inflates the
 * layout, binds the edit box, title and two buttons through ButterKnife, then fills in the text.
 * Confirming with non-empty text passes it to the callback and closes the dialog, while empty text
 * shows a toast and keeps the dialog open.
 */
package com.quavidex.dorosin.scene.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.baselibrary.utils.ToastHelper;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;

import java.io.UnsupportedEncodingException;

public class SceneDescriptionDialogFragment extends ResolveShowBugDialogFragment {
    /**
     * Read only in onCreateView, so calling setDescription after the view exists does not change
     * the edit box.
     */
    private String mDescription;

    private OnCallbackInterface mOnCallbackInterface;
    EditText mEditText;
    TextView mTitle;
    private Unbinder mUnbinder;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        initDialog();
        View view = getView(inflater, container);

        // With no description, the edit box keeps the layout's own initial content.
        if (!TextUtils.isEmpty(mDescription)) {
            mEditText.setText(mDescription);
            // Puts the cursor after the last character, for example at index 8 for an 8-character
            // description.
            mEditText.setSelection(mEditText.getText().toString().length());
        }
        mTitle.setText(R.string.scene_description);
        return view;
    }


    private void initDialog() {
        //去掉标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //键盘不变形
        getDialog().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //解决内边距的问题
        View decorView = getDialog().getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        //设置透明背景
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Full width with height fitted to the content; together with the zero decor padding, the
        // layout spans the screen edge to edge.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //限制用户点击空白处时，取消dialog,true:可以取消
        getDialog().setCanceledOnTouchOutside(false);
        //限制dialog返回键失效,true:可以取消
        getDialog().setCancelable(false);
        Window d = getDialog().getWindow();
        WindowManager.LayoutParams p = d.getAttributes();
        //设置dialog的位置为底部居中
        p.gravity = Gravity.BOTTOM | Gravity.CENTER;
        d.setAttributes(p);
    }


    private View getView(LayoutInflater inflater,  ViewGroup container) {
        View view = inflater.inflate(getDialogLayoutViewId(), container, false);
        // Binding must happen here, before onCreateView reads mEditText and mTitle; the unbinder
        // is kept for onDestroy.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Wired to the cancel and sure views by SceneDescriptionDialogFragment_ViewBinding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // dismissAllowingStateLoss closes the dialog even after the host's state was
                // saved, where dismiss would throw.
                dismissAllowingStateLoss();
                break;
            case R.id.sure:
                // With no callback set, sure closes the dialog at once without checking the text.
                if (null != mOnCallbackInterface) {
                    String text = mEditText.getText().toString();
                    try {
                        text = new String(text.getBytes(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // An empty entry returns before the dismiss below, so the dialog stays open
                    // for another try.
                    if (TextUtils.isEmpty(text)) {
                        displayToast(R.string.please_enter_the_scene);
                        return;
                    }
                    mOnCallbackInterface.onCallback(view, text);
                }
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    private void displayToast(int resId) {
        ToastHelper.showToast(getActivity(), resId);
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setOnConfirmInterface(OnCallbackInterface callbackInterface) {

        mOnCallbackInterface = callbackInterface;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUnbinder stays null if the view was never created, so nothing is unbound then.
        if (null != mUnbinder) {
            mUnbinder.unbind();
        }
    }

    private int getDialogLayoutViewId() {
        return R.layout.dialog_scene_description;
    }

    /**
     * DialogFragment回调接口
     */
    public interface OnCallbackInterface {
        /**
         * 回调接口
         *
         * @param view      被点击的 View
         * @param sendValue 要发送的值
         */
        void onCallback(View view, String sendValue);
    }
}
