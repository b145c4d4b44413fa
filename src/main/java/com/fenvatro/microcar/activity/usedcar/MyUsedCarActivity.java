/*
 * Shows the logged-in member's own used-car listings. Each time the screen resumes, it posts a
 * list request with the member's ID. The reply is parsed inside the Volley listener, and the
 * resulting list goes through a Handler that switches the screen between the list and an
 * empty-state notice. Status 0 delivers data, 10004 calls RestartLogin, and any other status shows
 * the server message as a toast. A failed request shows a timeout toast. The progress dialog
 * opened before the request is closed on both the success path and the error path.
 */
package com.fenvatro.microcar.activity.usedcar;

import android.content.Intent;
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
import com.fenvatro.microcar.adapter.MyUsedCarListAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetMyUsedCarListRequest;
import com.fenvatro.microcar.respon.bean.BeanGetMyUsedCarListRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.List;

/**
 * 微二手车-我的二手车界面
 */
public class MyUsedCarActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back,iv_plus;
    private TextView tv_title,tv_my_usedcar_notice;
    private ListView lv_my_usedcar;

    /**
     * Created on the main thread, so handleMessage updates the views there. A non-empty list gets
     * a fresh adapter and shows the list again; an empty list shows the notice and hides the list.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The one sender shown, getMyUsedCarList, puts the parsed list in obj, so this cast
            // matches what it sends.
            List<BeanGetMyUsedCarListRespon> backList = (List<BeanGetMyUsedCarListRespon>)msg.obj;
            if (backList.size() != 0){
                // A new adapter is built for every reply, so a reload replaces the previous rows
                // instead of adding to them.
                MyUsedCarListAdapter adapter = new MyUsedCarListAdapter(MyUsedCarActivity.this);
                adapter.setData(backList);
                lv_my_usedcar.setAdapter(adapter);
                tv_my_usedcar_notice.setVisibility(View.GONE);
                lv_my_usedcar.setVisibility(View.VISIBLE);
            }else {
                tv_my_usedcar_notice.setVisibility(View.VISIBLE);
                lv_my_usedcar.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_usedcar);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the list is fetched again after returning
        // from AddUsedCarActivity, so a car added there shows up.
        getMyUsedCarList();
    }

    @Override
    public void initView() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        iv_plus = (ImageView)findViewById(R.id.iv_plus);
        lv_my_usedcar = (ListView)findViewById(R.id.usedcar_value);
        tv_my_usedcar_notice = (TextView)findViewById(R.id.my_usedcar_notice);
    }

    @Override
    public void initData() {
        tv_title.setText("我的二手车");
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        iv_plus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_plus:
                Intent intent = new Intent(context,AddUsedCarActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void getMyUsedCarList() {

        // Without a login there is no member ID to send, so no request is made and the user is
        // only prompted by a toast.
        if (App.isLogin(context)){

            App.showProgressDialog(context);
            BeanGetMyUsedCarListRequest bean = new BeanGetMyUsedCarListRequest();
            // The member ID comes from the stored login response, so the server returns only this
            // member's cars.
            bean.MemberID = App.getBeanLoginRespon(context).ID;
            HttpUtil.getAppManager().requestData(context, context, "UsedCarApi.GetMyUsedCarList", bean, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        BeanMsg msg = FastJsonUtils.getSingleBean(response,BeanMsg.class);
                        // Status 0 means success with data. The code 10004 is handed to
                        // RestartLogin, and any other value is treated as an error whose text is
                        // in msg.
                        if (msg.status == 0){
                            List<BeanGetMyUsedCarListRespon> resp = FastJsonUtils.getBeanList(msg.data,BeanGetMyUsedCarListRespon.class);
                            Message message = Message.obtain();
                            message.obj = resp;
                            // The list is handed to the handler, which was created on the main
                            // thread, so the view changes run there.
                            handler.sendMessage(message);
                        }else if (msg.status == 10004){
                            RestartLogin();
                        }else {
                            ToastUtil.getToast(context).showToast(msg.msg);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        // Placing this in finally closes the dialog even if parsing throws or the
                        // status is not 0.
                        App.dissmissProgressDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures never reach onResponse, so the dialog has to be closed here
                    // as well.
                    App.dissmissProgressDialog();
                    ToastUtil.getToast(context).showToast(R.string.time_out_error);
                }
            });
        }else {
            ToastUtil.getToast(context).showToast("请用户登录！");
        }


    }
}
