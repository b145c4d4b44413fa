/*
 * Runs the pick-up and return stage of a car order with a countdown that ticks once per second.
 * onCreateView turns the static quCarTime and backCarTime strings into seconds. onResume starts a
 * TimeThread, which counts down the pick-up time and then the return time and posts each value to
 * mHandler; mHandler updates the labels on the fragment's thread and at the end enables the return
 * button. Taps open the photo upload screen, and onActivityResult checks that six photos came back
 * before it opens car control or calls the finish-order API. The static fields must be set before
 * onCreateView.
 */
package com.fenvatro.microcar.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.ControlCarActivity;
import com.fenvatro.microcar.activity.home.UploadCarPicturesActivity;
import com.fenvatro.microcar.activity.order.ChooseCarBackWayActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.request.bean.BeanChangeCarOrderStatusRequest;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

public class OrderCarQuBackCarFragment extends Fragment implements
        View.OnClickListener {
    public View view;
    private LinearLayout kongcar;
    private TextView tv_paizhao;
    private TextView tv_jishi;
    private TextView zuche_time;
    private Button bt_backcar;
    /**
     * These fields are static and shared by all instances. Both times must be colon-separated
     * strings that turnTimess can parse; a null value fails in split.
     */
    public static String quCarTime;
    public static String backCarTime;
    public static String orderNo;
    /**
     * The loop flag of TimeThread, cleared by onDestroy and by the thread itself once both counts
     * reach zero. Nothing sets it back to true, so a thread started after that runs no pass.
     */
    public boolean exit = true;
    /**
     * Remaining seconds. TimeThread writes these on its own thread, and onResume reads them on the
     * UI thread.
     */
    private int quTime;
    private int backTime;
    private int count;
    private TimeThread timeThread;

    /**
     * Built when the fields are initialized, so it binds to the looper of the thread that creates
     * the fragment. View changes go through it because TimeThread cannot touch views itself.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // what 1 is a pick-up tick, 3 is a return tick and 4 is the final state. The
                // message sent on the thread's last pass carries what 4.
                case 1:// 取车
                    tv_jishi.setText(msg.obj.toString().replace(".0",""));
                    break;
                case 3:
                    // When the return countdown starts, the title changes and the kongcar entry
                    // becomes visible; its tap starts the request-code-1 photo flow. These setters
                    // run again on every tick.
                    zuche_time.setText("还车倒计时");
                    kongcar.setVisibility(View.VISIBLE);
                    tv_jishi.setText(msg.obj.toString());
                    break;
                // onResume sends 4 when both countdowns are already zero at resume; the thread
                // sends it when both reach zero.
                case 4:
                    tv_jishi.setText(msg.obj.toString());
                    /**
                     * 还车
                     */
                    bt_backcar.setBackgroundColor(getResources().getColor(
                            R.color.immediately));
                    // This is the only place that enables the return button and gives it the
                    // immediately color.
                    bt_backcar.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_car_order_quhuanche, null);
        quTime = turnTimess(quCarTime);// 取车时间
        // backTime counts only what is left after pick-up. For example, quCarTime "00:10" gives
        // quTime 10 and backCarTime "1:30:00" gives 5400, so backTime is 5390 and the two
        // countdowns together last 5400 seconds.
        backTime = turnTimess(backCarTime) - turnTimess(quCarTime);// 还车时间
        initView();
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume. Because startTimeThread creates no thread while one is alive,
        // repeated resumes do not start a second countdown.
        if (quTime != 0) {
            startTimeThread();
        } else {
            if (backTime != 0) {
                // 还车倒计时开始
                startTimeThread();
            } else {
                // 还车时间已到
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = "还车时间已到";
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread reads this flag only at its next loop check, so it can finish its current
        // one-second pass first.
        exit = false;
    }

    private void startTimeThread() {
        // A new thread is created only when none exists or the previous one has ended.
        if (timeThread == null || !timeThread.isAlive()) {
            timeThread = new TimeThread();
            timeThread.start();
        }
    }

    // 初始化界面
    public void initView() {
        kongcar = (LinearLayout) view.findViewById(R.id.kongcar);
        tv_paizhao = (TextView) view.findViewById(R.id.zuche_paizhao);
        tv_jishi = (TextView) view.findViewById(R.id.zuche_jishi);
        zuche_time = (TextView) view.findViewById(R.id.zuche_time);
        bt_backcar = (Button) view.findViewById(R.id.to_backcar);
    }

    // 初始化事件
    public void initEvent() {
        kongcar.setOnClickListener(this);
        tv_paizhao.setOnClickListener(this);
        bt_backcar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_backcar:
                // 弹窗选择改变还车地点还是直接还车
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("是否要改变还车地点？");

                builder.setInverseBackgroundForced(true);

                builder.setNeutralButton("直接还车", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳到上传还车取照界面
                        Intent dialogIntent = new Intent(getActivity(), UploadCarPicturesActivity.class);
                        dialogIntent.putExtra("orderNo", orderNo);
                        startActivityForResult(dialogIntent, 2);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("变更地点", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转选择还车方式界面
                        Intent intent = new Intent(getActivity(), ChooseCarBackWayActivity.class);
                        intent.putExtra("orderNo", orderNo);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.kongcar:
                Intent quIntent = new Intent(getActivity(),UploadCarPicturesActivity.class);
                quIntent.putExtra("orderNo", orderNo);
                // Request code 1 marks the pick-up photos; onActivityResult uses it to decide
                // whether to open car control.
                startActivityForResult(quIntent, 1);
                break;
            default:
                break;
        }
    }

    /*
     * 取还车照片上传返回后，检查是否已上传6个方位的照片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches need resultCode 1 and a count extra of exactly 6. A missing extra gives
        // -1, which leads to the toast. Any other request or result code only reaches the
        // superclass call.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                /*
                 * 取车照片齐全则跳转控车界面
                 */
                count = data.getIntExtra("count", -1);
                if (count == 6) {
                    Intent intent = new Intent(getActivity(),
                            ControlCarActivity.class);
                    // The control screen gets the order number under the key OrderNo, while the
                    // upload screens get it under orderNo.
                    intent.putExtra("OrderNo", orderNo);
                    startActivity(intent);
                } else {
                    ToastUtil.getToast(getActivity()).showToast("控车前，请完成6个方位的汽车拍照上传！");
                }

            }
        } else if (requestCode == 2 && resultCode == 1 && data != null) {
            count = data.getIntExtra("count", -1);
            if (count == 6) {
                // The API name goes to HttpUtil as a string, and changeOrderStatus sends only the
                // order number, as CarOrderNo.
                changeOrderStatus("OrderApi.FinishCarOrder");
            } else {
                ToastUtil.getToast(getActivity()).showToast("还车前，请完成6个方位的汽车拍照上传！");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 还车的接口请求
     *
     */
    private void changeOrderStatus(String api) {
        // The success callback closes the progress dialog in its finally block and the error
        // callback closes it too, so it goes away whichever callback fires.
        App.showProgressDialog(getActivity());
        BeanChangeCarOrderStatusRequest bean = new BeanChangeCarOrderStatusRequest();
        bean.CarOrderNo = orderNo;
        HttpUtil.getAppManager().requestData(getActivity(), getActivity(),
                api, bean, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            BeanMsg msg = FastJsonUtils
                                    .getSingleBean(response, BeanMsg.class);
                            // Status 0 counts as success and finishes the host activity after the
                            // toast. Any other status only shows the server's message. A parse
                            // failure is printed and leaves the screen as it is.
                            if (msg.status == 0) {
                                ToastUtil.getToast(getActivity()).showToast(
                                        msg.msg);
                                // 订单完成状态
                                getActivity().finish();
                            } else {
                                ToastUtil.getToast(getActivity()).showToast(
                                        msg.msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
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

    /*
     * 倒计时线程，每秒更新一次取车或还车倒计时
     */
    public class TimeThread extends Thread {
        @Override
        public void run() {
            // Each pass waits one second, then decrements. Pick-up time counts down first, then
            // return time. Once both reach zero, exit becomes false and a final message with what 4
            // is sent.
            while (exit) {
                Message msg = Message.obtain();
                if (quTime != 0) {
                    msg.what = 1;
                    try {
                        Thread.sleep(1000);
                        // The value posted is the count after the decrement. Starting from 3, the
                        // labels read 2秒, 1秒 and 0秒 before the return countdown begins.
                        quTime -= 1;
                        msg.obj = getNormalTime(quTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (backTime != 0) {
                        try {
                            Thread.sleep(1000);
                            backTime -= 1;
                            msg.what = 3;
                            msg.obj = getNormalTime(backTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Clearing exit here makes this the last pass, so the thread sends the
                        // what-4 message only once.
                        exit = false;
                        msg.what = 4;
                        msg.obj = "还车时间已到";
                    }
                }
                mHandler.sendMessage(msg);
            }
        }
    }

    /*
     * 把二级、三级或者四级的时间转化为 秒
     */

    public int turnTimess(String temp) {
        // Returns 0 for a string with one field or with more than four. A non-numeric field throws
        // NumberFormatException from the parse calls.
        int mtime = 0;
        String[] splits = temp.split(":");
        switch (splits.length) {
            case 2:
                // For two fields the result is minutes times 60 plus seconds: "00:45" gives 45 and
                // "2:30" gives 150.
                if (Double.parseDouble(splits[0]) == 0) {
                    mtime = Integer.parseInt(splits[1]);
                } else {
                    // 分:秒
                    mtime = Integer.parseInt(splits[0]) * 60
                            + Integer.parseInt(splits[1]);
                }
                break;

            case 3:
                // Hours, minutes and seconds: "2:03:04" gives 7200 + 180 + 4 = 7384.
                mtime = Integer.parseInt(splits[0]) * 60 * 60
                        + Integer.parseInt(splits[1]) * 60
                        + Integer.parseInt(splits[2]);
                break;
            case 4:
                // 天:时:分:秒
                mtime = Integer.parseInt(splits[0]) * 24 * 60 * 60
                        + Integer.parseInt(splits[1]) * 60 * 60
                        + Integer.parseInt(splits[2]) * 60
                        + Integer.parseInt(splits[3]);
            default:
                break;
        }
        return mtime;
    }

    /*
     * 获取正常的时间格式
     */
    public static String getNormalTime(int time) {
        String normalTime = "";
        // Picks the largest unit that fits and splits the rest into smaller units. For example,
        // 90061 gives 1 day with 3661 left, then 1 hour with 61 left, then 1 minute and 1 second,
        // shown as 1天1小时1分1秒.
        if (time >= (24 * 60 * 60)) {
            // 天:时:分:秒
            int j = time / (24 * 60 * 60);
            int k = (time - j * 24 * 60 * 60) / (60 * 60);
            int k1 = (time - j * 24 * 60 * 60 - k * 60 * 60) / (60);
            int k2 = (time - j * 24 * 60 * 60 - k * 60 * 60 - k1 * 60);
            normalTime = j + "天" + k + "小时" + k1 + "分" + k2 + "秒";
        } else if (time >= (60 * 60)) {
            // 时:分:秒
            int j = time / (60 * 60);
            int k = (time - j * 60 * 60) / (60);
            int k1 = (time - j * 60 * 60 - k * 60);
            normalTime = j + "小时" + k + "分" + k1 + "秒";
        } else if (time >= 60) {
            // For example, 125 gives 2分5秒. A value under 60, including zero or a negative number,
            // is shown as seconds only.
            int j = time / 60;
            int k = (time - j * 60);
            normalTime = j + "分" + k + "秒";
        } else if (time < 60) {
            normalTime = time + "秒";
        }
        return normalTime;
    }

}
