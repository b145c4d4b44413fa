/*
 * Lets a signed-in user edit one of their used-car listings: it fetches the listing by the ID
 * passed in the launching intent, fills the form, and resubmits the whole record. All edits meet
 * in one shared detail bean, carBackInfo, which the fetch replaces, picker sub-activities and the
 * photo upload fill in, and the submit step reads. onCreate binds views first, then starts the
 * fetch, then attaches listeners, so the handler can fill views that already exist. Each
 * sub-activity is matched by a pair of request and result codes in onActivityResult.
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
import android.os.Handler;
import android.os.Message;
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
import com.fenvatro.microcar.request.bean.BeanGetUsedCarDetailRequest;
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

public class EditUsedCarActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back, iv_carphoto;
	private TextView tv_title, tv_usedcar_pp, tv_usedcar_xh, tv_usedcar_describ, tv_usedcar_sp_time, tv_usedcar_pzcs;
	private EditText et_usedcar_ys, et_usedcar_cph, et_usedcar_xslc, et_usedcar_price, et_usedcar_lxr,
			et_usedcar_phone;
	private RadioGroup rg_usedcar_host;
	private RadioButton rb_usedcar_host_gr, rb_usedcar_host_sj;
	private Button bt_usedcar_issue;
	private Calendar cal;
	/**
	 * Starts empty so pickers and the submit step have an object to write to before the fetch
	 * returns; the fetch result later replaces this instance outright.
	 */
	private BeanGetUsedCarDetailRespon carBackInfo = new BeanGetUsedCarDetailRespon();
	/**
	 * Listing ID from the intent extra "ID", or -1 when absent; used both to fetch the detail and
	 * as the record ID on submit.
	 */
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usedcar_addedit);
		id = this.getIntent().getIntExtra("ID", -1);
		System.out.println("ID==" + id);
		initView();
		initData();
		initEvent();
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
		rg_usedcar_host = (RadioGroup) findViewById(R.id.usedcar_host);
		rb_usedcar_host_gr = (RadioButton) findViewById(R.id.usedcar_host_gr);
		rb_usedcar_host_sj = (RadioButton) findViewById(R.id.usedcar_host_sj);
		bt_usedcar_issue = (Button) findViewById(R.id.usedcar_issue);
	}

	@Override
	public void initData() {
		tv_title.setText("编辑我的二手车");
		// Fetch runs before initEvent, so listeners are attached while the request is still
		// pending.
		getUsedCarDetail(id);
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
		rg_usedcar_host.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the checked button by ID and compares its visible label, so a label change
				// in the layout would stop IdentityType from updating.
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) EditUsedCarActivity.this.findViewById(radioButtonId);
				// Maps the checked button's label to the identity code sent on submit: 0 for 个人, 1
				// for 商家.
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
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.img_above:
			Intent intent = new Intent(this, PortraitMenuActivity.class);
			startActivityForResult(intent, 200);
			this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.usedcar_pp:
			Intent intent2 = new Intent(this, GetUsedCarBrandActivity.class);
			intent2.putExtra("Tag", 2);
			startActivityForResult(intent2, 2);
			break;
		case R.id.usedcar_xh:
			Intent intent3 = new Intent(this, GetUsedCarTypeActivity.class);
			intent3.putExtra("Tag", 2);
			startActivityForResult(intent3, 3);
			break;
		case R.id.usedcar_sp_time:
			// Both branches of the date listener write the same view, so this flag does not change
			// the result.
			type = true;
			showDate();
			break;
		case R.id.usedcar_describ:
			Intent intent4 = new Intent(this, UsedCarDescriptionActivity.class);
			intent4.putExtra("Tag", 2);
			startActivityForResult(intent4, 4);
			break;
		case R.id.usedcar_pzcs:
			// The config screen receives this same bean through a static field rather than intent
			// extras, and reports its edits back through request code 1.
			EditUsedCarConfigActivity.usedcarConfig = this.carBackInfo;
			Intent intent1 = new Intent(this, EditUsedCarConfigActivity.class);
			startActivityForResult(intent1, 1);
			break;
		case R.id.usedcar_issue:
			// Copies the typed and picked text into the bean just before sending; Name takes the
			// brand-plus-model text shown in the picker field.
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
		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			cal.set(Calendar.YEAR, year);
			// DatePicker months are zero-based like Calendar.MONTH, so no offset is applied.
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			if (type) {
				tv_usedcar_sp_time.setText(simpleDateFormat.format(cal.getTime()));
			} else {
				tv_usedcar_sp_time.setText(simpleDateFormat.format(cal.getTime()));
			}
		}
	};

	public void showDate() {
		// A fresh Calendar each time makes the dialog open on today, not on the date already
		// shown.
		cal = Calendar.getInstance();
		new DatePickerDialog(context, listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Compresses the bitmap to a JPEG file and queues a multipart upload of it; the given listener
	 * handles success and the error listener cancels the dialog.
	 */
	public void setCarPhoto(final ProgressDialog dialog, final Context activity, String url, Bitmap bitmap,
			final Response.Listener<String> listener) {
		// Builds a new Volley queue per upload instead of reusing a shared one.
		final RequestQueue queue = Volley.newRequestQueue(activity);
		// Fixed file name in the public DCIM folder, so each upload overwrites the previous
		// temporary photo.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				"temp_photo.jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// JPEG quality 50 on the 0–100 scale trades image quality for a smaller upload.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
			MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dialog.cancel();
					// Only a timeout shows the failure toast; other network errors just close the
					// dialog.
					if (error instanceof TimeoutError) {
						Toast.makeText(EditUsedCarActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
					}
				}
			}, listener, file, "");
			queue.add(multipartRequest);
			fos.close();
		} catch (Exception e1) {
			e1.printStackTrace();
			// On any failure while writing or queuing, the temporary file is removed.
			file.delete();
		}
	}

	public Object IdentityType;
	private boolean type;
	private Bitmap bitmap;
	private String path;
	public Object MemberID;
	private ProgressDialog dialog;

	public Object SellerMobile;

	public Object SellerName;

	public Object PicturePath;

	public Object SellingPrice;

	public Object Accident;
	public Object BasicParam;
	public Object BrandID;
	public Object CSInsuranceOutDate;
	public Object Cap;
	public Object CarColor;
	public Object CarNo;
	public Object CarRegTime;
	public Object CarTypeID;
	public Object CityID;
	public Object Details;
	public Object DriveForm;
	public Object Engine;
	public Object GuidePrice;
	public Object LWH;
	public Object Level;
	public Object LimitedOutDate;
	public Object ListingDate;
	public Object Mileage;
	public Object ModelID;
	public Object Name;
	public Object OilConsumption;
	public Object ProductionStatus;
	public Object ProvinceID;
	public Object Transmission;

	/**
	 * Applies the fetched detail to the form on message 1; any other what value is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Replaces the whole bean, so values written to the old carBackInfo before this
				// arrives are lost.
				carBackInfo = (BeanGetUsedCarDetailRespon) msg.obj;
				tv_usedcar_pp.setText(carBackInfo.BrandName.toString() + carBackInfo.ModelName.toString());
				tv_usedcar_xh.setText(carBackInfo.CarTypeName);
				et_usedcar_cph.setText(carBackInfo.CarNo);
				et_usedcar_ys.setText(carBackInfo.CarColor.toString());
				// Keeps the first 10 characters, the length of a yyyy-MM-dd prefix; a shorter
				// string makes subSequence throw.
				tv_usedcar_sp_time.setText(carBackInfo.CarRegTime.subSequence(0, 10));
				et_usedcar_xslc.setText(carBackInfo.Mileage);
				tv_usedcar_describ.setText(carBackInfo.Details);
				et_usedcar_price.setText(carBackInfo.SellingPrice + "");
				et_usedcar_lxr.setText(carBackInfo.SellerName.toString());
				et_usedcar_phone.setText(carBackInfo.SellerMobile.toString());
				// 0 checks the individual-seller button and 1 the merchant button; any other value
				// leaves both unchecked. Checking one triggers the group listener, which writes
				// the same code back.
				if (carBackInfo.IdentityType == 0) {
					rb_usedcar_host_gr.setChecked(true);
				} else if (carBackInfo.IdentityType == 1) {
					rb_usedcar_host_sj.setChecked(true);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Handles the photo-upload reply: it closes the progress dialog, then stores the returned
	 * picture path on success.
	 */
	class pictureAddListener implements Response.Listener<String> {
		ProgressDialog dialog;

		public pictureAddListener(ProgressDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onResponse(String response) {
			dialog.cancel();
			// Reply is the same status/data envelope as the API calls; status 0 means success.
			BeanMsg baseBean = JSON.parseObject(response, BeanMsg.class);
			if (baseBean.status == 0) {
				// Saved as SmallPicture, which addUsedCarInfo sends as PicturePath.
				carBackInfo.SmallPicture = baseBean.data;
				Toast.makeText(EditUsedCarActivity.this, "图片上传成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(EditUsedCarActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Photo picker result 203 carries the chosen file path under "photoUri".
		if (requestCode == 200 && resultCode == 203) {
			if (data != null) {
				path = data.getStringExtra("photoUri");
				// Loads the file synchronously, scaled to about 200×200, before upload.
				bitmap = ImageLoader.getInstance().loadImageSync("file://" + path, new ImageSize(200, 200));
				ProgressDialog dialog = new ProgressDialog(this);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setTitle("正在上传...");
				dialog.show();
				setCarPhoto(dialog, this, "http://api.carservice.example/UploadPhotoCar.aspx?Operation=4", bitmap,
						new pictureAddListener(dialog));
			}
		} else if (requestCode == 1 && resultCode == 2) {
			if (data != null) {
				// Integer extras fall back to -1 and string extras to null when the config screen
				// omits them.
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
				// Brand picker: stores both IDs and shows brand and model names joined with no
				// separator.
				carBackInfo.BrandID = data.getIntExtra("BrandID", -1);
				carBackInfo.ModelID = data.getIntExtra("ModelID", -1);
				tv_usedcar_pp.setText(data.getStringExtra("BrandName") + data.getStringExtra("ModelName"));
			} 
		} else if (requestCode == 3 && resultCode == 4) {
			if (data != null) {
				// Type picker: stores the type ID and shows its name.
				carBackInfo.CarTypeID = data.getIntExtra("TypeID", -1);
				tv_usedcar_xh.setText(data.getStringExtra("TypeName"));
			}
		} else if (requestCode == 4 && resultCode == 5) {
			if (data != null) {
				// Stores the full description for submit while the view shows a preview: a
				// 15-character text appears as its first 10 characters plus "...", and a text of
				// 10 or fewer appears whole.
				carBackInfo.Details = data.getStringExtra("Details");
				String details = data.getStringExtra("Details");
				// show only a short preview of long descriptions
				tv_usedcar_describ.setText(details.length() > 10 ? details.substring(0, 10) + "..." : details);
			}
		}
		// Every result, matched or not, is still passed to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests the listing detail and hands the parsed bean to the handler as message 1; without a
	 * login it only shows a prompt.
	 */
	private void getUsedCarDetail(int carid) {
		if (App.isLogin(context)) {
			App.showProgressDialog(context);
			BeanGetUsedCarDetailRequest bean = new BeanGetUsedCarDetailRequest();
			bean.UCarID = carid;
			HttpUtil.getAppManager().requestData(context, context, "UsedCarApi.GetUsedCarDetail", bean,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								BeanMsg bean = FastJsonUtils.getSingleBean(response, BeanMsg.class);
								if (bean.status == 0) {
									// The envelope's data field is itself parsed a second time
									// into the detail bean.
									BeanGetUsedCarDetailRespon resp = FastJsonUtils.getSingleBean(bean.data,
											BeanGetUsedCarDetailRespon.class);
									Message message = Message.obtain();
									message.what = 1;
									message.obj = resp;
									handler.sendMessage(message);
								} else {
									ToastUtil.getToast(context).showToast(bean.msg);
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
							ToastUtil.getToast(context).showToast(R.string.time_out_error);
						}
					});
		} else {
			ToastUtil.getToast(context).showToast("请用户登录！");
		}
	}

	/**
	 * Sends the full edited record with the same ID, so the server receives every field, edited or
	 * not, on each save.
	 */
	private void addUsedCarInfo() {
		if (App.isLogin(context)) {
			App.showProgressDialog(context);
			BeanAddUsedCarInfoRequest bean = new BeanAddUsedCarInfoRequest();
			bean.ID = id;
			bean.Name = carBackInfo.Name;
			bean.BrandID = carBackInfo.BrandID;
			bean.ModelID = carBackInfo.ModelID;
			bean.CarTypeID = carBackInfo.CarTypeID;
			bean.SellingPrice = carBackInfo.SellingPrice;
			bean.CarNo = carBackInfo.CarNo;
			// Member ID comes from the stored login, not from the fetched listing.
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
			// Bean fields ending in ID are sent under the request's plain names, for example CapID
			// goes out as Cap.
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
			HttpUtil.getAppManager().requestData(context, context, "UsedCarApi.AddUsedCarInfo", bean,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								BeanMsg bean = FastJsonUtils.getSingleBean(response, BeanMsg.class);
								// Success shows the server message and closes the screen; status
								// 10004 instead calls RestartLogin.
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
								// Runs after every outcome, including parse exceptions, so the
								// progress dialog never stays open after a reply.
								App.dissmissProgressDialog();
							}
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							App.dissmissProgressDialog();
							ToastUtil.getToast(context).showToast(R.string.time_out_error);
						}
					});
		} else {
			ToastUtil.getToast(context).showToast("请用户登录！");
		}
	}
}
