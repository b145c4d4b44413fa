/*
 * Handles the first step of password recovery. The user enters a phone number, asks for an SMS
 * code, and then moves on with the number and code. The countdown button is set up before the
 * other views and requests a code from MemberApi.GetVerifyCodeForFindPwd after a mobile-format
 * check. Submitting only validates the fields locally; the code is checked later, when
 * RetrievePasswordEndActivity sends it with the new password. This screen finishes once the next
 * one is opened.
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
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetVersionRegisterCodeRequest;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.view.TimeButton;

/**
 * 通过手机验证找回密码第一步
 *
 */
public class RetrievePasswordStartActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_username;
    private EditText et_versionCode;
    private Button bt_submit;

    private TimeButton bt_get_versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pwd_start);
        // The TimeButton is configured before initView because initEvent later attaches the click
        // listener to it.
        bt_get_versionCode = (TimeButton) findViewById(R.id.bt_get_version_conde);
        // Passing savedInstanceState lets the button take part in the activity's state lifecycle.
        bt_get_versionCode.onCreate(savedInstanceState);
        // The button shows the "before" text until started and the "after" text during a countdown
        // whose length is 60 * 1000 = 60000.
        bt_get_versionCode.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLenght(60 * 1000);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_username = (EditText) findViewById(R.id.et_username);
        et_versionCode = (EditText) findViewById(R.id.et_verification_code);
        bt_submit = (Button) findViewById(R.id.bt_submit);
    }

    @Override
    public void initData() {
        tv_title.setText("找回密码");
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        bt_get_versionCode.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_submit:
                // Checks run in order: the number is non-empty, then it is a valid mobile number,
                // then the code is non-empty. Only the first failure is shown.
                if (StringUtil.isEmpty(et_username.getText().toString())) {
                    ToastUtil.getToast(context).showToast(R.string.null_user);
                } else if (!StringUtil.isMobileNO(et_username.getText().toString())) {
                    ToastUtil.getToast(context).showToast(R.string.correct_phone_number);
                } else if (StringUtil.isEmpty(et_versionCode.getText().toString())) {
                    ToastUtil.getToast(context).showToast(R.string.null_versionCode);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", et_username.getText().toString());
                    // These bundle keys must match the extras that RetrievePasswordEndActivity
                    // reads.
                    bundle.putString("versionCode", et_versionCode.getText().toString());
                    openActivityNotAsync(RetrievePasswordEndActivity.class, bundle);
                    // Finishing here means the back button on the next screen does not return to
                    // this form.
                    finish();
                }
                break;
            case R.id.bt_get_version_conde:
                getVersionRegisterCode();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVersionRegisterCode() {
        // Only the mobile-number format is checked before a code is requested; the
        // verification-code field is not needed yet.
        if (!StringUtil.isMobileNO(et_username.getText().toString())) {
            ToastUtil.getToast(context).showToast(R.string.correct_phone_number);
        } else {
            // The button's begin flag is set before the request is sent, independently of whether
            // the server later accepts it.
            bt_get_versionCode.begin = true;
            //网络请求
            BeanGetVersionRegisterCodeRequest bean = new BeanGetVersionRegisterCodeRequest();
            bean.MobileNo = et_username.getText().toString();
            HttpUtil.getAppManager().requestData(context, context, "MemberApi.GetVerifyCodeForFindPwd", bean, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Both branches show the server's msg, so success and failure differ only in
                    // the text the server returns.
                    BeanMsg msg = JSON.parseObject(response, BeanMsg.class);
                    if (msg.status == 0) {
                        ToastUtil.getToast(context).showToast(msg.msg);
                    } else {
                        ToastUtil.getToast(context).showToast(msg.msg);
                    }
                }
            }, new Response.ErrorListener() {
                // The error listener is empty, so a network failure shows no message to the user.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }
}
