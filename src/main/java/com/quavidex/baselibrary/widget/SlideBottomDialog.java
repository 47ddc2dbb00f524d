/*
 * Wraps an AlertDialog whose window spans the full width, sits at the bottom by default and slides
 * in, showing a layout resource as its content. The setters only record gravity, animation,
 * layout, status-bar and cancel settings in fields. The first show() creates the inner Builder,
 * which reads those fields once, so they must be set before that call. Later show() calls reshow
 * the same dialog, and only the cancel flag and the dismiss listener are also pushed to an
 * existing dialog.
 */
package com.quavidex.baselibrary.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quavidex.baselibrary.R;

/**
 * Description: 底部弹出 宽度全屏 类似ios底部弹框
 */
public class SlideBottomDialog {
    private Context mContext;
    private Builder mBuilder;
    private int mWindowAnimResId;
    private int mGravity;
    private int mLayoutId;
    /**
     * Set after the first show() so that later calls reuse the built dialog instead of creating
     * another one.
     */
    private boolean mHasShow = false;
    private boolean mCancel = true;
    private boolean isTranslucentStatus = false;
    private DialogInterface.OnDismissListener mDismissListener;

    public SlideBottomDialog(Context mContext) {
        this.mContext = mContext;
    }

    public SlideBottomDialog setView(int layoutId) {
        this.mLayoutId = layoutId;
        return this;
    }

    public void show() {
        if (!mHasShow) {
            mBuilder = new Builder();//创建Dialog
        } else {
            // Reshows the existing dialog; gravity, animation, layout or status-bar changes made
            // since the first show are not applied.
            mAlertDialog.show();
        }
        mHasShow = true;
    }

    /**
     * 设置窗口动画
     */
    public void setWindowAnimations(int resId) {
        mWindowAnimResId = resId;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    /**
     * 是否显示透明状态栏
     */
    public void setTranslucentStatus(boolean translucentStatus) {
        isTranslucentStatus = translucentStatus;
    }

    public boolean isShowing() {
        if (mAlertDialog != null) {
            return mAlertDialog.isShowing();
        }
        return false;
    }

    public AlertDialog getContentView() {
        return mAlertDialog;
    }

    /**
     * The flag covers both touching outside and the back key; before the first show it is only
     * stored for the Builder to read.
     */
    public SlideBottomDialog setCanceledOnTouchOutside(boolean cancel) {
        mCancel = cancel;
        if (mBuilder != null) {
            mBuilder.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    public SlideBottomDialog setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
        if (mBuilder != null) {
            mBuilder.setOnDismissListener(dismissListener);
        }
        return this;
    }

    /**
     * Stays null until the first show(), so isShowing() returns false and dismiss() does nothing
     * before then.
     */
    private AlertDialog mAlertDialog;

    /**
     * 关闭dialog
     */
    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    private class Builder {
        private Window mAlertDialogWindow;

        private Builder() {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            // The dialog is shown before its window is configured, so the later window calls run
            // on an already displayed AlertDialog.
            mAlertDialog.show();
            // Clearing these flags lets views in the custom layout take focus and bring up the
            // soft keyboard.
            mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mAlertDialog.getWindow().setSoftInputMode(//软键盘出现/消失时 界面布局的变化方式
                    WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
            //判断显示透明状态栏
            if (isTranslucentStatus) {
                // API 19–20 only offer the translucent-status flag; from API 21 the content is
                // laid out behind the status bar, which is painted transparent.
                if (hasKitKat() && !hasLollipop()) {
                    mAlertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                } else if (hasLollipop()) {
                    Window window = mAlertDialog.getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
            //得到对话框的窗口.
            mAlertDialogWindow = mAlertDialog.getWindow();

            //设置窗口的大小
            mAlertDialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.WRAP_CONTENT);

            // Zero means no gravity was set, so the default is the bottom; for example,
            // setGravity(Gravity.TOP) places the window at the top instead.
            if (mGravity == 0) {
                mAlertDialogWindow.setGravity(Gravity.BOTTOM);
            } else {
                mAlertDialogWindow.setGravity(mGravity);
            }

            // Zero likewise falls back to the library's bottom slide animation style.
            if (mWindowAnimResId == 0) {
                mAlertDialogWindow.setWindowAnimations(R.style.ios_bottom_dialog_anim);
            } else {
                mAlertDialogWindow.setWindowAnimations(mWindowAnimResId);
            }
            // A transparent window background leaves only the layout's own background visible
            // around the full-width content.
            mAlertDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mAlertDialogWindow.setContentView(mLayoutId);
            mAlertDialog.setCanceledOnTouchOutside(mCancel);
            // Uses the same flag as touch-outside, so the back key follows the same cancel
            // setting.
            mAlertDialog.setCancelable(mCancel);//点击屏幕外/返回键可取消
            if (mDismissListener != null) {
                mAlertDialog.setOnDismissListener(mDismissListener);
            }
        }

        /**
         * Called by the outer setter only after the Builder exists, so the live dialog gets the
         * new cancel setting.
         */
        public void setCanceledOnTouchOutside(boolean cancel) {
            mAlertDialog.setCanceledOnTouchOutside(cancel);
            mAlertDialog.setCancelable(cancel);//点击屏幕外/返回键可取消
        }

        public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mAlertDialog.setOnDismissListener(listener);
        }
    }

    /**
     * True on API 19 or newer; together with hasLollipop() this picks the status-bar branch.
     */
    public boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
