/*
 * Shows and edits a member profile. On every resume it fetches the record from
 * MemberApi.GetMemberInfo and fills the views. In own-profile mode, each edit dialog, list-picker
 * result or tap on the done button sends every field back through MemberApi.UpdateMemberInfo. The
 * head image and the two ID-card images come from the camera or the album and are uploaded as
 * multipart requests; the shared field type records which of the three images the pending result
 * belongs to. A non-zero MemberID extra makes the screen read-only, and the logged-in user is
 * always read from the ACache entry "user".
 */
package com.fenvatro.microcar.activity.member;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.net.MultipartRequest;
import com.fenvatro.microcar.request.bean.BeanUpdateUserInfoRequest;
import com.fenvatro.microcar.request.bean.BeanUserInfoRequest;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.respon.bean.BeanUserInfoListRespon;
import com.fenvatro.microcar.respon.bean.BeanUserInfoRespon;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ImageUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.widget.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title, tv_right_detail;

	private ImageView iv_back;

	private LinearLayout ll_education, ll_occupation, ll_Hobby, ll_Email,
			ll_Adress, ll_name;

	private TextView tv_Hobby, tv_Email, tv_Adress, tv_name;

	private Bundle bundle;

	private ProgressDialog dialog;

	private CircularImage iv_head;

	private EditText et_value,et_content;

	private TextView tv_education, tv_occupation;

	private TextView tv_notic, tv_immediately;

	private RelativeLayout rl_setting_head;

	private LinearLayout ly_ID_Card_front, ly_ID_Card_con;

	private ImageView ID_Card_front, ID_Card_con;

	/**
	 * Target of the next camera or album upload: 0 is the head image, 1 the ID_Card_front image
	 * and 2 the ID_Card_con image. It is set just before showdialog(), sent as the Type query
	 * parameter, and read again when the upload response arrives.
	 */
	private int type = 0;

	/**
	 * Result code 10 reads the photo path from this field, not from the result intent, so the
	 * field is saved and restored across recreation.
	 */
	protected File mCurrentPhotoFile;// 照相机拍照得到的图片

	/**
	 * MemberID is the member whose record is loaded. Education and Occupation are the numeric
	 * codes sent on update, while tv_education and tv_occupation show only the matching names.
	 */
	private int MemberID, Education, Occupation;

	/**
	 * Screen size in pixels, read in initView. It sizes both ID-card images to the full width and
	 * a quarter of the height.
	 */
	int widths, heights;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target path if the activity was recreated while the camera was open;
		// otherwise case 10 in onActivityResult would have no file to upload.
		if (savedInstanceState != null && savedInstanceState.getString("photoPath") != null) {
			mCurrentPhotoFile = new File(savedInstanceState.getString("photoPath"));
		}
		setContentView(R.layout.activity_userinfo);
		// Views must be bound before initData, because initData sets their text and listeners.
		initView();
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCurrentPhotoFile != null) {
			// Only a pending camera target needs keeping; a null field writes nothing and leaves
			// the restore in onCreate skipped.
			outState.putString("photoPath", mCurrentPhotoFile.getPath());
		}
	}

	@Override
	public void initView() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		widths = wm.getDefaultDisplay().getWidth();
		heights = wm.getDefaultDisplay().getHeight();
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_name = (TextView) findViewById(R.id.tv_name);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right_detail = (TextView) findViewById(R.id.tv_right_detail);
		rl_setting_head = (RelativeLayout) findViewById(R.id.rl_setting_head);

		ll_education = (LinearLayout) findViewById(R.id.ll_education);
		ll_name = (LinearLayout) findViewById(R.id.ll_name);

		ll_Hobby = (LinearLayout) findViewById(R.id.ll_Hobby);
		ll_Email = (LinearLayout) findViewById(R.id.ll_Email);
		ll_Adress = (LinearLayout) findViewById(R.id.ll_Adress);

		ll_occupation = (LinearLayout) findViewById(R.id.ll_occupation);
		et_content = (EditText) findViewById(R.id.et_content);

		iv_head = (CircularImage) findViewById(R.id.iv_head);
		tv_education = (TextView) findViewById(R.id.tv_education);
		tv_Hobby = (TextView) findViewById(R.id.tv_Hobby);
		tv_Email = (TextView) findViewById(R.id.tv_Email);
		tv_Adress = (TextView) findViewById(R.id.tv_Adress);

		tv_notic = (TextView) findViewById(R.id.tv_notic);

		tv_occupation = (TextView) findViewById(R.id.tv_occupation);
		tv_immediately = (TextView) findViewById(R.id.tv_immediately);

		ly_ID_Card_front = (LinearLayout) findViewById(R.id.ly_ID_Card_front);
		ly_ID_Card_con = (LinearLayout) findViewById(R.id.ly_ID_Card_con);

		ID_Card_front = (ImageView) findViewById(R.id.ID_Card_front);
		ID_Card_con = (ImageView) findViewById(R.id.ID_Card_con);
	}

	@Override
	public void initData() {
		// 判断是个人详情还是一级列表推荐的会员详情
		// 一级列表传过来此值，否则就为0
		MemberID = getIntent().getIntExtra("MemberID", 0);
		// 如果不为0,那就把按钮隐藏
		if (MemberID != 0) {
			// Read-only mode for a member opened from a list: the logout button is hidden and only
			// the back arrow gets a listener, so taps on the other rows do nothing.
			tv_title.setText("推荐会员详情");
			tv_right_detail.setText("");
			tv_immediately.setVisibility(View.GONE);
			iv_back.setOnClickListener(this);
			// The signature box stays visible but cannot be focused or edited in this mode.
			et_content.setFocusable(false);
			et_content.setClickable(false);
		} else {
			tv_title.setText("个人资料");
			tv_right_detail.setText("完成");
			// Edit listeners are attached only for the user's own profile.
			initEvent();
			
			// MemberID is replaced by the logged-in user's ID, so getInfoData loads the user's own
			// record.
			MemberID = ((BeanLoginRespon) ACache.get(context).getAsObject(
					"user")).ID;
		}
	}

	/**
	 * Loads the member record for MemberID under the shared progress dialog and hands a successful
	 * result to showdata. It is called from onResume only when the network check passes.
	 */
	private void getInfoData() {
		// 提交显示进度条
		App.showProgressDialog(context);

		BeanUserInfoRequest bean = new BeanUserInfoRequest();
		bean.MemberID = MemberID;

		HttpUtil.getAppManager().requestData(context, context,
				"MemberApi.GetMemberInfo", bean, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						App.dissmissProgressDialog();

						Log.d("LDW", response);
						BeanMsg msg = JSON.parseObject(response, BeanMsg.class);
						// Status 0 means msg.data holds the record as JSON. It is kept in beans so
						// the edit dialogs can prefill from it.
						if (msg.status == 0) {
							beans = JSON.parseObject(msg.data,
									BeanUserInfoRespon.class);
							showdata(beans);
						} else if (msg.status == 10004) {
							RestartLogin();
						} else {
							Toast.makeText(context, msg.msg, Toast.LENGTH_SHORT)
									.show();
						}

					}
				}, null);
	}

	/**
	 * Latest fetched record. It is null until the first successful load, and the edit dialogs then
	 * prefill with an empty string.
	 */
	BeanUserInfoRespon beans;

	@Override
	public void initEvent() {
		tv_right_detail.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		rl_setting_head.setOnClickListener(this);
		ll_education.setOnClickListener(this);
		ll_name.setOnClickListener(this);
		ll_Hobby.setOnClickListener(this);
		ll_Email.setOnClickListener(this);
		ll_Adress.setOnClickListener(this);

		ll_occupation.setOnClickListener(this);
		tv_immediately.setOnClickListener(this);
		ly_ID_Card_front.setOnClickListener(this);
		ly_ID_Card_con.setOnClickListener(this);

		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the current length against 140: for example, a 25-character
				// signature shows "25/140". It also updates when showdata sets the text.
				tv_notic.setText(s.length() + "/140");
			}
		});
	}

	/**
	 * Copies a fetched record into the views. It also keeps the numeric education and occupation
	 * codes so a later submit sends them unchanged.
	 */
	private void showdata(BeanUserInfoRespon data) {

		Education = data.Education;
		Occupation = data.Occupation;

		tv_education.setText(data.EducationName);

		tv_Hobby.setText(data.Hobby);
		tv_Email.setText(data.Email);
		et_content.setText(data.Signature);

		tv_occupation.setText(data.OccupationName);
		tv_Adress.setText(data.Address);
		tv_name.setText(data.Name);

		// Each ID-card image gets the full screen width and a quarter of its height: on a 1080 by
		// 1920 screen that is 1080 by 480 pixels.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ID_Card_front.getLayoutParams();
		params.height = heights / 4;
		params.width = widths;
		ID_Card_front.setLayoutParams(params);
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) ID_Card_con.getLayoutParams();
		para.height = heights / 4;
		para.width = widths;
		ID_Card_con.setLayoutParams(para);

		ImageLoader.getInstance().displayImage(data.IDCardImage_On,
				ID_Card_front);
		ImageLoader.getInstance().displayImage(data.IDCardImage_Off,
				ID_Card_con);

		// The head image uses the list_automobile drawable through Contants.getOption, while the
		// ID-card images load with the default options.
		ImageLoader.getInstance().displayImage(data.Photo, iv_head,
				Contants.getOption(R.drawable.list_automobile));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_immediately:
			// Logout confirmation. Only the positive button acts; the neutral button just closes
			// the dialog.
			new AlertDialog.Builder(context)
					.setTitle("温馨提示")
					.setTitle("您确定要退出吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The cached "user" is removed before the broadcast and before
									// LoginActivity opens.
									ACache.get(context).remove("user");
									// 清除缓存以后重新登陆时，发出广播显示未登录前的界面
									Intent intent = new Intent("LogIn");
									sendBroadcast(intent);

									openActivity(LoginActivity.class);
									finish();
								}
							})
					.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create().show();
			break;
		case R.id.tv_right_detail:
			// The done button submits with index 0, so the user sees the progress dialog and the
			// server message; offline it only shows the no_Wifi toast.
			if (NetworkUtils.IsConnect(context)) {
				submit(0);
			} else {
				ToastUtil.getToast(context).showToast(R.string.no_Wifi);
			}
			break;

		case R.id.ll_name:
			// ###########################弹出对话框###############################
			View view = LayoutInflater.from(context).inflate(
					R.layout.alert_dialog_vew, null);
			// et_value is a shared field that each dialog overwrites. The positive callback reads
			// it, which works because only one edit dialog is open at a time.
			et_value = (EditText) view.findViewById(R.id.et_content);
			et_value.setText(beans != null ? beans.Name : "");
			showAlertDialog("姓名", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
							// The edited text goes into the TextView first, because submit builds
							// the request from the views' current text.
							tv_name.setText(et_value.getText().toString());
							submit(1);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
						}
					}, null, view);
			break;
		case R.id.rl_setting_head:
			// type must be set before the chooser opens, because both the camera and album results
			// upload with whatever type holds then.
			type = 0;
			showdialog();
			break;
		case R.id.ll_education:
			// Opens the education list with request code 11; the chosen item comes back through
			// onActivityResult.
			bundle = new Bundle();
			bundle.putString("type", "EducationName");
			openActivityWithData(UserInfoListActivity.class, 11, bundle);
			break;
		case R.id.ll_occupation:
			// Same flow for occupation, using request code 12.
			bundle = new Bundle();
			bundle.putString("type", "OccupationName");
			openActivityWithData(UserInfoListActivity.class, 12, bundle);
			break;
		case R.id.ll_Hobby:
			/** ###########################弹出对话框############################### */
			View view_name = LayoutInflater.from(context).inflate(
					R.layout.alert_dialog_vew, null);
			et_value = (EditText) view_name.findViewById(R.id.et_content);
			et_value.setText(beans != null ? beans.Hobby : "");
			showAlertDialog("兴趣爱好", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
							tv_Hobby.setText(et_value.getText().toString());
							submit(1);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
						}
					}, null, view_name);
			break;
		case R.id.ll_Email:
			/** ###########################弹出对话框############################### */
			View view_email = LayoutInflater.from(context).inflate(
					R.layout.alert_dialog_vew, null);
			et_value = (EditText) view_email.findViewById(R.id.et_content);
			et_value.setText(beans != null ? beans.Email : "");
			showAlertDialog("Email地址", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
							tv_Email.setText(et_value.getText().toString());
							submit(1);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
						}
					}, null, view_email);
			break;
		case R.id.ll_Adress:
			/** ###########################弹出对话框############################### */
			View view_adress = LayoutInflater.from(context).inflate(
					R.layout.alert_dialog_vew, null);
			et_value = (EditText) view_adress.findViewById(R.id.et_content);
			et_value.setText(beans != null ? beans.Address : "");
			showAlertDialog("家庭地址", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
							tv_Adress.setText(et_value.getText().toString());
							submit(1);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
						}
					}, null, view_adress);
			break;
		case R.id.ly_ID_Card_front:
			// The front and second ID-card rows reuse the same chooser, with type 1 and type 2.
			type = 1;
			showdialog();
			break;
		case R.id.ly_ID_Card_con:
			type = 2;
			showdialog();
			break;
		}
	}

	/**
	 * 提交个人资料，index为0时显示进度条和提示信息
	 */
	private void submit(final int index) {
		if (index == 0) {
			// 提交显示进度条
			App.showProgressDialog(context);
		}
		// Every call sends the whole profile from the current views plus the stored codes, not
		// just the field that changed.
		BeanUpdateUserInfoRequest beanUpdateUserInfoRequest = new BeanUpdateUserInfoRequest();

		beanUpdateUserInfoRequest.Education = Education;
		beanUpdateUserInfoRequest.Occupation = Occupation;

		beanUpdateUserInfoRequest.Name = tv_name.getText().toString();
		beanUpdateUserInfoRequest.Hobby = tv_Hobby.getText().toString();
		beanUpdateUserInfoRequest.Email = tv_Email.getText().toString();
		beanUpdateUserInfoRequest.Address = tv_Adress.getText().toString();

		// The update always targets the logged-in user from the cache, not the MemberID field.
		beanUpdateUserInfoRequest.MemberID = ((BeanLoginRespon) ACache.get(
				context).getAsObject("user")).ID;

		beanUpdateUserInfoRequest.Signature = et_content.getText().toString();

		HttpUtil.getAppManager().requestData(context, context,
				"MemberApi.UpdateMemberInfo", beanUpdateUserInfoRequest,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The progress dialog is dismissed and the message toasted only when index
						// is 0; index 1 is silent unless RestartLogin is triggered.
						if (index == 0) {
							App.dissmissProgressDialog();
						}
						BeanMsg msg = JSON.parseObject(response, BeanMsg.class);
						if (msg.status == 10004) {
							RestartLogin();
						} else {
							if (index == 0) {
								ToastUtil.getToast(context).showToast(msg.msg);
							}
						}

					}
				}, null);

	}

	/**
	 * Chooser dialog with cancel, camera and album options. Each option cancels the dialog after
	 * starting its intent, and the result is handled in onActivityResult.
	 */
	public void showdialog() {

		final android.app.Dialog dialog = new android.app.Dialog(this);

		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.changeheadimage);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		TextView cancer = (TextView) dialog.findViewById(R.id.tv_cancer);
		cancer.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		TextView camera = (TextView) dialog.findViewById(R.id.tv_camera);
		camera.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String status = Environment.getExternalStorageState();
				// The camera is launched only when external storage reports MEDIA_MOUNTED;
				// otherwise a toast asks for an SD card and the dialog stays open.
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					Intent intent_Carema = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// A time-stamped file is created and its URI passed as EXTRA_OUTPUT, so the
					// camera writes there; request code 10 then uploads this same file.
					mCurrentPhotoFile = new File("mnt/sdcard/DCIM/Camera/",
							getPhotoFileName());
					intent_Carema.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(mCurrentPhotoFile));
					startActivityForResult(intent_Carema, 10);
					dialog.cancel();
				} else {
					Toast.makeText(UserInfoActivity.this, "请插入SD卡", Toast.LENGTH_LONG).show();
				}
			}
		});
		TextView photo = (TextView) dialog.findViewById(R.id.tv_photo);
		photo.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The album picker uses request code 9. Its result is a content URI, not a file
				// path.
				Intent intent_From_Mobile_Album = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent_From_Mobile_Album, 9);
				dialog.cancel();
			}
		});    
	}

	/**
	 * Builds a JPEG file name from the current local time, down to seconds, after a fixed quoted
	 * prefix that SimpleDateFormat prints literally.
	 */
	public static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'esunlitImg'_yyyyMMdd_HHmmss", Locale.getDefault());
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String picturePath;// 图片的绝对路径
		switch (requestCode) {
		case 9:
			if (resultCode == RESULT_OK) {
				// Case 9 resolves the picked content URI to a file path by querying its DATA
				// column and reading the first row.
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };

				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(uri, proj, null, null, null);

				if (cursor != null) {
					this.getContentResolver();
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					picturePath = cursor.getString(column_index);
					// The upload URL carries the logged-in user's ID and the current type, so the
					// server knows which of the three images to replace.
					setUserPhoto("http://api.carclub.example/UploadPhoto.aspx"
							+ "?MemberID="
							+ ((BeanLoginRespon) ACache.get(context)
									.getAsObject("user")).ID + "&Type=" + type,
							picturePath);
				}
			}
			break;
		case 10:
			
			if (resultCode == RESULT_OK) {
				// Case 10 uploads the file the camera was told to write to, taken from
				// mCurrentPhotoFile.
				String path = mCurrentPhotoFile.getAbsolutePath();
				setUserPhoto("http://api.carclub.example/UploadPhoto.aspx"
						+ "?MemberID="
						+ ((BeanLoginRespon) ACache.get(context).getAsObject(
								"user")).ID + "&Type=" + type, path);
			}
			break;
		case 11:
			// Cases 11 and 12 check only for a non-null intent, not the result code. They show the
			// chosen Name, store its Value and send the whole profile silently with submit(1).
			if (data != null) {
				tv_education.setText(((BeanUserInfoListRespon) data
						.getSerializableExtra("EducationNameData")).Name);
				Education = ((BeanUserInfoListRespon) data
						.getSerializableExtra("EducationNameData")).Value;
				submit(1);
			}
			break;
		case 12:
			if (data != null) {
				// Same as case 11, for the occupation list.
				tv_occupation
						.setText(((BeanUserInfoListRespon) data
								.getSerializableExtra("OccupationNameData")).Name);
				Occupation = ((BeanUserInfoListRespon) data
						.getSerializableExtra("OccupationNameData")).Value;
				submit(1);
			}
			break;
		}
	}

	/**
	 * 上传会员图像
	 * 
	 * @param pathToOurFile
	 * @param url
	 */
	private void setUserPhoto(String url, final String pathToOurFile) {
		// Uploads one image for the current type. A blocking progress dialog opens first and is
		// closed by either Volley callback, or at once when offline.
		dialog = ProgressDialog.show(UserInfoActivity.this, null, "正在上传图片");
		RequestQueue queue = Volley.newRequestQueue(UserInfoActivity.this);

		// ImageUtil stores the source image in its cache, and the upload sends the cached copy
		// from getCacheImagePath, not the original file.
		ImageUtil imageUtil = new ImageUtil(UserInfoActivity.this);
		// 将本地拍到的图片 转入到 指定文件夹
		imageUtil.loadSdcardImage(pathToOurFile);
		// 获取缓存文件的地址
		File file = new File(imageUtil.getCacheImagePath(pathToOurFile));
		if (NetworkUtils.IsConnect(context)) {
			MultipartRequest multipartRequest = new MultipartRequest(url,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (dialog.isShowing() && dialog != null) {
								dialog.cancel();
							}
						}
					}, new Response.Listener<String>() {
						@Override
						public void onResponse(String json) {
							if (dialog.isShowing() && dialog != null) {
								dialog.cancel();
							}

							// On status 0, msg.data holds the new image's URL, which is shown in
							// the view that type selects.
							BeanMsg msg = JSON.parseObject(json, BeanMsg.class);
							if (msg.status == 0) {
								if (type == 0) {
									ImageLoader.getInstance().displayImage(
											msg.data, iv_head,
											Contants.getOption(R.drawable.list_automobile));
									// For the head image, the URL is also written back into the
									// cached "user" object, so the stored login data keeps the new
									// Photo.
									BeanLoginRespon bb = (BeanLoginRespon) ACache
											.get(UserInfoActivity.this)
											.getAsObject("user");
									bb.Photo = msg.data;
									ACache.get(UserInfoActivity.this).put(
											"user", bb);// 保存过去

								} else if (type == 1) {
									LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ID_Card_front
											.getLayoutParams();
									params.height = heights / 4;
									params.width = widths;
									ID_Card_front.setLayoutParams(params);

									ImageLoader.getInstance().displayImage(
											msg.data, ID_Card_front);

								} else if (type == 2) {
									LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) ID_Card_con
											.getLayoutParams();
									para.height = heights / 4;
									para.width = widths;
									ID_Card_con.setLayoutParams(para);

									ImageLoader.getInstance().displayImage(
											msg.data, ID_Card_con);

								}

							}
							// The server message is toasted on both success and failure statuses.
							ToastUtil.getToast(context)
									.showToast(msg.msg);
						}
					}, file, "");

			queue.add(multipartRequest);

		} else {
			// Offline, the progress dialog opened above is dismissed and no request is queued.
			dialog.dismiss();
			ToastUtil.getToast(context).showToast(R.string.no_Wifi);
		}
	}

	@Override
	protected void onResume() {
		// The record is reloaded on every resume, including the return from a picker or the
		// camera; onActivityResult runs before onResume, so a picked value is shown and submitted
		// before this reload starts.
		super.onResume();
		// 判断网络连接
		if (NetworkUtils.IsConnect(context)) {
			getInfoData();
		} else {
			ToastUtil.getToast(context).showToast(R.string.no_Wifi);
		}
	}
}
