/*
 * Phone entry step shared by binding and password reset. The send button validates the typed
 * number, shows a progress dialog and asks the presenter for a code. It requests a reset-password
 * code when opened from the reset flows and a bind code otherwise. validateCodeSuccess then either
 * moves on, by the same origin, to the mobile password reset page or to code verification, or it
 * re-enables the button and reports the error. The activity pushes itself onto the shared activity
 * stack on create.
 */
package com.veldania.souyue.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wangluoyingxiao.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.utils.PhoneUtils;

import http.RequestStatus;
import app.activity.ActivityStack;

/**
 * 绑定手机页面-手机号码，手机验证
 */
public class BindPhoneActivity extends RightSwipeActivity implements View.OnClickListener, ApiCallback {
    private Button sendButton;
    private EditText phoneEdit;
    private String phoneNumber;
    private ProgressDialog progressDialog;
    /**
     * Created with this activity, which implements ApiCallback.
     */
    private CirclePresenter codeRequester;
    private String fromPage; // 来自哪里

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_input);
        ((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.account_security_bind_phone);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        // 用来填充之前绑定的手机号码
        String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            // A prefilled number is only displayed, in formatted form; phoneNumber is read from
            // the field when send is tapped.
            phoneEdit.setText(PhoneUtils.formatPhone(phone));
        }
        // The values tested below are reset_login_password and bind_phone_outside; any other
        // value, or null, takes the bind path.
        fromPage = getIntent().getStringExtra("from");
        codeRequester = new CirclePresenter(this);

        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            phoneNumber = phoneEdit.getText().toString();
            if (PhoneUtils.isValidPhone(phoneNumber)) {
                String message = getString(R.string.phonecode_sending);
                // The dialog is created once and reused across sends.
                if (progressDialog == null) {
                    // 实例化
                    progressDialog = new ProgressDialog(this);
                }
                // 设置内容
                progressDialog.setMessage(message);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                progressDialog.show();
                // Reset flows request a reset-password code with argument 5; everything else
                // requests a bind code.
                if ("reset_login_password".equals(fromPage) || "bind_phone_outside".equals(fromPage)) {
                    codeRequester.sendResetPasswordCode(phoneNumber, 5);
                } else {
                    codeRequester.sendBindPhoneCode(phoneNumber, true);
                }
                // Stays disabled until a response arrives or the screen resumes, which blocks
                // repeat sends.
                sendButton.setEnabled(false);
            } else {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 手机号验证成功
     */
    public void validateCodeSuccess(NetResponse res, RequestStatus status) {
        int statusCode = res.getStatusCode();
        // 200 moves on; 600 shows the server's message; any other code shows a generic send error.
        if (statusCode == 200) {
            dismissProgress();
            Toast.makeText(this, R.string.ent_verificodetip_2, Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            // Same origin test as in onClick; the reset path passes has_bind_phone false along
            // with the entered number.
            if ("reset_login_password".equals(fromPage) || "bind_phone_outside".equals(fromPage)) {
                intent.putExtra("phone", phoneNumber);
                intent.putExtra("has_bind_phone", false);
                intent.setClass(this, FindPasswordByMobileActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else {
                intent.putExtra("phone", phoneNumber);
                intent.setClass(this, BindPhoneVerifyCodeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        } else {
            if (statusCode == 600) {
                Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.phonecode_senderror, Toast.LENGTH_LONG).show();
            }
            sendButton.setEnabled(true);
            // Passing a null methodName reuses the cleanup without showing a second toast.
            onHttpError(null, null);
        }

    }

    /**
     * 手机号码验证失败
     */
    @Override
    public final void onHttpError(String methodName, RequestStatus status) {
        sendButton.setEnabled(true);
        dismissProgress();
        // Only a validateCode failure shows the toast here.
        if ("validateCode".equals(methodName)) {
            Toast.makeText(this, R.string.phonecode_senderror, Toast.LENGTH_LONG).show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enabled on every resume, so returning from the next step allows another send.
        sendButton.setEnabled(true);
    }

}
