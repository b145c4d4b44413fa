/*
 * Shows the model list for one brand chosen in ModelQueryConditionBrandActivity, reading the
 * brand's "id" and "name" and the previous model ID ("selectPosition") from the starting extras.
 * The list always starts with an "不限" row with ID 0. It is filled from the server request
 * "CarApi.GetCarModelList", which is sent with that brand ID. Choosing any row broadcasts
 * "SELECT_MODEL" with the brand and model names and IDs. It then finishes this screen and hands
 * the brand picker's class to AppManager.
 */
package com.fenvatro.microcar.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.ModelQueryVehicleModelAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanVehicleModelRequest;
import com.fenvatro.microcar.respon.bean.BeanCarVehicleModelRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.AppManager;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 车型查询条件-车辆型号
 */

public class ModelQueryVehicleModelActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ListView lv_list;
    private ModelQueryVehicleModelAdapter adapter;
    /**
     * Index 0 is the placeholder added in initData; server models are only ever appended after it.
     */
    private List<BeanCarVehicleModelRespon> data = new ArrayList<>();
    private String type;
    private BeanCarVehicleModelRespon beanCarVehicleModelRespon;
    /**
     * selecId is the previously chosen model ID and is given to the adapter to mark that row;
     * brandId is both the request filter and the value sent back.
     */
    private int brandId, selecId;
    private String brandName;
    private Bundle bundle;
    private String str_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_query_condition);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_list = (ListView) findViewById(R.id.list_condition);
    }

    @Override
    public void initData() {
        tv_title.setText("车辆型号");
        // All three extras come from the brand picker's bundle, and getExtras() must be non-null.
        selecId = getIntent().getExtras().getInt("selectPosition");
        brandId = getIntent().getExtras().getInt("id");
        brandName = getIntent().getExtras().getString("name");
        beanCarVehicleModelRespon = new BeanCarVehicleModelRespon();
        beanCarVehicleModelRespon.Name = "不限";
        beanCarVehicleModelRespon.ID = 0;
        // The placeholder is added before the request so that it is still listed when the server
        // returns no models or a non-zero status.
        data.add(beanCarVehicleModelRespon);
        if (NetworkUtils.IsConnect(context)) {
            getData();
        } else {
            ToastUtil.getToast(context).showToast(R.string.no_Wifi);
        }
    }

    private void getData() {
        App.showProgressDialog(context);
        BeanVehicleModelRequest bean = new BeanVehicleModelRequest();
        bean.BrandID = brandId;
        HttpUtil.getAppManager().requestData(context, context, "CarApi.GetCarModelList", bean, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    BeanMsg beanMsg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
                    List<BeanCarVehicleModelRespon> data1 = new ArrayList<BeanCarVehicleModelRespon>();
                    if (beanMsg.status == 0) {
                        data1 = FastJsonUtils.getBeanList(beanMsg.data, BeanCarVehicleModelRespon.class);
                        if (data1.size() > 0) {
                            data.addAll(data1);
                        }
                    }
                    // The adapter is set outside the status check, so a non-zero status still
                    // shows the lone placeholder row; on a network error only the dialog is
                    // dismissed and no list appears.
                    if (adapter == null) {
                        adapter = new ModelQueryVehicleModelAdapter();
                        adapter.setData(data, context);
                        adapter.slectPosition(selecId);
                        lv_list.setAdapter(adapter);
                    } else {
                        adapter.slectPosition(selecId);
                    }
                    // The callback is registered on every response, so the latest one replaces the
                    // earlier one.
                    adapter.setCallBack(new ModelQueryVehicleModelAdapter.CallBack() {
                        @Override
                        public void work(BeanCarVehicleModelRespon beanCarVehicleModelRespon, int pos) {
                            Intent intent = new Intent("SELECT_MODEL");
                            bundle = new Bundle();
                            // Keys "BreadID" and "ModelID" match the extras the brand picker reads
                            // when it is started, and the brand name is sent alongside the model
                            // name.
                            bundle.putString("brandName", brandName);
                            bundle.putString("modelName", beanCarVehicleModelRespon.Name);
                            bundle.putInt("ModelID", beanCarVehicleModelRespon.ID);
                            bundle.putInt("BreadID", brandId);
                            intent.putExtras(bundle);
                            context.sendBroadcast(intent);
                            finish();
                            // Unlike the brand picker's ID 0 path, which only finishes itself,
                            // this path also passes the brand picker's class to
                            // AppManager.finishActivity after its own finish().
                            AppManager.getAppManager().finishActivity(ModelQueryConditionBrandActivity.class);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The dialog opened in getData is dismissed even when parsing or the adapter
                    // setup throws.
                    App.dissmissProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                App.dissmissProgressDialog();
            }
        });
    }

    @Override
    public void initEvent() {
        // The title also gets this listener, but onClick acts only on iv_back, so taps on the
        // title reach the default case and do nothing.
        tv_title.setOnClickListener(this);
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
