/*
 * Lists the places where a car can be returned, fetched once when the screen is created. initData
 * requests the partner list with Type 6. On status 0 the parsed list goes through the Handler into
 * a CarBackPlaceAdapter, which is built with the tag taken from the launching intent. A failed
 * request shows a timeout toast, while a non-zero status shows the server's message.
 */
package com.fenvatro.microcar.activity.order;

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
import com.fenvatro.microcar.adapter.CarBackPlaceAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetPartnerListRequest;
import com.fenvatro.microcar.respon.bean.BeanGetPartnerListRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.List;

public class ChooseCarBackPlaceActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ListView lv_yd_backplace;

    /**
     * Read from the "tag" extra, defaulting to -1 when absent; it is only passed on to the
     * adapter.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_carbackplace);
        tag = getIntent().getIntExtra("tag", -1);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_yd_backplace = (ListView) findViewById(R.id.yd_backplace);

    }

    @Override
    public void initData() {
        tv_title.setText("选择还车地点");
        getPartnerList();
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

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
    }

    /**
     * The progress dialog shown here is dismissed in the finally block after any response and in
     * the error listener on failure.
     */
    private void getPartnerList() {
        App.showProgressDialog(context);
        BeanGetPartnerListRequest bean = new BeanGetPartnerListRequest();
        bean.Type = 6;
        HttpUtil.getAppManager().requestData(context, context,
                "SystemApi.GetPartnerList", bean,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            BeanMsg msg = FastJsonUtils.getSingleBean(response,
                                    BeanMsg.class);
                            if (msg.status == 0) {
                                List<BeanGetPartnerListRespon> respon = FastJsonUtils
                                        .getBeanList(msg.data,
                                                BeanGetPartnerListRespon.class);
                                Message message = Message.obtain();
                                message.obj = respon;
                                handler.sendMessage(message);
                            } else {
                                ToastUtil.getToast(context).showToast(msg.msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            App.dissmissProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.getToast(context).showToast(
                                R.string.time_out_error);
                        App.dissmissProgressDialog();
                    }
                });
    }

    /**
     * Bound to the main thread because it is created during construction, so the adapter can be
     * attached here directly.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            List<BeanGetPartnerListRespon> backList = (List<BeanGetPartnerListRespon>) msg.obj;
            // An empty list attaches no adapter, so the list view stays blank and no message is
            // shown.
            if (backList.size() != 0) {
                CarBackPlaceAdapter adapter = new CarBackPlaceAdapter(
                        ChooseCarBackPlaceActivity.this, tag);
                adapter.setData(backList);
                lv_yd_backplace.setAdapter(adapter);
            }

        };

    };
}
