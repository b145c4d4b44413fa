/*
 * Shows the logged-in member's list of recommended members and opens a member's profile when a row
 * is tapped. On create it finds the views, requests the list from the server under the current
 * member's ID, and then attaches the row listener. The server response is parsed into a list that
 * becomes the ListView's adapter. Tapping a row passes that row's MemberID to UserInfoActivity.
 */
package com.fenvatro.microcar.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.RemembershipAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanUserInfoRequest;
import com.fenvatro.microcar.respon.bean.BaseRemembershipRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;

import java.util.List;

/**
 * 用户--推荐会员
 *
 */
public class RemembershipActivity extends BaseActivity {

    private ListView remembership_lv;
    private TextView title;
    private RemembershipAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remembership);
        // initView must run before initData, because the response callback writes into
        // remembership_lv.
        initView();
        initData();
        initEvent();
    }


    @Override
    public void initView() {

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("推荐会员列表");
        remembership_lv = (ListView) findViewById(R.id.remembership_lv);
    }


    @Override
    public void initData() {
        // The progress dialog is closed at the start of the response callback, before the response
        // is parsed.
        App.showProgressDialog(context);

        BeanUserInfoRequest bean = new BeanUserInfoRequest();
        // The request is keyed by the ID of the stored login, so a login record must exist before
        // this screen opens.
        bean.MemberID = App.getBeanLoginRespon(context).ID;

        HttpUtil.getAppManager().requestData(context, context, "MemberApi.GetRecommendMemberList", bean, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                App.dissmissProgressDialog();
                try {
                    BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
                    // Status 0 fills the list and 10004 sends the user back to login. Any other
                    // status, or a parse exception, leaves the list empty with no message.
                    if (msg.status == 0) {
                        List<BaseRemembershipRespon> list = FastJsonUtils.getBeanList(msg.data, BaseRemembershipRespon.class);
                        // Each response builds a new adapter around the returned list instead of
                        // updating an existing one.
                        adapter = new RemembershipAdapter(context, list);
                        remembership_lv.setAdapter(adapter);
                    } else if(msg.status==10004) {
                        RestartLogin();//重新登陆
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void initEvent() {
        remembership_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes each adapter item is a BaseRemembershipRespon, the type the
                // list was parsed into.
                BaseRemembershipRespon login = (BaseRemembershipRespon) parent.getItemAtPosition(position);
                Intent intent = new Intent(RemembershipActivity.this, UserInfoActivity.class);
                intent.putExtra("MemberID", login.MemberID);
                startActivity(intent);
            }
        });
    }
}
