/*
 * Shows the signed-in member's saved used cars in a pull-to-refresh list. onCreate inflates the
 * layout and then calls initView, initData and initEvent in that order, because initData and
 * initEvent use the views that initView looks up. initData attaches the adapter and sends one
 * request for the first page. The response listener parses the JSON and then either hands the rows
 * to the adapter, sends the user back to login, or shows the server message. The back arrow closes
 * the screen.
 */
package com.fenvatro.microcar.activity.usedcar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.GetCollectionUsedCarAdapter;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetCollectionUsedCarRequest;
import com.fenvatro.microcar.respon.bean.BaseList;
import com.fenvatro.microcar.respon.bean.BeanGetCollectionUsedCarRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.HttpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

//我的收藏 车辆 信息
public class GetCollectionUsedCarActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back;

    private TextView tv_title, tv_right_detail;


    private PullToRefreshListView listview;

    private BeanGetCollectionUsedCarRequest beanrequest=new BeanGetCollectionUsedCarRequest();

    /**
     * Created with the activity so that initData can attach it to the list before any rows exist;
     * the response later fills it through setData.
     */
    private GetCollectionUsedCarAdapter adapter=new GetCollectionUsedCarAdapter();;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getcollectionusedcaractivity);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right_detail = (TextView) findViewById(R.id.tv_right_detail);
        listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
    }

    @Override
    public void initData() {
        tv_title.setText("我的收藏");


        // The adapter is attached before the request goes out, so the response only has to push
        // rows into it.
        listview.setAdapter(adapter);

        getCollectionUsedCar();
    }

    private void getCollectionUsedCar() {

        // A new request object is built on each call. Only page 1 with 20 rows is asked for, so
        // saved cars after the first twenty are not loaded here.
        final BeanGetCollectionUsedCarRequest beanrequest = new BeanGetCollectionUsedCarRequest();
        beanrequest.PagerIndex=1;
        beanrequest.PagerSize=20;
        // Precondition: a BeanLoginRespon must already be cached under the key "user", because its
        // ID is read directly from that object.
        beanrequest.MemberID=((BeanLoginRespon)ACache.get(context).getAsObject("user")).ID;

        // Passes no error listener, so a failed network call gives no feedback on this screen.
        HttpUtil.getAppManager().requestData(this,context, "UsedCarApi.GetCollectionUsedCar", beanrequest,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The anonymous TypeReference keeps the generic type, so fastjson builds a
                        // BaseList of BeanGetCollectionUsedCarRespon rather than plain maps.
                        BaseList<BeanGetCollectionUsedCarRespon> list_data = JSON.parseObject(response, new TypeReference<BaseList<BeanGetCollectionUsedCarRespon>>() {
                        });

                        // Status 0 means success. Status 10004 sends the user through
                        // RestartLogin. Any other status shows the server's msg in a long toast.
                        if(list_data.status==0)
                        {
                            adapter.setData(list_data.data,context);
                        }
                        else if (list_data.status == 10004) {
                            RestartLogin();
                        }
                        else
                        {
                            Toast.makeText(context,list_data.msg,Toast.LENGTH_LONG).show();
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
