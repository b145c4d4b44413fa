/*
 * Adapts one of two record lists into rows for a balance-change list, chosen when the adapter is
 * built. The two-argument constructor leaves types at 0 and supplies account records, while the
 * three-argument constructor supplies integral records with a types value. getCount, getItem and
 * getView all branch on types to pick the list, and the list the other constructor would fill
 * stays null. getView reuses recycled rows through a ViewHolder kept in the view tag. It prefixes
 * amounts that carry no minus sign with a plus.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.respon.bean.BeanGetAccountListRespon;
import com.fenvatro.microcar.respon.bean.BeanGetIntegralListRespon;
import com.fenvatro.microcar.utils.StringUtil;

import java.util.List;

/**
 * 收支明细adapter
 */

public class IncomeExpensesDetailAdapter extends BaseAdapter {

    private Context context;
    private List<BeanGetAccountListRespon> list;

    private List<BeanGetIntegralListRespon> listtwo;//积分接口

    public IncomeExpensesDetailAdapter(Context context,
                                       List<BeanGetAccountListRespon> list) {
        super();
        this.context = context;
        this.list = list;
    }


    /**
     * Selects the data source: 0 reads list, any other value reads listtwo. Only the
     * three-argument constructor changes it, so it stays fixed for the adapter's lifetime.
     */
    private int types = 0;

    public IncomeExpensesDetailAdapter(Context context, List<BeanGetIntegralListRespon> listtwo, int types) {
        super();
        this.context = context;
        this.listtwo = listtwo;
        this.types = types;
    }


    @Override
    public int getCount() {
        // For example, with types 2 and five integral records the count is 5, whatever list holds.
        return types != 0 ? listtwo.size() : list.size();
    }

    @Override
    public Object getItem(int position) {
        return types != 0 ? listtwo.get(position) : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are looked up only when a new row is inflated, and the holder is stored in the tag
        // so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_income_expenses, null);
            holder = new ViewHolder();
            holder.tv_bdNotice = (TextView) convertView
                    .findViewById(R.id.bd_notice);
            holder.tv_orderTime = (TextView) convertView
                    .findViewById(R.id.bd_time);
            holder.tv_orderNO = (TextView) convertView
                    .findViewById(R.id.order_number);
            holder.tv_yue = (TextView) convertView.findViewById(R.id.yu_e);
            holder.tv_bdjine = (TextView) convertView
                    .findViewById(R.id.bd_jine);
            holder.order_name = (TextView) convertView
                    .findViewById(R.id.order_name);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (types != 0) {
            holder.tv_bdNotice.setText(listtwo.get(position).Remark);
            // In integral mode the order number and consumer name never apply. They are hidden on
            // every bind, and the mode never changes.
            holder.tv_orderNO.setVisibility(View.GONE);
            holder.order_name.setVisibility(View.GONE);
            // Each slash in the time string becomes a hyphen, so "a/b/c" is shown as "a-b-c".
            holder.tv_orderTime.setText(listtwo.get(position).CreateTime.replace("/", "-"));
            holder.tv_yue.setText(listtwo.get(position).Balance);
            // The check is for a minus sign anywhere in the string. "10" is shown as "+10" and
            // "-5" stays "-5".
            if (listtwo.get(position).Score.contains("-")) {
                holder.tv_bdjine.setText(listtwo.get(position).Score);
            } else {
                holder.tv_bdjine.setText("+" + listtwo.get(position).Score);
            }
        } else {
            holder.tv_bdNotice.setText(list.get(position).Remark);
            holder.tv_orderNO.setText("订单号：" + list.get(position).OrderNo);
            holder.tv_orderTime.setText(list.get(position).CreateTime.replace("/", "-"));
            holder.tv_yue.setText(list.get(position).Balance);
            // Visibility is set in both branches because a recycled row may still show the
            // previous record's consumer name.
            if (!StringUtil.isEmpty(list.get(position).ConsumerName)) {
                holder.order_name.setVisibility(View.VISIBLE);
                holder.order_name.setText("消费人姓名：" + list.get(position).ConsumerName);
            } else {
                holder.order_name.setVisibility(View.GONE);
            }

            // Same sign rule as integral scores: an Account of "30" shows "+30" and "-30" is left
            // unchanged.
            if (list.get(position).Account.contains("-")) {
                holder.tv_bdjine.setText(list.get(position).Account);
            } else {
                holder.tv_bdjine.setText("+" + list.get(position).Account);
            }
        }


        return convertView;
    }

    /**
     * Holds the six TextViews of one inflated row so rebinding needs no further lookups.
     */
    class ViewHolder {
        private TextView tv_bdNotice;// 变动说明
        private TextView tv_orderNO;// 订单号
        private TextView tv_orderTime;// 变动时间
        private TextView tv_yue;// 余额
        private TextView tv_bdjine;// 变动金额
        private TextView order_name;// 消费人名称

    }
}
