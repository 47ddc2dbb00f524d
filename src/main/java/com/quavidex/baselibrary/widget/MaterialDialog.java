/*
 * Wraps a plain Dialog as a chained builder. Each setter fills one view of the dialog_material
 * layout, makes it visible and returns this, so calls can be chained before show(). show() opens
 * the dialog and then sets the window's width. The text setters take only string resource ids. The
 * two getters hand out the buttons for changes the setters do not cover.
 */
package com.quavidex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavidex.baselibrary.R;

/**
 * 提示框: title, message and up to two buttons. Parts that are never set stay hidden. The buttons
 * only call their listeners; closing is left to the listener (dismiss()).
 */
public class MaterialDialog {

    private Dialog mDialog;
    private TextView mTitle;
    private TextView mMessage;
    private Button mPositiveButton;
    private Button mNegativeButton;

    public MaterialDialog(Context context) {
        mDialog = new Dialog(context);
        // This has to come before setContentView, because a window feature cannot be requested
        // once content has been set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_material);
        // Clears the default dialog window background, so only the layout's own drawing shows
        // around the content.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mTitle = mDialog.findViewById(R.id.material_title);
        mMessage = mDialog.findViewById(R.id.material_message);
        mPositiveButton = mDialog.findViewById(R.id.material_positive);
        mNegativeButton = mDialog.findViewById(R.id.material_negative);
    }

    public MaterialDialog setTitle(int resId) {
        mTitle.setText(resId);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(int resId) {
        mMessage.setText(resId);
        mMessage.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setPositiveButton(int resId, View.OnClickListener listener) {
        return setButton(mPositiveButton, resId, listener);
    }

    public MaterialDialog setNegativeButton(int resId, View.OnClickListener listener) {
        return setButton(mNegativeButton, resId, listener);
    }

    /**
     * Both buttons use this. A later call on the same button replaces its text and listener, and a
     * null listener leaves the button shown with nothing to run on a tap.
     */
    private MaterialDialog setButton(Button button, int resId, View.OnClickListener listener) {
        button.setText(resId);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        mDialog.show();
        // 85% of the screen width, the height following the content.
        int width = (int) (mDialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        // On a screen 1080 pixels wide this gives (int) (1080 × 0.85) = 918 pixels.
        mDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public Button getPositiveButton() {
        return mPositiveButton;
    }

    public Button getNegativeButton() {
        return mNegativeButton;
    }
}
