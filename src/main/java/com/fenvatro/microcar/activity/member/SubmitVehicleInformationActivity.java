/*
 * Collects vehicle details for submission: a driver's licence date, a registration date, an engine
 * capacity and a transmission. Both dates come from one shared DatePickerDialog, and the type
 * field tells its listener which TextView to fill. Capacity and transmission are chosen on
 * separate list screens opened for a result. onActivityResult then stores the returned ID and name
 * and shows the name.
 */
package com.fenvatro.microcar.activity.member;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.usedcar.GetUsedCarCapListActivity;
import com.fenvatro.microcar.activity.usedcar.GetUsedCarTransmissionListActivity;
import com.fenvatro.microcar.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 提交车辆信息
 *
 */

public class SubmitVehicleInformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_driver_license_date, tv_usedcar_pl, tv_usedcar_bsx, tv_car_regist_date;

    private Calendar cal;
    /**
     * Set to 1 or 2 just before showDate(), and read later in onDateSet; any other value makes the
     * chosen date go nowhere.
     */
    private int type;//用于区分点击的是驾驶证日期还是注册时间
    /**
     * These hold the ID and name returned by the list screens. The IDs stay 0 until a selection is
     * made, and become -1 if a result arrives without an "ID" extra.
     */
    private int CapID;
    private String CapName;
    private int TransmissionID;
    private String TransmissionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_vehicle_information);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_driver_license_date = (TextView) findViewById(R.id.tv_driver_license_date);
        tv_usedcar_pl = (TextView) findViewById(R.id.usedcar_pl);
        tv_usedcar_bsx = (TextView) findViewById(R.id.tv_car_models);
        tv_car_regist_date = (TextView) findViewById(R.id.tv_car_regist_date);
    }

    @Override
    public void initData() {
        tv_title.setText("提交车辆信息");
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        tv_driver_license_date.setOnClickListener(this);
        tv_usedcar_pl.setOnClickListener(this);
        tv_usedcar_bsx.setOnClickListener(this);
        tv_car_regist_date.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_driver_license_date:
                type = 1;
                showDate();
                break;
            case R.id.tv_car_models:
                intent = new Intent(this, GetUsedCarTransmissionListActivity.class);
                // Both list screens receive Tag 3. Request code 1 is the capacity list and 2 is
                // the transmission list, and onActivityResult matches them against these codes.
                intent.putExtra("Tag", 3);
                startActivityForResult(intent, 2);
                break;
            case R.id.usedcar_pl:
                intent = new Intent(this, GetUsedCarCapListActivity.class);
                intent.putExtra("Tag", 3);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_car_regist_date:
                type = 2;
                showDate();
                break;
        }
    }

    // 时间监听器，当用户选择好日期后，会自动调用此方法
    @SuppressLint("SimpleDateFormat")
    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // 将用户选择的时间设置给cal
            cal.set(Calendar.YEAR, year);
            // DatePicker months and Calendar.MONTH are both zero-based, so monthOfYear is stored
            // unchanged. For example, the third month arrives as 2 and is printed as "03" by the
            // MM pattern.
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Both date fields use the yyyy-MM-dd pattern, with a format object created for each
            // selection.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            if (type == 1) {
                tv_driver_license_date.setText(format.format(cal.getTime()));
            } else if (type == 2) {
                tv_car_regist_date.setText(format.format(cal.getTime()));
            }

        }
    };

    /**
     * 显示时间对话框
     */
    public void showDate() {
        // A fresh Calendar is made on each call, so the dialog opens on today's date. onDateSet
        // writes into this same instance, which is set before the dialog can fire.
        cal = Calendar.getInstance(); // 获取当前用户所使用时区代表的时间
        // 根据当前时间，实例化DatePickerDialog对象
        DatePickerDialog dialog = new DatePickerDialog(context, listener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 在这里处理从列表选择排量或变速箱后返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is accepted only when its result code equals the request code, with 1 for
        // capacity and 2 for transmission. Cancelled picks and any other codes are ignored.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                // -1 is stored when the list screen returns no "ID" extra.
                CapID = data.getIntExtra("ID", -1);
                CapName = data.getStringExtra("Name");
                tv_usedcar_pl.setText(data.getStringExtra("Name"));
            }
        } else if (requestCode == 2 && resultCode == 2) {//当资源被多个页面调用时，建议用不同的状态码来做区分
            if (data != null) {
                TransmissionID = data.getIntExtra("ID", -1);
                TransmissionName = data.getStringExtra("Name");
                tv_usedcar_bsx.setText(data.getStringExtra("Name"));
            }
        }

        // super is called after the handling, so both selections are stored before the base class
        // sees the result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
