/*
 * Shows a full-width dialog pinned to the top of the screen, two thirds of its height tall, titled
 * with the bean's Name, with tappable tab labels above one ListView. Which tab is active lives in
 * seclecttype. Each tap updates that value, may report a choice through the GetSeclect callback's
 * sendData, and then calls setListView, which picks one of three prefilled adapters for the
 * ListView or hides it. The adapters get their data and callback in the constructor, before
 * onCreate runs.
 */
package com.fenvatro.microcar.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.ListSeclectAdapter;
import com.fenvatro.microcar.myinterface.GetSeclect;
import com.fenvatro.microcar.respon.bean.BeanGetGoodsTypeListRespon;
import com.fenvatro.microcar.utils.ScreenUtils;

import java.util.ArrayList;

public class SeclectTypeDialog extends Dialog implements View.OnClickListener {
    Activity activity;
    BeanGetGoodsTypeListRespon bean;
    /**
     * A value of -1 hides the list, 1 to 4 choose an adapter, and an initial 2 or 4 also turns the
     * matching tab's text black.
     */
    int seclecttype;
    GetSeclect temp_getSeclect;
    ListSeclectAdapter adapter1 = new ListSeclectAdapter();
    ListSeclectAdapter adapter2 = new ListSeclectAdapter();
    ListSeclectAdapter adapter3 = new ListSeclectAdapter();

    /**
     * Only applies the dialog theme. The six-argument constructor calls this one and then sets the
     * fields that onCreate needs.
     */
    public SeclectTypeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * rp_index goes to adapter3 and price_index to adapter2, each as the third argument of
     * setData.
     */
    public SeclectTypeDialog(Activity activity, BeanGetGoodsTypeListRespon bean, int seclecttype, GetSeclect temp_getSeclect,int rp_index,int price_index) {
        this(activity, R.style.App_Share_Dialog);
        this.activity = activity;
        this.bean = bean;
        this.seclecttype = seclecttype;
        this.temp_getSeclect = temp_getSeclect;


        ArrayList<String> list1 = new ArrayList<String>();
        list1.add("综合");
        list1.add("最新");
        ArrayList<String> list2 = new ArrayList<String>();
        list2.add("从低到高");
        list2.add("从高到低");
        adapter1.setData(list1, activity);
        adapter1.setValue(temp_getSeclect, 1);
        // adapter2 and adapter3 share list2, so they show the same two labels. They differ in the
        // index they receive and in the number set with setValue: 4 for adapter2 and 2 for
        // adapter3.
        adapter2.setData(list2, activity,price_index);
        adapter2.setValue(temp_getSeclect, 4);
        adapter3.setData(list2, activity,rp_index);
        adapter3.setValue(temp_getSeclect, 2);
    }

    TextView tv_title, text1, text2, text3, text4;
    ListView list_seclect;
    ImageView iv_back;

    /**
     * Reads activity and bean, so the dialog must be built with the six-argument constructor. The
     * two-argument one leaves those fields null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.seclecttypedialog);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;
        lp.gravity = Gravity.TOP;
        lp.width = ScreenUtils.getScreenWidth(activity);
        // The division happens before the multiplication. With a screen height of 1920, 1920 / 3 =
        // 640, and 640 * 2 = 1280 pixels.
        lp.height = ScreenUtils.getScreenHeight(activity) / 3 * 2;

        dialogWindow.setAttributes(lp);
        setCancelable(true);
        // The back key still cancels the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);
        text1 = (TextView) dialogWindow.findViewById(R.id.text1);
        text2 = (TextView) dialogWindow.findViewById(R.id.text2);
        text4 = (TextView) dialogWindow.findViewById(R.id.text4);
        tv_title = (TextView) dialogWindow.findViewById(R.id.tv_title);
        list_seclect = (ListView) dialogWindow.findViewById(R.id.listView1);
        iv_back = (ImageView) dialogWindow.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title.setText(bean.Name);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text4.setOnClickListener(this);
        if(seclecttype==2) {
            text2.setTextColor(Color.BLACK);
        }else if(seclecttype==4) {
            text4.setTextColor(Color.BLACK);
        }
        setListView();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Closes the host activity as well as the dialog.
                activity.finish();
                dismiss();

                break;
            case R.id.text1:
                // The first tap only switches to this tab's list. A second tap while the tab is
                // already active reports sendData(0, -1) instead.
                if (seclecttype != 1) {
                    seclecttype = 1;

                } else {
                    temp_getSeclect.sendData(0, -1);
                }
                setListView();
                break;
            case R.id.text2:
                // Reports 2 right away and sets -1, so setListView hides the list.
                seclecttype = -1;
                temp_getSeclect.sendData(0, 2);
                setListView();
                break;
            case R.id.text3:
                seclecttype = -1;
                temp_getSeclect.sendData(0, 3);
                setListView();
                break;
            case R.id.text4:
                if (seclecttype != 4) {
                    seclecttype = 4;


                } else {
                    temp_getSeclect.sendData(0, -1);
                }
                setListView();
                break;

            default:
                break;

        }

    }

    private void setListView() {
        // INVISIBLE hides the list but keeps its space in the layout.
        if (seclecttype == -1) {
            list_seclect.setVisibility(View.INVISIBLE);
        } else {
            list_seclect.setVisibility(View.VISIBLE);
            if (seclecttype == 1) {
                list_seclect.setAdapter(adapter1);
                adapter1.notifyDataSetChanged();
            } else if (seclecttype == 2) {
                list_seclect.setAdapter(adapter3);
                adapter3.notifyDataSetChanged();
            } else if (seclecttype == 3) {
                list_seclect.setAdapter(adapter2);
                adapter1.notifyDataSetChanged();
            } else if (seclecttype == 4) {
                list_seclect.setAdapter(adapter2);
                adapter1.notifyDataSetChanged();
            }
        }
    }
}
