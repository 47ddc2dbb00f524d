/*
 * Shows a confirm dialog that names the scene to delete. The caller sets the name and the callback
 * before show. onCreateView binds the views with ButterKnife and fills in the message, and
 * onDestroy releases the binding. Cancel only closes the dialog. Confirm calls the callback first
 * and then closes, so the callback runs while the dialog is still attached.
 */
package com.quavidex.dorosin.scene.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;

/**
 * Asks before a scene is deleted. Confirming hands the scene name to the callback and closes.
 */
public class SceneDeleteDialogFragment extends ResolveShowBugDialogFragment {

    /**
     * Bound by ButterKnife in onCreateView.
     */
    TextView mDeleteSceneName;
    private String mSceneName;
    private Unbinder mUnbinder;
    private OnCallbackInterface mOnCallbackInterface;

    public interface OnCallbackInterface {
        void onCallback(View view, String sceneName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_scene_delete, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // setSceneName must have been called before the dialog is shown.
        mDeleteSceneName.setText(getString(R.string.delete_scene_message, mSceneName));
        return view;
    }

    /**
     * The view binding wires this to both buttons. Any id other than the two cases falls through
     * and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_define:
                if (mOnCallbackInterface != null) {
                    // Passes the name set earlier, which is null if setSceneName was never called.
                    mOnCallbackInterface.onCallback(view, mSceneName);
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    public void setSceneName(String sceneName) {
        mSceneName = sceneName;
    }

    /**
     * With no callback set, confirm just closes the dialog.
     */
    public void setOnConfirmInterface(OnCallbackInterface onCallbackInterface) {
        mOnCallbackInterface = onCallbackInterface;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that is destroyed before its view was created.
        if (mUnbinder != null) mUnbinder.unbind();
    }
}
