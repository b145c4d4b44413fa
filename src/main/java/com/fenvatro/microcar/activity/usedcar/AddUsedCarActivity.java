/*
 * Collects the details of a used car for sale and posts them to the server as a new listing. The
 * brand, type, description and configuration labels each open a picker activity with its own
 * request code. onActivityResult copies the returned extras into the shared carBackInfo bean and
 * updates the labels. A chosen photo is written as a JPEG file and uploaded first by multipart
 * request, and the path the server returns is kept in carBackInfo.SmallPicture. Publishing copies
 * the typed fields into carBackInfo, then addUsedCarInfo maps everything into a request bean and
 * sends it if the user is logged in.
 */
package com.fenvatro.microcar.activity.usedcar;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.net.MultipartRequest;
import com.fenvatro.microcar.request.bean.BeanAddUsedCarInfoRequest;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarDetailRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.PortraitMenuActivity;
import com.fenvatro.microcar.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 添加二手车
 */
public class AddUsedCarActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_carphoto;
    private TextView tv_usedcar_pp;// 品牌
    private TextView tv_usedcar_xh;// 型号
    private EditText et_usedcar_cph;// 车牌号
    private EditText et_usedcar_ys;// 颜色
    private TextView tv_usedcar_sp_time;// 上牌时间
    private EditText et_usedcar_xslc;// 行驶里程

    private TextView tv_usedcar_describ;// 车辆描述
    private TextView tv_usedcar_pzcs;// 配置参数
    private EditText et_usedcar_price;// 价格
    private EditText et_usedcar_lxr;// 联系人
    private EditText et_usedcar_phone;// 联系电话
    private RadioGroup tv_usedcar_host;// 身份类型
    private Button bt_usedcar_issue;// 发布
    private String path;
    private Bitmap bitmap;
    private ProgressDialog dialog;
    /**
     * Set to true when the registration-date label opens the date picker; the date listener reads
     * it when a date is chosen.
     */
    private boolean type;


    public Object Name;// 车辆名称
    public Object BrandID;// 品牌ID
    public Object ModelID;// 车系ID
    public Object CarTypeID;// 车型id
    public Object SellingPrice;// 销售价格
    public Object CarNo;// 车牌号
    public Object MemberID;// 会员id
    public Object CarColor;// 颜色
    public Object CarRegTime;// 上牌时间
    public Object Mileage;// 行驶里程
    public Object PicturePath;// 图片
    public Object Details;// 车辆描述
    public Object GuidePrice;// 指导价
    public Object SellerName;// 卖家姓名
    public Object SellerMobile;// 卖家联系方式
    public Object IdentityType;// 身份类型（0：个人，1：商家）
    public Object BasicParam;// 基本参数
    public Object ProvinceID;// 省ID
    public Object CityID;// 市ID
    public Object LWH;// 长 宽 高
    public Object Cap;// 容积
    public Object OilConsumption;// 油耗
    public Object Transmission;// 变速箱
    public Object DriveForm;// 驱动方式
    public Object Engine;// 发动机
    public Object Level;// 级别
    public Object Accident;// 是否有事故
    public Object LimitedOutDate;// 强保出险日期
    public Object CSInsuranceOutDate;// 商业险出险日期
    public Object ListingDate;// 上市日期
    public Object ProductionStatus;// 在产状态

    /**
     * Holds every value gathered on this screen and from the picker results until addUsedCarInfo
     * maps it into the request. The same object is handed to AddUsedCarConfigActivity through a
     * static field before that screen starts.
     */
    private BeanGetUsedCarDetailRespon carBackInfo = new BeanGetUsedCarDetailRespon();

    /**
     * Null until showDate creates it, so the date listener below only works once showDate has run.
     */
    private Calendar cal;


    @SuppressLint("SimpleDateFormat")
    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based like Calendar.MONTH, so they can be set directly.
            // The "MM" pattern prints month index 2 as 03, giving a four-digit year, two-digit
            // month and two-digit day joined by hyphens.
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            if (type) {
                tv_usedcar_sp_time.setText(format.format(cal.getTime()));
            } else {
                tv_usedcar_sp_time.setText(format.format(cal.getTime()));
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvent and initData, because both use the view fields that
        // initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usedcar_addedit);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_carphoto = (ImageView) findViewById(R.id.img_above);
        tv_usedcar_pp = (TextView) findViewById(R.id.usedcar_pp);
        tv_usedcar_xh = (TextView) findViewById(R.id.usedcar_xh);
        et_usedcar_cph = (EditText) findViewById(R.id.usedcar_cph);
        et_usedcar_ys = (EditText) findViewById(R.id.usedcar_ys);
        tv_usedcar_sp_time = (TextView) findViewById(R.id.usedcar_sp_time);
        et_usedcar_xslc = (EditText) findViewById(R.id.usedcar_xslc);

        tv_usedcar_describ = (TextView) findViewById(R.id.usedcar_describ);
        tv_usedcar_pzcs = (TextView) findViewById(R.id.usedcar_pzcs);
        et_usedcar_price = (EditText) findViewById(R.id.usedcar_price);
        et_usedcar_lxr = (EditText) findViewById(R.id.usedcar_lxr);
        et_usedcar_phone = (EditText) findViewById(R.id.usedcar_phone);
        tv_usedcar_host = (RadioGroup) findViewById(R.id.usedcar_host);
        bt_usedcar_issue = (Button) findViewById(R.id.usedcar_issue);

    }

    @Override
    public void initData() {
        tv_title.setText("添加我的二手车");
        // These defaults go into the request if the configuration screen never returns a result,
        // since its branch in onActivityResult is then skipped.
        carBackInfo.BasicParam = 0;
        carBackInfo.Accident = 0;
        carBackInfo.ProductionStatus = 1;
        carBackInfo.ProvinceID = 1;
        carBackInfo.CityID = 1;
    }

    @Override
    public void initEvent() {

        iv_back.setOnClickListener(this);
        iv_carphoto.setOnClickListener(this);

        tv_usedcar_pzcs.setOnClickListener(this);
        tv_usedcar_pp.setOnClickListener(this);
        tv_usedcar_xh.setOnClickListener(this);
        tv_usedcar_describ.setOnClickListener(this);
        tv_usedcar_sp_time.setOnClickListener(this);
        bt_usedcar_issue.setOnClickListener(this);

        tv_usedcar_host.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The radio label text is mapped to carBackInfo.IdentityType, which addUsedCarInfo
                // sends: "个人" gives 0 and "商家" gives 1. Any other label leaves the previous value.
                int radioButtonId = group.getCheckedRadioButtonId();
                // Looks up the checked button by its ID so that its label text can be compared.
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                if ("个人".equals(rb.getText().toString())) {
                    carBackInfo.IdentityType = 0;
                } else if ("商家".equals(rb.getText().toString())) {
                    carBackInfo.IdentityType = 1;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each picker is started with a request code that onActivityResult pairs with a result
        // code. 200 (photo) expects 203, 2 (brand) expects 3, 3 (type) expects 4, 4 (description)
        // expects 5, and 1 (configuration) expects 2. A result with any other pairing is ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_above:
                Intent intent_photoMenu = new Intent(this, PortraitMenuActivity.class);
                startActivityForResult(intent_photoMenu, 200);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            case R.id.usedcar_pp:
                Intent intent_pp = new Intent(this, GetUsedCarBrandActivity.class);
                intent_pp.putExtra("Tag", 1);
                startActivityForResult(intent_pp, 2);
                break;
            case R.id.usedcar_xh:
                Intent intent_xh = new Intent(this, GetUsedCarTypeActivity.class);
                intent_xh.putExtra("Tag", 1);
                startActivityForResult(intent_xh, 3);
                break;
            case R.id.usedcar_sp_time:
                type = true;
                showDate();
                break;

            case R.id.usedcar_describ:
                Intent intent_desc = new Intent(this, UsedCarDescriptionActivity.class);
                intent_desc.putExtra("Tag", 1);
                startActivityForResult(intent_desc, 4);
                break;
            case R.id.usedcar_pzcs:
                // The static field must be set before the activity starts, so the configuration
                // screen sees the current bean, including the defaults from initData.
                AddUsedCarConfigActivity.usedcarConfig = carBackInfo;
                Intent intent_peizhi = new Intent(this, AddUsedCarConfigActivity.class);
                startActivityForResult(intent_peizhi, 1);
                break;
            case R.id.usedcar_issue:

                // The name comes from the brand label, which holds the brand name joined to the
                // model name. All typed values are stored as raw strings, with no checks here, and
                // are then sent by addUsedCarInfo.
                carBackInfo.Name = tv_usedcar_pp.getText().toString();
                carBackInfo.CarColor = et_usedcar_ys.getText().toString();
                carBackInfo.CarNo = et_usedcar_cph.getText().toString();
                carBackInfo.CarRegTime = tv_usedcar_sp_time.getText().toString();
                carBackInfo.Mileage = et_usedcar_xslc.getText().toString();
                carBackInfo.SellingPrice = et_usedcar_price.getText().toString();
                carBackInfo.SellerName = et_usedcar_lxr.getText().toString();
                carBackInfo.SellerMobile = et_usedcar_phone.getText().toString();

                addUsedCarInfo();
                break;
        }
    }


    public void showDate() {
        // A fresh Calendar is taken on each opening, so the dialog always starts at the current
        // date rather than the last pick.
        cal = Calendar.getInstance();
        new DatePickerDialog(context, listener, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }


    /**
     * Compresses the bitmap into a fixed-name file in the public DCIM directory, which replaces
     * any earlier file of that name. It then queues a multipart upload of that file on a new
     * Volley queue. On success the caller's listener handles the reply. On an error the dialog is
     * cancelled, but a toast appears only for a timeout.
     */
    public void setCarPhoto(final ProgressDialog dialog, Context activity, String url, Bitmap bitmap, Response.Listener<String> listener) {
        RequestQueue queue = Volley.newRequestQueue(activity);
        File file = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "temp_photo.jpg");
        FileOutputStream fos;

        try {

            fos = new FileOutputStream(file);
            // JPEG quality 50 keeps the uploaded file small; together with the 200 by 200 decode
            // in onActivityResult, the upload is a reduced image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();

            MultipartRequest multipartRequest = new MultipartRequest(url,// 处理URL
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dialog.cancel();
                            if (error instanceof TimeoutError) {
                                Toast.makeText(AddUsedCarActivity.this, "图片上传失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, listener, file, "");

            queue.add(multipartRequest);
            fos.close();
        } catch (Exception e1) {
            e1.printStackTrace();
            // If writing or queueing throws, the exception is printed and the temporary file is
            // removed.
            file.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 && resultCode == 203) {
            if (data != null) {
                path = data.getStringExtra("photoUri");
                // loadImageSync decodes the picked file on the calling thread, scaled toward a 200
                // by 200 target. The result is only used for the upload, not shown in the
                // ImageView.
                bitmap = ImageLoader.getInstance().loadImageSync("file://" + path, new ImageSize(200, 200));
                // 上传图片
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitle("正在上传...");
                dialog.show();
                setCarPhoto(dialog, this, "http://api.carmarket.example/UploadPhotoCar.aspx?Operation=4", bitmap,
                        new pictureAddListener(dialog));
            }
        } else if (requestCode == 1 && resultCode == 2) {// 配置参数
            if (data != null) {
                // Any missing int extra becomes -1. The dropdown values arrive as ID and name
                // pairs, and only the ID fields (CapID, TransmissionID, DriveFormID, LevelID) are
                // later copied into the request.
                carBackInfo.BasicParam = data.getIntExtra("BasicParam", -1);
                carBackInfo.LWH = data.getStringExtra("LWH");
                carBackInfo.CapID = data.getIntExtra("Cap", -1);
                carBackInfo.CapName = data.getStringExtra("CapName");
                carBackInfo.OilConsumption = data.getStringExtra("OilConsumption");
                carBackInfo.TransmissionID = data.getIntExtra("Transmission", -1);
                carBackInfo.TransmissionName = data.getStringExtra("TransmissionName");
                carBackInfo.DriveFormID = data.getIntExtra("DriveForm", -1);
                carBackInfo.DriveFormName = data.getStringExtra("DriveFormName");
                carBackInfo.Engine = data.getStringExtra("Engine");
                carBackInfo.LevelID = data.getIntExtra("Level", -1);
                carBackInfo.LevelName = data.getStringExtra("LevelName");
                carBackInfo.Accident = data.getIntExtra("Accident", -1);
                carBackInfo.LimitedOutDate = data.getStringExtra("LimitedOutDate");
                carBackInfo.CSInsuranceOutDate = data.getStringExtra("CSInsuranceOutDate");
                carBackInfo.ListingDate = data.getStringExtra("ListingDate");
                carBackInfo.ProductionStatus = data.getIntExtra("ProductionStatus", -1);
                carBackInfo.GuidePrice = data.getStringExtra("GuidePrice");
                carBackInfo.ProvinceID = data.getIntExtra("ProvinceID", -1);
                carBackInfo.CityID = data.getIntExtra("CityID", -1);
            }
        } else if (requestCode == 2 && resultCode == 3) {
            if (data != null) {
                // The label shows the brand name directly followed by the model name, with no
                // separator. This text later becomes the listing's Name.
                carBackInfo.BrandID = data.getIntExtra("BrandID", -1);
                carBackInfo.ModelID = data.getIntExtra("ModelID", -1);
                tv_usedcar_pp.setText(data.getStringExtra("BrandName")
                        + data.getStringExtra("ModelName"));
            }
        } else if (requestCode == 3 && resultCode == 4) {
            if (data != null) {
                // The type label is only for display; just CarTypeID is sent with the listing.
                carBackInfo.CarTypeID = data.getIntExtra("TypeID", -1);
                tv_usedcar_xh.setText(data.getStringExtra("TypeName"));
            }
        } else if (requestCode == 4 && resultCode == 5) {
            if (data != null) {
                // The full text is kept in Details for the request. The label shows at most ten
                // characters: a 15-character description shows its first 10 followed by "...",
                // while one of 10 or fewer is shown whole.
                carBackInfo.Details = data.getStringExtra("Details");
                String details = data.getStringExtra("Details");
                tv_usedcar_describ.setText(details.length() > 10 ? details.substring(0, 10) + "..." : details);
            }
        }
        // The base handler runs after every result, whether or not one of the branches above
        // matched.
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Handles the server's reply to a photo upload and cancels the upload dialog before parsing. A
     * status of 0 means success, and data then holds the stored picture path. That path is saved
     * in carBackInfo.SmallPicture, which addUsedCarInfo sends as PicturePath.
     */
    class pictureAddListener implements Response.Listener<String> {
        ProgressDialog dialog;

        public pictureAddListener(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onResponse(String response) {
            dialog.cancel();
            BeanMsg baseBean = JSON.parseObject(response, BeanMsg.class);
            // Any other status leaves SmallPicture unchanged, so an earlier successful upload's
            // path is still the one sent.
            if (baseBean.status == 0) {
                carBackInfo.SmallPicture = baseBean.data;
                Toast.makeText(AddUsedCarActivity.this, "图片上传成功",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddUsedCarActivity.this, "图片上传失败",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the listing only when App.isLogin reports a logged-in user; otherwise it shows a login
     * prompt and sends nothing. The progress dialog opened here is closed in every path of both
     * callbacks.
     */
    private void addUsedCarInfo() {

        if (App.isLogin(context)) {
            App.showProgressDialog(context);

            BeanAddUsedCarInfoRequest bean = new BeanAddUsedCarInfoRequest();
            // ID is set to 0 for this add request, and MemberID is taken from the stored login
            // response instead of carBackInfo.
            bean.ID = 0;
            bean.Name = carBackInfo.Name;
            bean.BrandID = carBackInfo.BrandID;
            bean.ModelID = carBackInfo.ModelID;
            bean.CarTypeID = carBackInfo.CarTypeID;
            bean.SellingPrice = carBackInfo.SellingPrice;
            bean.CarNo = carBackInfo.CarNo;
            bean.MemberID = App.getBeanLoginRespon(context).ID;
            bean.CarColor = carBackInfo.CarColor;
            bean.CarRegTime = carBackInfo.CarRegTime;
            bean.Mileage = carBackInfo.Mileage;
            bean.PicturePath = carBackInfo.SmallPicture;
            bean.Details = carBackInfo.Details;
            bean.GuidePrice = carBackInfo.GuidePrice;
            bean.SellerName = carBackInfo.SellerName;
            bean.SellerMobile = carBackInfo.SellerMobile;
            bean.IdentityType = carBackInfo.IdentityType;
            bean.BasicParam = carBackInfo.BasicParam;
            bean.ProvinceID = carBackInfo.ProvinceID;
            bean.CityID = carBackInfo.CityID;
            bean.LWH = carBackInfo.LWH;
            bean.Cap = carBackInfo.CapID;
            bean.OilConsumption = carBackInfo.OilConsumption;
            bean.Transmission = carBackInfo.TransmissionID;
            bean.DriveForm = carBackInfo.DriveFormID;
            bean.Engine = carBackInfo.Engine;
            bean.Level = carBackInfo.LevelID;
            bean.Accident = carBackInfo.Accident;
            bean.LimitedOutDate = carBackInfo.LimitedOutDate;
            bean.CSInsuranceOutDate = carBackInfo.CSInsuranceOutDate;
            bean.ListingDate = carBackInfo.ListingDate;
            bean.ProductionStatus = carBackInfo.ProductionStatus;

            // Posts the bean under the method name UsedCarApi.AddUsedCarInfo through HttpUtil,
            // which reports back to the two listeners below.
            HttpUtil.getAppManager().requestData(context, context, "UsedCarApi.AddUsedCarInfo", bean, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        BeanMsg bean = FastJsonUtils.getSingleBean(s, BeanMsg.class);

                        // Status 0 shows the server message and closes this screen. Status 10004
                        // calls RestartLogin, and any other status only shows the server message.
                        if (bean.status == 0) {
                            ToastUtil.getToast(context).showToast(bean.msg);
                            finish();
                        } else if (bean.status == 10004) {
                            RestartLogin();
                        } else {
                            ToastUtil.getToast(context).showToast(bean.msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block closes the progress dialog even when parsing the reply
                        // throws.
                        App.dissmissProgressDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    App.dissmissProgressDialog();
                    // The same time-out message string is shown for every Volley error, not only
                    // for timeouts.
                    ToastUtil.getToast(context).showToast(R.string.time_out_error);
                }
            });
        } else {
            ToastUtil.getToast(context).showToast("请用户登录！");
        }
    }
}
