/*
 * Text entry for a used car's description, returning the text to whichever editor opened it. The
 * int extra "Tag" identifies the caller: 1 for AddUsedCarActivity and 2 for EditUsedCarActivity.
 * On submit, the text must be longer than 10 characters. It is then returned under "Details" with
 * result code 5.
 */
package com.fenvatro.microcar.activity.usedcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.utils.ToastUtil;

/**
 * 微二手车页面-车和一方位描述页面
 */
public class UsedCarDescriptionActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_back;
    private EditText et_describe_value;
    private Button bt_submit_describe;
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usedcar_description);
        // The tag is read before the views are set up. A missing extra gives -1, which matches
        // neither branch, so submit then does nothing.
        tag =  getIntent().getIntExtra("Tag",-1);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        et_describe_value = (EditText)findViewById(R.id.describe_value);
        bt_submit_describe = (Button)findViewById(R.id.submit_describe);
    }

    @Override
    public void initData() {
        tv_title.setText("我的二手车描述");
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        bt_submit_describe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.submit_describe:

                if (tag ==1){
                    // The check is strictly greater than 10. For example, 10 characters shows the
                    // "not enough" toast, and 11 characters are accepted.
                    if (et_describe_value.getText().toString().length() >10){
                        // The class named here does not decide where the result goes; setResult
                        // always delivers the extras to the activity that started this screen.
                        Intent intent = new Intent(context,AddUsedCarActivity.class);
                        intent.putExtra("Details", et_describe_value.getText().toString());
                        setResult(5,intent);
                        finish();
                    }else {
                        ToastUtil.getToast(context).showToast("输入字数不足10");
                    }

                }else if (tag ==2){
                    if (et_describe_value.getText().toString().length()>10){
                        Intent intent = new Intent(context,EditUsedCarActivity.class);
                        intent.putExtra("Details", et_describe_value.getText().toString());
                        setResult(5,intent);
                        finish();
                    }else {
                        ToastUtil.getToast(context).showToast("输入字数不足10");
                    }

                }
                break;
        }
    }
}
