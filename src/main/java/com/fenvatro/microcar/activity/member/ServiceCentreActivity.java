/*
 * Shows the service centre as a web page loaded into a WebView with JavaScript enabled. It also
 * holds an owner/tenant toggle that shows one group of text rows and hides the other. onCreate
 * wires only the back button and the web page; the toggle is built in initView, initData and
 * initEvent, which onCreate itself does not call. The flag field records which group is active,
 * and setVisiBle redraws both tabs and rows from it.
 */
package com.fenvatro.microcar.activity.member;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.BaseActivity;

/**
 * 车辆出租及报销流程界面
 *
 */
public class ServiceCentreActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private WebView webView;
    private TextView[] car_owner;
    private TextView[] car_tenant;
    private TextView chuzuliucheng;
    private TextView baoxianlipei;
    private TextView huiyuanyanzheng;
    private TextView owner;
    private TextView tenant;


    /**
     * true selects the owner tab and rows; false selects the tenant tab and rows.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_centre);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.webView);

        // JavaScript is enabled before loadUrl, so scripts on the first page run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://web.service.example/app/servicelist.aspx");
        tv_title.setText("服务中心");
        iv_back.setOnClickListener(this);
        // Returning false lets the WebView load each clicked link itself, instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

        });
    }


    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The arrays are sized to the rows assigned below: five owner rows and three tenant rows.
        car_owner = new TextView[5];
        car_tenant = new TextView[3];
        car_owner[0] = (TextView) findViewById(R.id.cheliangshouyi);
        car_owner[1] = (TextView) findViewById(R.id.lichengxianzhi);
        car_owner[2] = (TextView) findViewById(R.id.zhinenganzhuang);
        car_owner[3] = (TextView) findViewById(R.id.fawushuoming);
        car_owner[4] = (TextView) findViewById(R.id.weizhangchuli);
        baoxianlipei = (TextView) findViewById(R.id.chuzuliucheng);
        car_tenant[0] = (TextView) findViewById(R.id.zhufuwenti);
        baoxianlipei = (TextView) findViewById(R.id.huiyuanyanzheng);
        car_tenant[1] = (TextView) findViewById(R.id.cheliangjiaohuan);
        baoxianlipei = (TextView) findViewById(R.id.baoxianlipei);
        car_tenant[2] = (TextView) findViewById(R.id.daijinjuan);
        owner = (TextView) findViewById(R.id.owner);
        tenant = (TextView) findViewById(R.id.tenant);
    }

    @Override
    public void initData() {

        tv_title.setText("服务中心");
        setVisiBle();

    }

    /**
     * Requires initView to have run, since it dereferences owner, tenant and both arrays. The
     * selected tab gets white text on the pressed background and the other gets orange text on the
     * normal one. For example, flag false shows the three tenant rows and hides the five owner
     * rows.
     */
    private void setVisiBle() {
        if (flag) {
            owner.setTextColor(Color.parseColor("#ffffff"));
            owner.setBackgroundResource(R.drawable.select_press);
            tenant.setTextColor(Color.parseColor("#f08300"));
            tenant.setBackgroundResource(R.drawable.select_normal);
            for (int i = 0; i < car_owner.length; i++) {
                car_owner[i].setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < car_tenant.length; i++) {
                car_tenant[i].setVisibility(View.GONE);
            }
        } else {
            tenant.setTextColor(Color.parseColor("#ffffff"));
            tenant.setBackgroundResource(R.drawable.select_press);
            owner.setTextColor(Color.parseColor("#f08300"));
            owner.setBackgroundResource(R.drawable.select_normal);

            for (int i = 0; i < car_owner.length; i++) {
                car_owner[i].setVisibility(View.GONE);
            }
            for (int i = 0; i < car_tenant.length; i++) {
                car_tenant[i].setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        owner.setOnClickListener(this);
        tenant.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Each tab click sets flag and then redraws both tabs, so clicking the active tab
            // again leaves the screen unchanged.
            case R.id.tenant://切换
                //点击租客
                flag = false;
                setVisiBle();
                break;
            case R.id.owner:
                flag = true;
                setVisiBle();
                //点击车主
                break;
        }
    }
}
