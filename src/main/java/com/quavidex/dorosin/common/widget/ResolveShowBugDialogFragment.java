package com.quavidex.dorosin.common.widget;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.lang.reflect.Field;

/**
 * Base of the app's dialogs. DialogFragment.show commits with commit(), which throws once the host
 * has saved its state (e.g. a callback arriving while the screen is in the background); here the
 * dialog is then shown with commitAllowingStateLoss instead. setOnCancelListener may be called
 * right after show, before the dialog exists: the listener is kept and called from onCancel.
 */
public class ResolveShowBugDialogFragment extends DialogFragment {

    private DialogInterface.OnCancelListener mOnCancelListener;

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager.isStateSaved()) {
            showAllowingStateLoss(manager, tag);
        } else {
            super.show(manager, tag);
        }
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // The flags DialogFragment.show sets, which are package-private.
        setFlag("mDismissed", false);
        setFlag("mShownByMe", true);
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    private void setFlag(String name, boolean value) {
        try {
            Field field = DialogFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(this, value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }
}
