/*
 * Shows an owner's cars for rent, with picture, name, plate, transmission, price, duty mode and
 * rental state. A row whose CarOrderNo is set counts as rented. Tapping its status opens a hidden
 * renter panel and fetches renter details with CarApi.GetCarRentalInfo under a progress dialog.
 * The response writes into that row's own views, captured when the row was bound. The carOrderNo
 * field is overwritten by each rented row that is bound, so each click uses its own captured copy.
 */
package com.fenvatro.microcar.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.request.bean.BeanGetCarRentalInfoRequst;
import com.fenvatro.microcar.respon.bean.BaseList;
import com.fenvatro.microcar.respon.bean.BeanGetCarOwnersCarInfoRespon;
import com.fenvatro.microcar.respon.bean.BeanGetCarRentalInfoRespon;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主车辆出租列表适配器
 */
public class CarEastAdapter extends BaseAdapter {

    private Activity context;
    private List<BeanGetCarOwnersCarInfoRespon> list = new ArrayList<>();

    public static Boolean statue = false;
    /**
     * Holds the order number of the rented row bound most recently; click handlers do not read it,
     * only the rowOrderNo copied from it.
     */
    private String carOrderNo;

    public CarEastAdapter(Activity context) {
        this.context = context;
    }

    public void setData(List<BeanGetCarOwnersCarInfoRespon> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_aiche_chuzu_item, null);
            holder.ivcarImg = convertView.findViewById(R.id.own_carimg);
            holder.tvcarName = convertView.findViewById(R.id.own_carname);
            holder.tvcarNo = convertView.findViewById(R.id.own_carno);
            holder.tvcarMode = convertView.findViewById(R.id.car_mode);
            holder.ivleasePrice = convertView.findViewById(R.id.lease_price);
            holder.ivleaseStatue = convertView.findViewById(R.id.lease_statue);
            holder.ivonduty = convertView.findViewById(R.id.car_onduty);
            holder.llpersonInfo = convertView.findViewById(R.id.zhucar_person);
            holder.ivpersonImg = convertView.findViewById(R.id.person_img);
            holder.tvpersonName = convertView.findViewById(R.id.person_name);
            holder.tvpersonNo = convertView.findViewById(R.id.pweson_number);
            holder.tvleaseTime = convertView.findViewById(R.id.zuche_time);
            holder.tvbackType = convertView.findViewById(R.id.back_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置数据
        ImageLoader.getInstance().displayImage(list.get(position).SmallPicture, holder.ivcarImg, Contants.getOption(R.drawable.list_automobile));
        holder.tvcarName.setText(list.get(position).CarName);
        // CarNo and TransmissionName must be non-null, because toString is called on them
        // directly.
        holder.tvcarNo.setText(list.get(position).CarNo.toString());
        holder.tvcarMode.setText(list.get(position).TransmissionName.toString());
        holder.ivleasePrice.setText("¥ " + list.get(position).Price);

        // IsOnDuty must parse as an integer: 0 gives "unattended", 1 gives "attended", and any
        // other value leaves the text as it was.
        if (Integer.parseInt(list.get(position).IsOnDuty.toString()) == 0) {
            holder.ivonduty.setText(list.get(position).CarName.toString() + "(无人值守)");
        } else if (Integer.parseInt(list.get(position).IsOnDuty.toString()) == 1) {
            holder.ivonduty.setText(list.get(position).CarName.toString() + "(有人值守)");
        }

        // The renter panel is hidden on every bind so that a recycled row never shows an open
        // panel; only a tap on a rented row opens it.
        holder.llpersonInfo.setVisibility(View.GONE);
        if (list.get(position).CarOrderNo != null) {//已租
            holder.ivleaseStatue.setText("已租");
            Drawable d = context.getResources().getDrawable(R.drawable.order_right);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set first or
            // the arrow would not show.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            holder.ivleaseStatue.setCompoundDrawables(null, null, d, null);
            carOrderNo = list.get(position).CarOrderNo.toString();
            // The final copy keeps this row's order number for the click, even after carOrderNo
            // moves on to later rows.
            final String rowOrderNo = carOrderNo;

            // These views are copied into final locals so that the anonymous listener and response
            // can write into this row's views.
            final LinearLayout llpersonInfo = holder.llpersonInfo;
            final ImageView ivpersonImg = holder.ivpersonImg;
            final TextView tvpersonName = holder.tvpersonName;
            final TextView tvpersonNo = holder.tvpersonNo;
            final TextView tvleaseTime = holder.tvleaseTime;
            final TextView tvbackType = holder.tvbackType;

            holder.ivleaseStatue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The panel opens at once, before the reply arrives, and stays visible even if
                    // the request fails.
                    llpersonInfo.setVisibility(View.VISIBLE);
                    // The dialog is dismissed after either status branch of a parsed reply.
                    App.showProgressDialog(context);
                    BeanGetCarRentalInfoRequst bean = new BeanGetCarRentalInfoRequst();
                    bean.CarOrderNo = rowOrderNo;
                    HttpUtil.getAppManager().requestData(context, context
                            , "CarApi.GetCarRentalInfo", bean, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // The TypeReference keeps the generic element type, so data is
                                    // parsed as a list of rental info objects.
                                    BaseList<BeanGetCarRentalInfoRespon> res = JSON.parseObject(response,
                                            new TypeReference<BaseList<BeanGetCarRentalInfoRespon>>() {
                                            });
                                    if (res.status == 0) {
                                        // Only the first record is used; an empty or missing list
                                        // leaves the panel's fields unchanged.
                                        if (res.data != null && res.data.size() > 0) {
                                            ImageLoader.getInstance().displayImage(res.data.get(0).IDcardImg, ivpersonImg, Contants.getOption(R.drawable.list_automobile));
                                            tvpersonName.setText(res.data.get(0).MemberName.toString());
                                            tvpersonNo.setText(res.data.get(0).IdCard.toString());
                                            // Drops the first five and the last three characters
                                            // of each time. A value shaped "YYYY-MM-DD HH:MM:SS"
                                            // becomes "MM-DD HH:MM". A time shorter than eight
                                            // characters would throw.
                                            tvleaseTime.setText(res.data.get(0).StarTime.toString().substring(5, res.data.get(0).StarTime.toString().length() - 3) + " 至 " +
                                                    res.data.get(0).EndTime.toString().substring(5, res.data.get(0).EndTime.toString().length() - 3));
                                            // OilFeeType 1 means return with the original fuel, 2
                                            // means charge by mileage, and other values leave the
                                            // text unchanged.
                                            if (Integer.parseInt(res.data.get(0).OilFeeType.toString()) == 1) {
                                                tvbackType.setText("原油还车");
                                            } else if (Integer.parseInt(res.data.get(0).OilFeeType.toString()) == 2) {
                                                tvbackType.setText("按里程计费");
                                            }
                                        }
                                    } else {
                                        ToastUtil.getToast(context).showToast(res.msg);
                                    }
                                    App.dissmissProgressDialog();
                                }
                            }, null);
                }
            });
        } else {
            // The arrow and click handler are cleared because this view may be recycled from a
            // rented row that still carries them.
            holder.ivleaseStatue.setText("未租");
            holder.ivleaseStatue.setCompoundDrawables(null, null, null, null);
            holder.ivleaseStatue.setOnClickListener(null);
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView ivcarImg;
        private TextView tvcarName;
        private TextView tvcarNo;
        private TextView tvcarMode;
        private TextView ivleasePrice;
        private TextView ivleaseStatue;
        private TextView ivonduty;
        private LinearLayout llpersonInfo;
        private ImageView ivpersonImg;
        private TextView tvpersonName;
        private TextView tvpersonNo;
        private TextView tvleaseTime;
        private TextView tvbackType;
    }
}
