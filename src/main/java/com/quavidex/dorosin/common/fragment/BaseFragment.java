/*
 * Base for fragments that inflate the layout named by getContentViewId, bind views with
 * ButterKnife, and then call initAllMembersData. The host BaseActivity is captured in onAttach and
 * used for loading and failure dialogs and for a lazily built title bar helper. The helper is
 * released in onDestroyView and checked again in onDestroy, while the ButterKnife binding is
 * undone only in onDestroy. isVisible follows the user visible hint, and mDestroy marks whether
 * the view has been torn down.
 */
package com.quavidex.dorosin.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.baselibrary.utils.TitleBarImpl;
import com.quavidex.baselibrary.widget.TitleBar;
import com.quavidex.dorosin.common.activity.BaseActivity;

public abstract class BaseFragment extends Fragment {
    protected View mViewRoot;
    protected BaseActivity mBaseActivity;
    protected Context mContext;
    private Unbinder mUnbinder;
    protected TitleBarImpl titleBarUtil;
    protected boolean mDestroy = false;
    protected boolean isVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseActivity, so every host
        // activity must extend it.
        this.mBaseActivity = (BaseActivity) context;
        this.mContext = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mViewRoot = inflater.inflate(getContentViewId(), container, false);
        mDestroy = false;
        // Binding comes before initAllMembersData, so subclasses can use bound views there; each
        // call replaces mUnbinder with the new binding.
        mUnbinder = ButterKnife.bind(this, mViewRoot);
        initAllMembersData(savedInstanceState);
        return mViewRoot;
    }

    /**
     * Get TitleBar
     *
     * @return TitleBar layout
     */
    public TitleBar getTopTitleBar() {
        // Created lazily from mViewRoot, so this works only after onCreateView has run. It is
        // released with the view, so a recreated view gets a helper of its own.
        if (titleBarUtil == null) {
            titleBarUtil = new TitleBarImpl(mBaseActivity, mViewRoot);
        }
        return titleBarUtil.getTopTitleBar();
    }


    /**
     * Initialize all data
     */
    protected abstract void initAllMembersData(Bundle savedInstanceState);

    /**
     * Get layout resource id
     *
     * @return layout id
     */
    public abstract int getContentViewId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set back to false when the view is created again.
        mDestroy = true;
        if (titleBarUtil != null) {
            titleBarUtil.onDestroy();
            titleBarUtil = null;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super stores the flag first, so getUserVisibleHint here returns isVisibleToUser.
        if (getUserVisibleHint()) {
            //相当于Fragment的onResume
            isVisible = true;

        } else {
            //相当于Fragment的onPause
            isVisible = false;
        }
    }


    @Override
    public void onDestroy() {
        // Unbinding happens only here, not in onDestroyView, so bound fields stay set between view
        // teardown and the next onCreateView.
        if (this.mUnbinder != null) {
            this.mUnbinder.unbind();
            this.mUnbinder = null;
        }
        // Usually already null because onDestroyView ran first; the check keeps onDestroy from
        // being called on the helper twice.
        if (titleBarUtil != null) {
            titleBarUtil.onDestroy();
            titleBarUtil = null;
        }
        super.onDestroy();
    }


    /**
     * dismiss LoadingDialog
     */
    protected void dismissLoadingDialog() {
        // mBaseActivity is set only in onAttach, so these dialog calls do nothing before the
        // fragment is attached.
        if (mBaseActivity != null) {
            mBaseActivity.dismissLoadingDialog();
        }
    }

    /**
     * Show loading Dialog
     */
    protected void showLoadingDialog() {
        if (mBaseActivity != null) {
            mBaseActivity.showLoadingDialog();
        }
    }

    /**
     * strId is a string resource id handed to the activity; the overload below takes the message
     * text instead.
     */
    protected void dismissWithFailure(int strId) {
        if (mBaseActivity != null) {
            mBaseActivity.dismissWithFailure(strId);
        }
    }

    /**
     * Dismiss loading Dialog with a failure message
     */
    protected void dismissWithFailure(String message) {
        if (mBaseActivity != null) {
            mBaseActivity.dismissWithFailure(message);
        }
    }


}
