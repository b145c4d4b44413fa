/*
 * Lists the user's published used cars, showing picture, name, a city/registration/mileage line
 * and approval status. Each row has an edit button that opens EditUsedCarActivity with the car's
 * ID. It also has a delete button that calls the server through delMyUsedCarInfo. setData must
 * supply the list before the adapter is attached, since getCount and getView read it directly. A
 * delete removes the matching entry from that shared list only after a success status comes back,
 * then refreshes the view.
 */
package com.fenvatro.microcar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.usedcar.EditUsedCarActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.request.bean.BeanDelMyUsedCarInfoRequest;
import com.fenvatro.microcar.respon.bean.BeanGetMyUsedCarListRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyUsedCarListAdapter extends BaseAdapter {

    private Activity context;

    /**
     * Null until setData is called. The delete response also removes entries from this same list.
     */
    private List<BeanGetMyUsedCarListRespon> list;

    public MyUsedCarListAdapter(Activity context) {
        this.context = context;
    }

    public void setData(List<BeanGetMyUsedCarListRespon> list) {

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_my_usedcar, null);
            holder = new ViewHolder();

            holder.iv_usedcar_img = (ImageView) convertView
                    .findViewById(R.id.usedcar_img);
            holder.tv_usedcar_name = (TextView) convertView
                    .findViewById(R.id.usedcar_name);
            holder.tv_usedcar_info = (TextView) convertView
                    .findViewById(R.id.usedcar_info);
            holder.tv_usedcar_status = (TextView) convertView
                    .findViewById(R.id.usedcar_status);
            holder.bt_usedcar_edit = (Button) convertView
                    .findViewById(R.id.usedcar_edit);
            holder.bt_usedcar_delete = (Button) convertView
                    .findViewById(R.id.usedcar_delete);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The small picture loads asynchronously, using options built from the list_automobile
        // drawable.
        ImageLoader.getInstance().displayImage(list.get(position).SmallPicture,
                holder.iv_usedcar_img, Contants.getOption(R.drawable.list_automobile));
        holder.tv_usedcar_name.setText(list.get(position).Name);
        // CarRegTime must have at least 10 characters, or substring throws. Only the date part,
        // the first ten characters, is shown.
        holder.tv_usedcar_info.setText(list.get(position).CityName+" / "+list.get(position).CarRegTime.substring(0,10)+" / "+list.get(position).Mileage+" 公里");

        // Status 0 is shown as 未审批 (not approved) and 1 as 已审批 (approved).
        if(list.get(position).Status==0){
            holder.tv_usedcar_status.setText("未审批");
        }else if(list.get(position).Status==1){
            holder.tv_usedcar_status.setText("已审批");
        }


        // The car's ID is passed under the extra key "ID" so the edit screen can load that car.
        holder.bt_usedcar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,EditUsedCarActivity.class);
                intent.putExtra("ID", list.get(position).ID);
                context.startActivity(intent);
            }
        });

        holder.bt_usedcar_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delMyUsedCarInfo removes the item from list once the server confirms.
                delMyUsedCarInfo(list.get(position).ID);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {

        private ImageView iv_usedcar_img;// 二手车图片
        private TextView tv_usedcar_name; // 二手车名称
        private TextView tv_usedcar_info;// 二手车基本信息
        private TextView tv_usedcar_status;// 审批状态
        private Button bt_usedcar_edit;//编辑
        private Button bt_usedcar_delete;//删除
    }

    /**
     * 删除发布的车辆信息
     * @param id
     */
    private void delMyUsedCarInfo(int id) {

        // Deleting requires a logged-in user. Otherwise only a toast asking the user to log in is
        // shown and no request is sent.
        if (App.isLogin(context)) {
            // The progress dialog opened here is closed in both paths: the finally block of the
            // success listener and the error listener.
            App.showProgressDialog(context);
            // The bean is final so the response callback can read UCarID to find which entry to
            // remove.
            final BeanDelMyUsedCarInfoRequest bean = new BeanDelMyUsedCarInfoRequest();
            bean.UCarID = id;
            // The request bean goes to the "UsedCarApi.DelMyUsedCarInfo" API with a success
            // listener and an error listener.
            HttpUtil.getAppManager().requestData(context, context,
                    "UsedCarApi.DelMyUsedCarInfo", bean,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The server message is toasted whatever the status, so failures
                                // also show the server's reason.
                                BeanMsg beanMsg = FastJsonUtils.getSingleBean(
                                        response, BeanMsg.class);
                                ToastUtil.getToast(context).showToast(beanMsg.msg);
                                // Only status 0 removes the car locally. Any other status leaves
                                // the list untouched.
                                if (beanMsg.status == 0) {
                                    // The first entry whose ID matches is removed and the loop
                                    // stops. If none matches, nothing is removed but the view is
                                    // still refreshed.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).ID == bean.UCarID) {
                                            list.remove(i);
                                            break;
                                        }
                                    }
                                    notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                // A response that fails to parse is only logged; the finally block
                                // still closes the dialog.
                                e.printStackTrace();
                            } finally {
                                App.dissmissProgressDialog();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error or timeout the dialog is closed and a time-out
                            // message is shown, and the list is not changed.
                            App.dissmissProgressDialog();
                            ToastUtil.getToast(context).showToast(
                                    R.string.time_out_error);
                        }
                    });
        } else {

            ToastUtil.getToast(context).showToast("请用户登录！");
        }

    }

}
