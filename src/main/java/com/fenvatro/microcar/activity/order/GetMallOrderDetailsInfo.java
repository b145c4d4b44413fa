/*
 * Shows the details of one mall order and offers actions on it. The order list entry arrives as
 * the "bean" intent extra, and its OrderNo is sent to OrderApi.GetMallOrderDetailsInfo. A status-0
 * reply fills the header with consignee, address and status, the goods list, and the footer with
 * price, order number and logistics number. The parsed reply is kept in basebean so the footer's
 * logistics button can pass it to GetLogisticsMallOrder. Other footer buttons delete the order
 * through OrderApi.DeleteMallOrder, open the comment screen or open the return application, and
 * these use the list entry rather than the detail reply.
 */
package com.fenvatro.microcar.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.GetMallOrderDetailsInfoAdapter;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanDeleteMallOrderRequest;
import com.fenvatro.microcar.request.bean.BeanGetMallOrderDetailsInfoRequest;
import com.fenvatro.microcar.respon.bean.BaseBean;
import com.fenvatro.microcar.respon.bean.BeanGetMallOrderDetailsInfoRespon;
import com.fenvatro.microcar.respon.bean.BeanGetMallOrderListRespon;
import com.fenvatro.microcar.utils.HttpUtil;

/**
 * 用于显示商城订单详情
 *
 *
 */
public class GetMallOrderDetailsInfo extends BaseActivity implements
        View.OnClickListener {
    private ListView listView1;
    /**
     * Fills the goods rows between header and footer; it receives data only when the detail reply
     * succeeds.
     */
    private GetMallOrderDetailsInfoAdapter adapter = new GetMallOrderDetailsInfoAdapter();

    private View view_head;
    private View view_foot;
    private TextView tv_title;
    private ImageView iv_back;
    /**
     * List entry from the caller; source of OrderNo for the detail and delete requests and passed
     * on to the comment and return screens.
     */
    private BeanGetMallOrderListRespon bean;
    private TextView phone;
    private TextView tv_address;
    private TextView name;
    private TextView dingdanhao;
    private TextView jiaoyihao;
    private TextView tv_goodsPrice;
    private TextView order_state;
    private TextView tv_center;
    private TextView tuikuang;
    /**
     * Stays null until a detail reply is parsed; onClick checks it before opening the logistics
     * screen.
     */
    private BaseBean<BeanGetMallOrderDetailsInfoRespon> basebean;
    private TextView tv_left;
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getmallorderdetailsinfo);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        // Inflated without a parent; their TextViews are looked up below and filled later by
        // getData.
        view_head = LayoutInflater.from(context).inflate(
                R.layout.getmallorderdetailsinfo_head, null);
        view_foot = LayoutInflater.from(context).inflate(
                R.layout.getmallorderdetailsinfo_foot, null);
        listView1 = (ListView) findViewById(R.id.listView1);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // Header and footer are added here, before initData sets the adapter; older ListView
        // versions accept them only before setAdapter.
        listView1.addFooterView(view_foot);
        listView1.addHeaderView(view_head);
        phone = (TextView) view_head
                .findViewById(R.id.address_consignee_number);
        order_state = (TextView) view_head.findViewById(R.id.order_state);
        tv_address = (TextView) view_head.findViewById(R.id.tv_address);
        name = (TextView) view_head.findViewById(R.id.address_consignee_name);
        dingdanhao = (TextView) view_foot.findViewById(R.id.dingdanhao);
        jiaoyihao = (TextView) view_foot.findViewById(R.id.jiaoyihao);
        tv_goodsPrice = (TextView) view_foot.findViewById(R.id.tv_goodsPrice);
        tv_center = (TextView) view_foot.findViewById(R.id.tv_center);
        tuikuang = (TextView) view_foot.findViewById(R.id.tuikuang);
        tv_right = (TextView) view_foot.findViewById(R.id.tv_right);
        tv_left = (TextView) view_foot.findViewById(R.id.tv_left);

    }

    @Override
    public void initData() {
        bean = (BeanGetMallOrderListRespon) getIntent().getSerializableExtra(
                "bean");
        tv_title.setText("订单详情");
        // getData only sends the request; the adapter is attached right after and gets its rows
        // when the reply is handled.
        getData();
        listView1.setAdapter(adapter);

    }

    private void getData() {
        BeanGetMallOrderDetailsInfoRequest beanGetMallOrderDetailsInfoRequest = new BeanGetMallOrderDetailsInfoRequest();
        beanGetMallOrderDetailsInfoRequest.OrderNo = bean.OrderNo;

        HttpUtil.getAppManager().requestData(this, context,
                "OrderApi.GetMallOrderDetailsInfo",
                beanGetMallOrderDetailsInfoRequest, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        basebean = JSON
                                .parseObject(
                                        response,
                                        new TypeReference<BaseBean<BeanGetMallOrderDetailsInfoRespon>>() {
                                        });
                        // On any status other than 0 the header and footer keep their layout text
                        // and the list stays empty.
                        if (basebean.status == 0) {
                            adapter.setData(
                                    basebean.data.GoodsDetailsList,
                                    context);
                            phone.setText(basebean.data.MallOrderInfo.ConsigneeMobileNo);
                            name.setText("收货人：" + basebean.data.MallOrderInfo.ConsigneeName);
                            tv_address.setText("收货地址："
                                    + basebean.data.MallOrderInfo.DetailsAddress);
                            tv_goodsPrice.setText("￥"
                                    + basebean.data.MallOrderInfo.TotalMoney);
                            dingdanhao.setText("订单号："
                                    + basebean.data.MallOrderInfo.OrderNo);
                            jiaoyihao.setText("交易号："
                                    + basebean.data.MallOrderInfo.LogisticsNo);
                            order_state
                                    .setText(basebean.data.MallOrderInfo.OrderStatus);

                        }

                    }
                }, null);

    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        tv_center.setOnClickListener(this);
        tuikuang.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_left.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_left:
                BeanDeleteMallOrderRequest beanDeleteMallOrderRequest = new BeanDeleteMallOrderRequest();
                // Deletion uses the list entry's OrderNo, so it can run before the detail reply
                // arrives; only status 0 shows the toast and closes the screen, and other replies
                // change nothing visible.
                beanDeleteMallOrderRequest.MallOrderNo = bean.OrderNo;
                HttpUtil.getAppManager().requestData(context, context,
                        "OrderApi.DeleteMallOrder",
                        beanDeleteMallOrderRequest, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                // This local bean hides the field of the same name; the reply's
                                // data is read as a plain string and only its status is used.
                                BaseBean<String> bean = JSON
                                        .parseObject(
                                                response,
                                                new TypeReference<BaseBean<String>>() {
                                                });
                                if (bean.status == 0) {
                                    Toast.makeText(context, "删除成功",
                                            Toast.LENGTH_LONG).show();
                                    finish();
                                }

                            }
                        }, null);
                break;
            case R.id.tv_center:
                // Does nothing until a successful detail response has been parsed. The logistics
                // screen needs its MallOrderInfo and GoodsDetailsList.
                if (basebean != null && basebean.status == 0) {
                    Intent intent = new Intent(context,
                            GetLogisticsMallOrder.class);
                    intent.putExtra("bean", basebean.data);
                    startActivity(intent);
                }
                break;
            case R.id.tv_right:
                // Passes the list entry under the key "BeanGetMallOrderListRespon", not the "bean"
                // key used for the other screens.
                Intent intent = new Intent(context, AddGoodsComment.class);
                intent.putExtra("BeanGetMallOrderListRespon", bean);
                startActivity(intent);
                break;
            case R.id.tuikuang:
                if (bean != null) {
                    // The return screen gets the list entry, not the detail reply, under "bean".
                    intent = new Intent(context, ApplyOrderReturn.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }

    }

}
