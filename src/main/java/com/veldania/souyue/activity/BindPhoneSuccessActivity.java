/*
 * Shows the bound number passed in the phone extra under the bind-phone title; it is declared as a
 * click listener, but its onClick handles no ids.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * 手机已验证通过
 */

public class BindPhoneSuccessActivity extends RightSwipeActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_success);
        ((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.account_security_bind_phone);
        String phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.tv_phone)).setText("已绑定的手机号：" + phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
