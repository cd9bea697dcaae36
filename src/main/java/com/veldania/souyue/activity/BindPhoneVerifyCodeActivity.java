/*
 * Second step of binding a phone number: it takes the number from the launching intent, lets the
 * user ask for an SMS code and submit it, and runs a 60-second resend countdown. Both button
 * actions go through one CirclePresenter built in onCreate, and the results arrive in
 * validateCodeSuccess, bindMobileSuccess and onRequestFailed. Each of those closes the single
 * progress dialog that showProgress opens. The countdown is a Handler whose message code is the
 * number of seconds left. It starts on entry and starts again after each code that is sent
 * successfully.
 */
package com.veldania.souyue.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wangluoyingxiao.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.ApiRequestManager;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import app.activity.ActivityStack;

import http.RequestStatus;

/**
 * 绑定手机验证码
 */
public class BindPhoneVerifyCodeActivity extends RightSwipeActivity
        implements View.OnClickListener, ApiCallback {
    private EditText codeEdit;
    private Button sendButton;
    private Button getCodeButton;
    /**
     * Number being bound, read from the "phone" extra; it goes with both the code request and the
     * bind, and is passed on to the success screen.
     */
    private String phone;
    private CirclePresenter apiClient;
    // 进度弹框
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_verify_code);
        ((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.account_security_verify_code);
        // 绑定按钮
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        getCodeButton.setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.et_code);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        apiClient = new CirclePresenter(this);
        // Starts the countdown at 60 seconds after a 100 ms delay; the button is disabled at once
        // so it can't be tapped before the first tick shows.
        countdownHandler.sendEmptyMessageDelayed(60, 100);
        getCodeButton.setEnabled(false);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                String verifyNum = codeEdit.getText().toString();
                // An empty code stops here with a toast, before any dialog or request.
                if (StringUtils.isEmpty(verifyNum)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                showProgress("正在保存...");
                String uid = UserManager.getInstance().getUserId();
                String bindPhone = phone;
                ApiRequestManager.getInstance().bindMobile(apiClient, uid, bindPhone, verifyNum, 1);
                // Disabled so a second tap can't send a second bind while one is pending.
                // A refused bind, onRequestFailed and onResume enable it again.
                sendButton.setEnabled(false);
                break;

            case R.id.btn_get_code:
                showProgress(getString(R.string.phonecode_sending));
                // Requests a new code for the same number; the dialog stays open until a response
                // handler closes it.
                apiClient.sendBindPhoneCode(phone, true);

                break;

            default:
                break;
        }
    }


    /**
     * msg.what is the seconds left. For n above 1 the button shows the resend text with n and
     * queues n-1 one second later; at 1 it gets its normal label and is enabled. Example: 60 is
     * handled at 0.1 s, 59 at 1.1 s, and 1 at 59.1 s, when the button unlocks.
     */
    Handler countdownHandler = new Handler() {
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            int n = msg.what;
            if (n == 1) {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getString(R.string.ent_getverificode));
                // Drops anything still queued on this handler, so no later step disables the
                // button again.
                removeCallbacksAndMessages(null);
                countdownHandler.removeCallbacksAndMessages(null);
            } else {
                getCodeButton.setEnabled(false);
                getCodeButton.setText(getString(R.string.ent_phonecode_resend_time, n));
                countdownHandler.sendEmptyMessageDelayed(n - 1, 1000);
            }
        }
    };

    /**
     * On 200 the dialog closes and the countdown restarts at 60. Status 600 shows the server's own
     * message, and any other status shows a generic send-error text. Both then go through
     * onRequestFailed with a null method name, which closes the dialog and enables the send button
     * without the bind-failure toast.
     */
    public void validateCodeSuccess(NetResponse jsonObj, RequestStatus stat) {
        int statID = jsonObj.getStatusCode();
        if (statID == 200) {
            dismissProgress();
            Toast.makeText(this, R.string.ent_verificodetip_2, Toast.LENGTH_LONG).show();
            countdownHandler.sendEmptyMessageDelayed(60, 100);
            getCodeButton.setEnabled(false);
        } else {
            if (statID == 600) {
                Toast.makeText(this, jsonObj.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.phonecode_senderror, Toast.LENGTH_LONG).show();
            }
            onRequestFailed(null, null);
        }
    }

    /**
     * The dialog is dismissed before the status check, so it closes on both outcomes. On 200, it
     * opens the success screen, closes every BindPhoneActivity on the stack, and then closes
     * itself. Otherwise it shows the server's message and enables the send button again.
     */
    public void bindMobileSuccess(NetResponse jsonObj, RequestStatus stat) {
        int statID = jsonObj.getStatusCode();
        dismissProgress();
        if (statID == 200) {

            Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, BindPhoneSuccessActivity.class);
            intent.putExtra("phone", phone);
            startActivity(intent);
            this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
            // 关闭过程中的界面
            ActivityStack.finishActivitiesByClass(BindPhoneActivity.class);
            finish();
        } else {
            Toast.makeText(this, jsonObj.getMessage(), Toast.LENGTH_SHORT).show();
            sendButton.setEnabled(true);
        }
    }

    @Override
    public final void onRequestFailed(String methodName, RequestStatus stat) {
        dismissProgress();
        // Only a failed bindMobile adds the retry toast; every failure closes the dialog and
        // enables send.
        if ("bindMobile".equals(methodName)) {
            Toast.makeText(this, "绑定失败，请重试", Toast.LENGTH_LONG).show();
        }
        sendButton.setEnabled(true);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is created on first use and reused; a call while it is showing only replaces its
     * text.
     */
    private void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first start after onCreate, so
        // send is enabled each time.
        sendButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Drops the queued countdown steps, which would keep updating this finished screen.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
