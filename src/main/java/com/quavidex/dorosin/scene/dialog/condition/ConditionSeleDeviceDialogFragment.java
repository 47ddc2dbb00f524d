package com.quavidex.dorosin.scene.dialog.condition;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;
import com.quavidex.dorosin.scene.adapter.ActionDeviceSelectAdapter;

/**
 * Lists the account's devices to pick a device whose power state is the condition. A tapped device goes to the callback; the dialog
 * stays open until the rest of the chain closes it.
 */
public class ConditionSeleDeviceDialogFragment extends ResolveShowBugDialogFragment {

    ListView mLvDevice;

    private Unbinder mUnbinder;
    private ActionDeviceSelectAdapter mAdapter;
    private OnCallbackInterface mOnCallbackInterface;

    public interface OnCallbackInterface {
        void onCallback(View view, IotDevice result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initDialog();
        View view = inflater.inflate(R.layout.dialog_select_device, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mAdapter = new ActionDeviceSelectAdapter(getActivity());
        mLvDevice.setAdapter(mAdapter);
        mAdapter.setDeviceData(AliDeviceManager.getInstance().getIotIdList());
        mLvDevice.setOnItemClickListener((parent, itemView, position, id) -> {
            mAdapter.setSelectPosition(position);
            IotDevice device = AliDeviceManager.getInstance().getDeviceWithIotId((String) mAdapter.getItem(position));
            if (device != null && mOnCallbackInterface != null) {
                mOnCallbackInterface.onCallback(itemView, device);
            }
        });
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
        if (view.getId() == R.id.cancel) {
            dismissAllowingStateLoss();
        }
    }

    public void setOnConfirmInterface(OnCallbackInterface onCallbackInterface) {
        mOnCallbackInterface = onCallbackInterface;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) mUnbinder.unbind();
    }
}
