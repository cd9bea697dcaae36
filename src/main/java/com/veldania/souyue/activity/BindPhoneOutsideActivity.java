/*
 * Shown for third-party logins that ask to reset the login password. It names the platform from
 * the login_type extra, with types 1 to 3 each mapped to a name and any other type to an empty
 * one. Its button opens phone entry with from=bind_phone_outside, which BindPhoneActivity routes
 * like a reset flow.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.bases.RightSwipeActivity;

import app.activity.ActivityStack;

/**
 * 第三方登录--跳转到绑定手机
 */
public class BindPhoneOutsideActivity extends RightSwipeActivity implements View.OnClickListener {

    private Button sendButton;
    private int loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_outside);
        ((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.account_security_reset_login_password);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        TextView tv_type = (TextView) findViewById(R.id.tv_type);
        // A missing extra defaults to 0, which leaves the platform name empty.
        loginType = getIntent().getIntExtra("login_type", 0);
        String platform = "";
        if (loginType == 1) {
            platform = "QQ";
        } else if (loginType == 2) {
            platform = "微博";
        } else if (loginType == 3) {
            platform = "人人";
        }
        tv_type.setText("正使用" + platform + "账号登录, 请登录相关平台设置");

        ActivityStack.getInstance().pushActivity(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            Intent intent = new Intent();
            intent.setClass(this, BindPhoneActivity.class);
            intent.putExtra("from", "bind_phone_outside");
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }
}
