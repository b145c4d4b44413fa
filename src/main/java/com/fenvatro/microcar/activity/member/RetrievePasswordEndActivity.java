/*
 * Sets a new password as the second step of password recovery. It receives a phone number and a
 * verification code as the "phone" and "versionCode" extras, which RetrievePasswordStartActivity
 * puts in its bundle. Submitting checks the network and then validates the two password fields
 * locally. It then sends the number, new password and code to MemberApi.UpdatePwdByMobile and
 * shows the server's message. The screen closes only when the server reports status 0.
 */
package com.fenvatro.microcar.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanUpdatePwdRequest;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.ToastUtil;

/**
 * 重新设置密码
 */
public class RetrievePasswordEndActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_password;
    private EditText et_R_password;
    private Button bt_submit;

    /**
     * Despite its name, this holds the SMS verification code typed on the previous screen, not an
     * app version.
     */
    private String versionCode;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pwd_end);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_password = (EditText) findViewById(R.id.et_pwd);
        et_R_password = (EditText) findViewById(R.id.et_r_pwd);
        bt_submit = (Button) findViewById(R.id.bt_submit);
    }

    @Override
    public void initData() {
        // Both values are read once here and only used later by submit(), so they stay null if the
        // extras were not supplied.
        userName = getIntent().getStringExtra("phone");
        versionCode = getIntent().getStringExtra("versionCode");

        tv_title.setText("找回密码");
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_submit:
                // Without a connection, only the no-network toast is shown and no request is made.
                if (NetworkUtils.IsConnect(context)) {
                    submit();
                } else {
                    ToastUtil.getToast(context).showToast(R.string.no_Wifi);
                }
                break;
        }
    }

    private void submit() {
        // Only the length check trims the input, and the text that is compared and sent is
        // untrimmed. For example, "abc   " trims to 3 characters and is rejected, while "abcdef "
        // passes and is sent with its trailing space.
        if (et_password.getText().toString().trim().length() < 6) {
            ToastUtil.getToast(context).showToast("密码长度至少六位");
        } else if (!et_password.getText().toString().equals(et_R_password.getText().toString())) {
            ToastUtil.getToast(context).showToast(R.string.r_password_error);
        } else {
            App.showProgressDialog(context);
            BeanUpdatePwdRequest bean = new BeanUpdatePwdRequest();
            bean.MobileNo = userName;
            bean.NewPassword = et_password.getText().toString();
            bean.VerifyCode = versionCode;
            HttpUtil.getAppManager().requestData(context, context, "MemberApi.UpdatePwdByMobile", bean, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A response that fails to parse becomes null, and the dialog is closed
                    // without any toast.
                    BeanMsg msg;
                    try {
                        msg = JSON.parseObject(response, BeanMsg.class);
                    } catch (Exception e) {
                        msg = null;
                    }
                    if (msg == null) {
                        App.dissmissProgressDialog();
                        return;
                    }
                    // Every status shows the server's msg text, but only status 0 finishes the
                    // screen. Status 113 and all other codes leave the user on the form to retry.
                    if (msg.status == 0) {
                        ToastUtil.getToast(context).showToast(msg.msg);
                        finish();
                    } else if (msg.status == 113) {
                        ToastUtil.getToast(context).showToast(msg.msg);
                    } else {
                        ToastUtil.getToast(context).showToast(msg.msg);
                    }
                    // The progress dialog is closed here once a response has been handled.
                    App.dissmissProgressDialog();
                }
            }, null);
        }
    }
}
