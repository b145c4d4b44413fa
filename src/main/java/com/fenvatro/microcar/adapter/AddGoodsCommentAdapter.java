/*
 * Shows the goods of one order for commenting, each row pairing an edit box with the item's name,
 * price and picture. The edit box writes its text straight into that item's Content field as the
 * user types. submitdata first stops if any item has no text, then sends one comment request per
 * item. When every reply reports success it shows a toast and closes the hosting AddGoodsComment
 * page. The list and context come from setData, which must run before either method.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.order.AddGoodsComment;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.request.bean.BeanAddGoodsCommentRequest;
import com.fenvatro.microcar.respon.bean.BeanGetMallOrderDetailsInfoRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描述:    提交评论页面
 */
public class AddGoodsCommentAdapter extends MyBaseAdapter<BeanGetMallOrderDetailsInfoRespon.E> {

    /**
     * A single holder instance serves every row: getView refills its fields on each call and tags
     * each inflated row with this same object.
     */
    ViewHolder viewHolder = new ViewHolder();
    SparseBooleanArray sparsearray = new SparseBooleanArray();

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        // A new row is inflated on every call, so each row gets its own edit box and its own text
        // watcher.
        converView = LayoutInflater.from(context).inflate(R.layout.addgoodscommentadapter, null);
        viewHolder.addgoodscomment = converView.findViewById(R.id.addgoodscomment);
        viewHolder.imageview = converView.findViewById(R.id.imageview);
        viewHolder.submit = converView.findViewById(R.id.submit);
        viewHolder.textview1 = converView.findViewById(R.id.textview1);
        viewHolder.textview = converView.findViewById(R.id.textview);
        converView.setTag(viewHolder);

        viewHolder.textview.setText(list.get(position).GoodsName);
        viewHolder.textview1.setText(list.get(position).SalePrice);

        // The watcher captures this row's position, so typing in row 2 only ever updates the
        // Content of item 2.
        viewHolder.addgoodscomment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is stored, not the change, so Content always equals what
                // the box shows.
                list.get(position).Content = s.toString();
            }
        });
        ImageLoader.getInstance().displayImage(list.get(position).SmallPicture, viewHolder.imageview);
        return converView;
    }

    /**
     * Expects the logged-in user to be cached under "user", because each request reads its member
     * ID from there.
     */
    public void submitdata() {
        for (int j = 0; j < list.size(); j++) {
            // Stops at the first item with no text; with three items where the second is empty,
            // the toast names the second item and no request is sent.
            if (StringUtil.isEmpty(list.get(j).Content)) {
                ToastUtil.getToast(context).showToast(list.get(j).GoodsName + " 商品未添加评论内容，说点什么吧！");
                return;
            }
        }
        // Successful replies counted: the success toast and page close come with the last one.
        final int[] done = {0};
        // All requests go out at once without waiting for each other, so replies may arrive in any
        // order.
        for (int i = 0; i < list.size(); i++) {
            BeanAddGoodsCommentRequest beanAddGoodsCommentRequest = new BeanAddGoodsCommentRequest();
            beanAddGoodsCommentRequest.OrderID = list.get(i).OrderID;
            beanAddGoodsCommentRequest.Content = list.get(i).Content;
            // Star is always sent as 0; no rating is collected on this page.
            beanAddGoodsCommentRequest.Star = 0;
            beanAddGoodsCommentRequest.MemberID = ((BeanLoginRespon) ACache.get(context).getAsObject("user")).ID;
            Log.d("LDW", JSON.toJSONString(beanAddGoodsCommentRequest));
            HttpUtil.getAppManager().requestData(context, context
                    , "GoodsApi.AddGoodsComment", beanAddGoodsCommentRequest, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            BeanMsg bean = JSON.parseObject(response, BeanMsg.class);
                            // Status 0 is success; any other status shows the server's msg and
                            // leaves the counter unchanged.
                            if (bean.status == 0) {
                                // With three items, the third successful reply triggers the toast
                                // and clickfinish. If one reply fails, the count never reaches
                                // three and the page stays open.
                                if (++done[0] == list.size()) {
                                    Toast.makeText(context, "提交成功", Toast.LENGTH_LONG).show();
                                    ((AddGoodsComment) context).clickfinish();
                                }
                            } else {
                                Toast.makeText(context, bean.msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, null);
        }
    }

    /**
     * Keeps the caller's list itself, so the Content typed into rows is written back into that
     * same list, and then redraws.
     */
    @Override
    public void setData(List<BeanGetMallOrderDetailsInfoRespon.E> list,
                        Context context) {
        this.list = list;
        this.context = context;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private EditText addgoodscomment;

        private ImageView imageview;

        private Button submit;

        private TextView textview1;

        private TextView textview;
    }
}
