/*
 * Account security screen: on create it fetches the current user's bound mobile number and shows
 * it, and each resume fetches again until a number is known. Taps on the three rows route by that
 * number. Binding goes to phone entry or to the already-bound page. Login password reset goes to
 * the mobile reset flow, a third-party notice page, or binding first, depending on the number and
 * the login type parsed from the user name. Pay password reset goes through the shared navigator.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.activity.BaseActivity;
import com.veldania.souyue.ent.ui.EntNavigator;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.ui.LoadingHelper;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.StringUtils;

import ent.api.EntApi;

import http.JsonHttpCallback;

import json.JsonResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账号安全
 */
public class AccountSecurity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until a fetch returns a mobile number; the click routing and the onResume refetch both
     * test it.
     */
    private String phone;
    private TextView phoneNumText;
    private LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_security);
        ((TextView) findViewById(R.id.activity_bar_title)).setText(getString(R.string.account_security_title));
        findViewById(R.id.bind_phone).setOnClickListener(this);
        findViewById(R.id.reset_login_password).setOnClickListener(this);
        findViewById(R.id.reset_pay_password).setOnClickListener(this);
        phoneNumText = (TextView) findViewById(R.id.phone_num);
        // The loading overlay is set up only if the layout has it, and its retry calls
        // loadAccountInfo again.
        View v = findViewById(R.id.ll_data_loading);
        if (v != null) {
            loadingHelper = new LoadingHelper(this, v);
            loadingHelper.setRetryCallback(new LoadingHelper.LoadingCallback() {
                @Override
                public void onRetry() {
                    loadAccountInfo();
                }
            });
            loadingHelper.showLoading();
        }
        loadAccountInfo();
    }

    final void loadAccountInfo() {
        // Asynchronous request; a null or empty response leaves phone unchanged, so later clicks
        // still route as unbound.
        EntApi.getMobile(EnterpriseApi.getInstance().getUser().userId(), new JsonHttpCallback() {

            @Override
            public final void onSuccess(int statusCode, final JsonResponse response) {
                super.onSuccess(statusCode, response);
                loadingHelper.hideLoading();
                if (response == null || response.size() == 0)
                    return;

                phone = response.getString("mobile");
                phoneNumText.setText(phone);
            }
        });
    }

    public void onBackPressClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.bind_phone:
                // With no known phone, binding opens with from=bind_phone; otherwise the bound
                // number is passed to the success page.
                if (!StringUtils.isNotEmpty(phone)) {
                    intent.setClass(this, BindPhoneActivity.class);
                    intent.putExtra("from", "bind_phone");
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    intent.setClass(this, BindPhoneSuccessActivity.class);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                break;
            case R.id.reset_login_password:
                // Three cases: no phone and a non-zero login type open the third-party page with
                // that type; a known phone goes to mobile reset with has_bind_phone true; no phone
                // and type 0 bind a phone first.
                int loginType = AccountSecurity.getLoginType();
                if (!StringUtils.isNotEmpty(phone) && loginType != 0) {
                    intent.setClass(this, BindPhoneOutsideActivity.class);
                    intent.putExtra("login_type", getLoginType());
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else if (StringUtils.isNotEmpty(phone)) {
                    intent.setClass(AccountSecurity.this, FindPasswordByMobileActivity.class);
                    intent.putExtra("phone", phone);
                    if (StringUtils.isNotEmpty(phone)) {
                        intent.putExtra("has_bind_phone", true);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else if (loginType == 0 && StringUtils.isEmpty(phone)) {
                    intent.setClass(this, BindPhoneActivity.class);
                    intent.putExtra("from", "reset_login_password");
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }

                break;
            case R.id.reset_pay_password:
                EntNavigator.toResetPayPassword(this);
                break;
        }
    }

    // 从登录名中解析第三方登录类型，普通登录为0
    private static int getLoginType() {
        String loginName = UserManager.getInstance().getUserName();
        int type = 0;

        if (StringUtils.isEmpty(loginName)) {
            return type;
        }

        // Only a whole-string match counts, and the single digit after @ is the type, so a name
        // such as <<uid:ab12@2>> gives 2 and any other form gives 0.
        Pattern pt = Pattern.compile("<<uid:[0-9a-zA-Z]+@(\\d)>>");
        Matcher match = pt.matcher(loginName);
        if (match.matches()) {
            try {
                // If parsing fails, type stays 0.
                type = Integer.parseInt(match.group(1));
            } catch (NumberFormatException e) {
            }
        }
        return type;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches only while no phone is known, e.g. when returning from the binding flow.
        if (StringUtils.isEmpty(phone)) loadAccountInfo();
    }
}
