/*
 * Shows the goods and the logistics tracking page for one mall order. initData reads the order's
 * detail bean from the "bean" intent extra and lists its goods through the adapter. It then
 * configures the WebView and asks OrderApi.GetLogisticsMallOrder for a tracking URL built from the
 * order's logistics number and code. The page loads only when the reply's status is 0, and the
 * bean must be set before getData, which reads MallOrderInfo from it.
 */
package com.fenvatro.microcar.activity.order;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.GetMallOrderDetailsInfoAdapter;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetLogisticsMallOrderRequest;
import com.fenvatro.microcar.respon.bean.BaseBean;
import com.fenvatro.microcar.respon.bean.BeanGetLogisticsMallOrderRespon;
import com.fenvatro.microcar.respon.bean.BeanGetMallOrderDetailsInfoRespon;
import com.fenvatro.microcar.utils.HttpUtil;

/**
 * 用于显示商城订单物流详情
 *
 *
 */
public class GetLogisticsMallOrder extends BaseActivity implements
        View.OnClickListener {
    private ListView listView1;
    /**
     * Same adapter type as the order detail screen, fed the GoodsDetailsList of the bean passed
     * in.
     */
    private GetMallOrderDetailsInfoAdapter adapter = new GetMallOrderDetailsInfoAdapter();

    private TextView tv_title;
    private ImageView iv_back;
    private BeanGetMallOrderDetailsInfoRespon bean;
    private TextView tv_right_detail;
    private TextView order;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getexpressmallorder);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right_detail = (TextView) findViewById(R.id.tv_right_detail);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listView1 = (ListView) findViewById(R.id.listView1);
        order = (TextView) findViewById(R.id.order);
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void initData() {
        tv_title.setText("物流详情");
        // Expects a BeanGetMallOrderDetailsInfoRespon with MallOrderInfo and GoodsDetailsList;
        // GetMallOrderDetailsInfo passes its basebean.data under this key.
        bean = (BeanGetMallOrderDetailsInfoRespon) getIntent()
                .getSerializableExtra("bean");
        order.setText("订单编号：" + bean.MallOrderInfo.OrderNo);
        listView1.setAdapter(adapter);
        adapter.setData(bean.GoodsDetailsList, context);
        setWebView();

        getData();
    }

    private void setWebView() {
        // Settings for the tracking page: JavaScript on and allowed to open windows, zoom
        // supported without the on-screen zoom buttons, UTF-8 as default text encoding and the
        // normal cache policy.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportMultipleWindows(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(
                WebSettings.LOAD_DEFAULT);

    }

    private void getData() {
        BeanGetLogisticsMallOrderRequest beanGetExpressMallOrderRequest = new BeanGetLogisticsMallOrderRequest();

        // postid carries the logistics number and type the logistics code; the reply holds a URL
        // for that shipment.
        beanGetExpressMallOrderRequest.postid = bean.MallOrderInfo.LogisticsNo;
        beanGetExpressMallOrderRequest.type = bean.MallOrderInfo.LogisticsCode;

        HttpUtil.getAppManager().requestData(this, context,
                "OrderApi.GetLogisticsMallOrder",
                beanGetExpressMallOrderRequest, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("LDW", response);
                        BaseBean<BeanGetLogisticsMallOrderRespon> basebean = JSON
                                .parseObject(
                                        response,
                                        new TypeReference<BaseBean<BeanGetLogisticsMallOrderRespon>>() {
                                        });
                        // Only status 0 loads the page; any other status leaves the WebView blank,
                        // and no error listener is passed, so this screen adds no handling of its
                        // own for failed requests.
                        if (basebean.status == 0) {

                            webView.loadUrl(basebean.data.LogisticsUrl);
                        }

                    }
                }, null);

    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }

    }

}
