// Stand-in for the OpenAccount sign-in SDK: common base of the sign-in screens. The layout and the
// views are looked up by name in the app's resources; btn_next_step is the screen's "next" button.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.util.ResourceUtils;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

public abstract class OpenAccountBaseActivity extends AppCompatActivity {
    static final String EXTRA_ACCOUNT = "oa_account";
    static final int REQUEST_NEXT = 0x4f41;

    protected Button next;

    protected abstract String getLayoutName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", getLayoutName()));
        next = (Button) findViewById("btn_next_step");
        if (next != null) {
            next.setOnClickListener(v -> onNext(v));
        }
    }

    public View findViewById(String name) {
        return findViewById(ResourceUtils.getRId(this, name));
    }

    /** What the next button does on this screen. */
    protected void onNext(View v) {
    }

    /** The callback the flow was opened with. */
    protected Object flowCallback() {
        return OpenAccountUIService.callbackOf(getIntent());
    }

    /** Opens the flow's next screen for a result; a successful end closes this one too. */
    protected void openNext(Class<?> activityClass, String account) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra(OpenAccountUIService.EXTRA_CALLBACK_ID,
                getIntent().getIntExtra(OpenAccountUIService.EXTRA_CALLBACK_ID, 0));
        intent.putExtra(EXTRA_ACCOUNT, account);
        startActivityForResult(intent, REQUEST_NEXT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NEXT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /** Ends the flow signed in as the account. */
    protected void signInAndFinish(String account) {
        LoginBusiness.signIn(account);
        Object callback = flowCallback();
        if (callback instanceof LoginCallback) {
            ((LoginCallback) callback).onSuccess(new OpenAccountSession(account));
        }
        setResult(RESULT_OK);
        finish();
    }

    /** The trimmed text, or null with the message shown when it is empty. */
    protected String required(EditText field, String message) {
        String text = field.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showMessage(message);
            return null;
        }
        return text;
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
