/*
 * Shows the items of a mall order passed in as the "bean" extra and submits a refund request with
 * a reason the user types. The reason box lives in a footer view attached to the list, and the
 * title bar's right text acts as the submit button. A successful reply closes the screen.
 */
package com.fenvatro.microcar.activity.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.ApplyOrderReturnAdapterItem;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanApplyOrderReturnRequest;
import com.fenvatro.microcar.respon.bean.BaseBean;
import com.fenvatro.microcar.respon.bean.BeanGetMallOrderListRespon;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.view.ToastUtil;

/**
 * 申请退款
 */
public class ApplyOrderReturn extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_right_detail;
    private ImageView iv_back;
    private BeanGetMallOrderListRespon bean;
    private ListView listView1;
    private View view;
    private EditText remark;
    private ApplyOrderReturnAdapterItem adapter = new ApplyOrderReturnAdapterItem();

    //申请退款
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applyorderreturn);

        initView();
        initData();
        initEvent();

    }

    @Override
    public void initView() {
        // The footer is inflated with a null parent and added here in initView, before initData
        // sets the adapter, an order that older Android versions require for list footers.
        view = LayoutInflater.from(context).inflate(R.layout.applyorderreturn_foot, null);
        remark = (EditText) view.findViewById(R.id.remark);
        listView1 = (ListView) findViewById(R.id.listView1);
        listView1.addFooterView(view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right_detail = (TextView) findViewById(R.id.tv_right_detail);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void initData() {
        // The "bean" extra must be present: its MallOrderDetail fills the list and its OrderNo is
        // sent on submit.
        bean = (BeanGetMallOrderListRespon) getIntent().getSerializableExtra("bean");
        tv_title.setText("申请退款");
        tv_right_detail.setText("提交");
        adapter.setData(bean.MallOrderDetail, context);
        listView1.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        tv_right_detail.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_detail:
                // Only an empty reason is rejected; a reason made of spaces, such as "  ", passes
                // and is sent unchanged.
                if (remark.getText() == null || remark.getText().toString().equals("")) {
                    ToastUtil.showToast("请填写退款理由", 2);
                    return;
                }
                BeanApplyOrderReturnRequest beanApplyOrderReturnRequest = new BeanApplyOrderReturnRequest();
                beanApplyOrderReturnRequest.MallOrderNo = bean.OrderNo;
                beanApplyOrderReturnRequest.Remark = remark.getText().toString();
                // The request carries only the order number and the reason. Status 0 closes the
                // screen, and any other status shows the server's msg and keeps the typed reason
                // for another try.
                HttpUtil.getAppManager().requestData(ApplyOrderReturn.this, context, "OrderApi.ApplyOrderReturn", beanApplyOrderReturnRequest, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        BaseBean<String> responbean = JSON.parseObject(response, new TypeReference<BaseBean<String>>() {
                        });
                        if (responbean.status == 0)
                            finish();
                        else
                            ToastUtil.showToast(responbean.msg, 2);

                    }
                }, null);
                break;

        }

    }

}
