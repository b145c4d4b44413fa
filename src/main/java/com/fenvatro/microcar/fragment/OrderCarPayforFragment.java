/*
 * Shows the deposit-payment step of an order. The static fields orderNo, zuche_yajin,
 * weizhang_yajin and status must be set before onCreateView, because initView reads them to fill
 * the amount labels and to enable one of the two pay buttons. A tap on either pay button builds a
 * BeanPayInfoRequest and opens AllOrderPayChoose with it.
 */
package com.fenvatro.microcar.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.order.AllOrderPayChoose;
import com.fenvatro.microcar.request.bean.BeanPayInfoRequest;

public class OrderCarPayforFragment extends Fragment implements
        View.OnClickListener {
    public View view;
    public TextView tv_zuche_yajin;
    public TextView tv_yifu_yajin;
	public TextView tv_haixu_yajin;
	public TextView tv_weizhang_yajin;
    public LinearLayout ll_pay_zuche_yajin;
	public LinearLayout ll_pay_weizhang_yajin;
    public Button bt_topay_zuche_yajin;
	public Button bt_topay_weizhang_yajin;
    /**
     * These fields are static, so all instances share them, and a later assignment replaces the
     * values shown by an earlier fragment.
     */
    public static String zuche_yajin;
	public static String weizhang_yajin;
    public static String orderNo;
	protected Context context;
	public static int status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_car_order_payfor, null);
        initView();
        initEvent();
        return view;
    }
    public void initView(){
        tv_zuche_yajin = (TextView) view.findViewById(R.id.zuche_yajin);
        tv_yifu_yajin = (TextView) view.findViewById(R.id.yifu_yajin);
		tv_haixu_yajin = (TextView) view.findViewById(R.id.haixu_yajin);
		tv_weizhang_yajin = (TextView) view.findViewById(R.id.weizhang_yajin);
        ll_pay_zuche_yajin = (LinearLayout) view.findViewById(R.id.pay_zuche_yajin);
		ll_pay_weizhang_yajin = (LinearLayout) view.findViewById(R.id.pay_weizhang_yajin);
        bt_topay_zuche_yajin = (Button) view.findViewById(R.id.topay_zuche_yajin);
		bt_topay_weizhang_yajin = (Button) view.findViewById(R.id.topay_weizhang_yajin);
        /**
         * 如果status为15(未支付租车押金),则是租车押金跟违章押金都未支付
         * 如果status为20(已支付租车押金),则是租车押金已支付，可以支付违章押金
         * 
         */
        if(status == 15){
        	//不可支付违章押金
        	bt_topay_weizhang_yajin.setEnabled(false);
        	// For status 15 nothing has been paid yet. The paid label reads 0.00 and the remaining
        	// amount equals the full rental deposit; for example, a deposit of 2000.00 shows paid
        	// 0.00 and remaining 2000.00.
        	tv_zuche_yajin.setText(zuche_yajin);
        	tv_yifu_yajin.setText("0.00");
        	tv_haixu_yajin.setText(zuche_yajin);
        	tv_weizhang_yajin.setText(weizhang_yajin);
        }else if(status == 20){
        	//已支付租车押金，未支付违章押金
        	bt_topay_zuche_yajin.setEnabled(false);
				// The grey cancel_text color marks the rental-deposit button as done, and the
				// immediately color marks the violation-deposit button as the next step.
				bt_topay_zuche_yajin.setBackgroundColor(getResources().getColor(R.color.cancel_text));
				bt_topay_weizhang_yajin.setBackgroundColor(getResources().getColor(R.color.immediately));

        	bt_topay_weizhang_yajin.setEnabled(true);
        	tv_zuche_yajin.setText(zuche_yajin);
        	// For status 20 the paid label shows the whole rental deposit and the remaining amount
        	// drops to 0.00. Any status other than 15 or 20 leaves all labels and buttons as the
        	// layout defines them.
        	tv_yifu_yajin.setText(zuche_yajin);
        	tv_haixu_yajin.setText("0.00");
        	tv_weizhang_yajin.setText(weizhang_yajin);
        }
    }
    public void initEvent(){
        bt_topay_zuche_yajin.setOnClickListener(this);
		bt_topay_weizhang_yajin.setOnClickListener(this);
    }


	@Override
	public void onClick(View v) {
		//去支付押金页面
		BeanPayInfoRequest requestpayInfo = new BeanPayInfoRequest();
		// A new request object is built on each tap; for any other view id it is built and then
		// dropped.
		switch (v.getId()) {
		case R.id.topay_zuche_yajin:
			/**
			 * 租车押金支付
			 */
			requestpayInfo.OrderNo = orderNo;
			requestpayInfo.OrderPrice = zuche_yajin;
			// OrderType 5 marks the rental deposit and 6 the violation deposit. The amount is sent
			// as the stored string without parsing. Putting the bean into the intent requires it
			// to be Serializable or Parcelable.
			requestpayInfo.OrderType = 5;
			Intent intent = new Intent(getActivity(),
					AllOrderPayChoose.class);
			intent.putExtra("status", status);
			intent.putExtra("requestpayInfo", requestpayInfo);
			startActivity(intent);
			break;
        case R.id.topay_weizhang_yajin:
        	/**
        	 * 违章押金支付
        	 */
        	requestpayInfo.OrderNo = orderNo;
			requestpayInfo.OrderPrice = weizhang_yajin;
			requestpayInfo.OrderType = 6;
        	Intent intent2 = new Intent(getActivity(),
					AllOrderPayChoose.class);
        	intent2.putExtra("status", status);
			intent2.putExtra("requestpayInfo", requestpayInfo);
			startActivity(intent2);
        	break;

		}
		}
}
