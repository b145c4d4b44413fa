/*
 * Lists the logged-in member's car orders with status "30", or shows a notice when there are none.
 * onResume sends the request each time the screen becomes visible, so the list reloads after
 * returning from another screen. A successful reply is parsed and passed to handler, which builds
 * a new ControlCarListAdapter and switches visibility between the list and the notice.
 */
package com.fenvatro.microcar.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.ControlCarListAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetCarOrderListRequest;
import com.fenvatro.microcar.respon.bean.BeanGetCarOrderListRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:控车列表
 */
public class ControlCarListActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_controlcar;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView controlcar_notice;
    private String status;
    /**
     * Replaced by the list from each reply in handler.
     */
    private List<BeanGetCarOrderListRespon> list = new ArrayList<>();
    private ControlCarListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_car_list);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the orders every time the screen comes
        // back into view.
        getCarOrderList("30");
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_controlcar = (ListView) findViewById(R.id.controlcar_list);
        controlcar_notice= (TextView) findViewById(R.id.controlcar_notice);
    }

    @Override
    public void initData() {
        tv_title.setText("控车列表");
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

        }
    }

    /**
     * Each reply gets a fresh adapter rather than updating the old one. An empty list hides the
     * ListView and shows controlcar_notice instead.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            list = (List<BeanGetCarOrderListRespon>) msg.obj;
            if(list.size()!=0){
                adapter = new ControlCarListAdapter(ControlCarListActivity.this);
                adapter.setData(list);
                lv_controlcar.setAdapter(adapter);
                controlcar_notice.setVisibility(View.GONE);
                lv_controlcar.setVisibility(View.VISIBLE);
            }else{
                controlcar_notice.setVisibility(View.VISIBLE);
                lv_controlcar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 获取指定状态的车辆订单列表
     */
    private void getCarOrderList(String status) {
        if (App.isLogin(context)) {
            App.showProgressDialog(context);
            BeanGetCarOrderListRequest bean = new BeanGetCarOrderListRequest();
            // The member ID is read from the login response cached under "user".
            bean.MemberID = ((BeanLoginRespon) ACache.get(context).getAsObject(
                    "user")).ID;
            bean.OrderStatus = status;
            HttpUtil.getAppManager().requestData(context, context, "OrderApi.GetCarOrderList", bean, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
                        // Status 0 hands the parsed list to handler, 10004 sends the user through
                        // RestartLogin, and any other status shows the server's message.
                        if (msg.status == 0) {
                            List<BeanGetCarOrderListRespon> listRespon = FastJsonUtils.getBeanList(msg.data, BeanGetCarOrderListRespon.class);
                            Message message = Message.obtain();
                            message.obj = listRespon;
                            handler.sendMessage(message);
                        }else if (msg.status==10004){
                            RestartLogin();
                        } else {
                            ToastUtil.getToast(context).showToast(msg.msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the progress dialog after every reply, including parse failures,
                        // which are only printed.
                        App.dissmissProgressDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    App.dissmissProgressDialog();
                    // Network or timeout failures close the dialog and show the timeout text, and
                    // the list keeps whatever it showed before.
                    ToastUtil.getToast(context).showToast(R.string.time_out_error);
                }
            });
        } else {
            ToastUtil.getToast(context).showToast("请用户登录！");
        }
    }
}
