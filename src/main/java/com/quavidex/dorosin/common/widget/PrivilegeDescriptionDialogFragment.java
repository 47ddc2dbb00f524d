/*
 * Shows a dialog that asks the user to accept the user agreement and the privacy policy. The view
 * builds one line of text from four string resources, two of which are tappable spans that open
 * PrivacyAgreementActivity with a title and a web page. The agree button records that the first
 * run is over, tells the optional listener, and closes the dialog. The disagree button only tells
 * the listener and closes the dialog.
 */
package com.quavidex.dorosin.common.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.util.ResourceUtils;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.utils.SharePreferecnceUtils;
import com.quavidex.dorosin.setting.activity.PrivacyAgreementActivity;

public class PrivilegeDescriptionDialogFragment extends DialogFragment {

    /**
     * Set only through setOnBtnClickListener; while it is null, the buttons still dismiss the
     * dialog but report nothing.
     */
    private OnBtnClickListener onBtnClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privilege_description, container, false);
        // Removes the title bar and makes the window background transparent so that only the
        // inflated layout shows; touches outside do not close the dialog, which leaves the two
        // buttons as the only exits.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        // Resolves the TextView id by its name at runtime instead of through R.id.
        TextView tvAgreement = view.findViewById(ResourceUtils.getRId(getContext(), "tv_agreement"));
        // Cleared first because the pieces below are appended to whatever text the view already
        // holds.
        tvAgreement.setText("");
        SpannableString iHaveReadAndAgree = new SpannableString(getString(R.string.i_have_read_and_agree));
        SpannableString userAgreement = new SpannableString(getString(R.string.user_agreement));
        SpannableString and = new SpannableString(getString(R.string.privacy_and));
        SpannableString privacyPermission = new SpannableString(getString(R.string.privacy_permission));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyAgreementActivity.startActivity(getActivity(), getString(R.string.service_agreement_2), "https://static.vendor.example/files/appdocs/agreement/index.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link styling with a fixed color and no underline; both
                // spans use the same look.
                ds.setColor(getResources().getColor(R.color.color_5bc3eb));
                ds.setUnderlineText(false);
            }
        };
        // The span covers the whole piece, and EXCLUSIVE_EXCLUSIVE keeps text added at its edges
        // outside the span, so the appended neighbours stay plain.
        userAgreement.setSpan(clickableSpan, 0, userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyAgreementActivity.startActivity(getActivity(), getString(R.string.privacy_agreement_2), "https://static.vendor.example/files/appdocs/privacy/index.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_5bc3eb));
                ds.setUnderlineText(false);
            }
        };
        privacyPermission.setSpan(clickableSpanPrivacy, 0, privacyPermission.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgreement.append(iHaveReadAndAgree);
        tvAgreement.append(userAgreement);
        tvAgreement.append(and);
        tvAgreement.append(privacyPermission);
        // Without LinkMovementMethod, the ClickableSpans are drawn but never receive taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.tv_understood).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written before the listener runs, so the listener already sees getIsFirst()
                // return false.
                SharePreferecnceUtils.setIsFirst(false);
                if (onBtnClickListener != null) {
                    onBtnClickListener.onAgreeClick();
                }
                // Dismisses the dialog even after the host has saved its state, instead of
                // throwing.
                dismissAllowingStateLoss();
            }
        });

        view.findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onDisagreeClick();
                }
                dismissAllowingStateLoss();
            }
        });
        return view;
    }


    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        void onAgreeClick();

        void onDisagreeClick();
    }
}
