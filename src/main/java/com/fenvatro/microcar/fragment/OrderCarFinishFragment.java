/*
 * Shows the screen for an order in its finished stage. The six-argument constructor fills the
 * order fields, and onSaveInstanceState and onCreate carry them across recreation. onCreateView
 * inflates the layout, then initView looks up the widgets and sets their visibility and the
 * photo-state label, and then initEvent makes this fragment their click listener. onClick sends
 * taps on the cost-detail frame to CarOrderCostDetail, and taps on the photo row or the return
 * button to UploadCarPicturesActivity unless photoaudit is 2.
 */
package com.fenvatro.microcar.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.UploadCarPicturesActivity;
import com.fenvatro.microcar.activity.order.CarOrderCostDetail;
import com.fenvatro.microcar.utils.ToastUtil;

public class OrderCarFinishFragment extends Fragment implements View.OnClickListener {

    public FrameLayout tv_mingxi;
    private TextView zuche_paizhao_txt;
    public LinearLayout tv_paizhao;
    private Button to_backcar;
    public View view;
    public String orderNo;
    public String picture;
    public String carname;
    public String time;
    private int count;
    private int photoaudit = 0;
    private int status;

    /**
     * Values set here would be lost when the platform recreates the fragment, because recreation
     * goes through the empty constructor. onSaveInstanceState stores them so that onCreate can put
     * them back.
     */
    public OrderCarFinishFragment(String orderNo, String picture, String carname, String time, int status, int photoaudit) {
        this.orderNo = orderNo;
        this.picture = picture;
        this.carname = carname;
        this.time = time;
        this.status = status;
        this.photoaudit = photoaudit;
    }

    /**
     * The platform uses this constructor when it recreates the fragment. All fields then stay at
     * their defaults (null strings, status 0, photoaudit 0) until onCreate restores the saved
     * bundle.
     */
    public OrderCarFinishFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh creation, so the constructor values are kept. The keys must
        // match the ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            orderNo = savedInstanceState.getString("orderNo");
            picture = savedInstanceState.getString("picture");
            carname = savedInstanceState.getString("carname");
            time = savedInstanceState.getString("time");
            status = savedInstanceState.getInt("status");
            photoaudit = savedInstanceState.getInt("photoaudit");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orderNo", orderNo);
        outState.putString("picture", picture);
        outState.putString("carname", carname);
        outState.putString("time", time);
        outState.putInt("status", status);
        outState.putInt("photoaudit", photoaudit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run after this assignment because it finds every widget through view.
        // initEvent must run after initView, or the listener fields are still null. Because the
        // parent passed is null, the container argument goes unused.
        view = inflater.inflate(R.layout.fragment_car_order_finish, null);
        initView();
        initEvent();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zuche_mingxi:
                // Passes four of the order fields to the cost-detail screen; status and photoaudit
                // are not sent.
                Intent intent = new Intent(getActivity(),CarOrderCostDetail.class);
                intent.putExtra("orderNo",orderNo);
                intent.putExtra("picture",picture);
                intent.putExtra("carname",carname);
                intent.putExtra("time",time);
                startActivity(intent);
                break;
            case R.id.zuche_paizhao:
                /*
                 * 拍照，跳到上传取还车照片界面(审核中则不让修改)
				 */
                if (photoaudit == 2) {
                    ToastUtil.getToast(getActivity()).showToast("取车照片审核中，请耐心等待...");
                    break;
                } else {

                    Intent intent2 = new Intent(getActivity(),
                            UploadCarPicturesActivity.class);
                    intent2.putExtra("orderNo", orderNo);
                    // This branch and the return-button branch send the same extras and request
                    // code 2, so the upload screen cannot tell which of the two was tapped.
                    intent2.putExtra("UploadType", 10);
                    startActivityForResult(intent2, 2);
                    break;
                }
            case R.id.to_backcar:
                /*
                 * 立即还车（审核中则不让修改）
				 */
                if (photoaudit == 2) {
                    ToastUtil.getToast(getActivity()).showToast("取车照片审核中，请耐心等待...");
                    break;
                } else {
                    Intent intent3 = new Intent(getActivity(),
                            UploadCarPicturesActivity.class);
                    intent3.putExtra("orderNo", orderNo);
                    intent3.putExtra("UploadType", 10);
                    startActivityForResult(intent3, 2);
                    break;
                }
            default:
                break;
        }
    }

    public void initEvent() {
        tv_mingxi.setOnClickListener(this);
        tv_paizhao.setOnClickListener(this);
        to_backcar.setOnClickListener(this);
    }
    public void initView() {
        to_backcar = (Button) view.findViewById(R.id.to_backcar);
        zuche_paizhao_txt = (TextView) view.findViewById(R.id.zuche_paizhao_txt);
        tv_paizhao = (LinearLayout) view.findViewById(R.id.zuche_paizhao);
        tv_mingxi  = (FrameLayout) view.findViewById(R.id.zuche_mingxi);
        // Status 60 hides only the cost-detail entry. Status 100 hides the photo row and the
        // return button and forces the cost-detail entry visible. Any other status keeps the
        // visibility set in the layout.
        if(status==60){
            tv_mingxi.setVisibility(View.GONE);
        }else if(status==100){
            tv_paizhao.setVisibility(View.GONE);
            tv_mingxi.setVisibility(View.VISIBLE);
            to_backcar.setVisibility(View.GONE);
        }
        /*
		 * 状态为未拍照(0),审核中(2),或审核不通过(3)
		 */
        switch (photoaudit) {
            case 0:
                zuche_paizhao_txt.setText("未拍照");
                break;
            case 2:
                zuche_paizhao_txt.setText("已上传审核中");
                break;
            case 3:
                zuche_paizhao_txt.setText("审核不通过,请重新上传");
                break;
            // Other values, such as 1, leave the label with the text from the layout.
            default:
                break;
        }
    }
}
