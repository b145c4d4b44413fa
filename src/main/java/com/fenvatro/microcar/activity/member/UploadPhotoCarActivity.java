/*
 * Lets a logged-in member choose a photo from the gallery or take one with the camera for each of
 * two document sides, upload it, and show the image the server returns in the matching slot.
 * Tapping a side sets Operation and opens a chooser dialog. The chooser starts either the gallery
 * (request 9) or the camera, which writes to mCurrentPhotoFile (request 10). onActivityResult
 * finds the image path, uploads a cached copy with Operation and the cached user's ID, and on
 * success stores the cached user with TenantAuthStatus 3. Operation is read again when the
 * asynchronous response arrives, so a later tap before then changes which slot that response
 * fills.
 */
package com.fenvatro.microcar.activity.member;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.respon.bean.BaseBean;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UploadPhotoCarActivity extends BaseActivity implements OnClickListener {
	ImageView zhengmian;
	ImageView fanmian;
	ImageView iv_back;
	TextView tv_title;
	TextView tv_right_detail;
	LinearLayout shang, xia;
	boolean isjiazhao;
	/**
	 * Upload code sent as the Operation query parameter: 5 or 2 for the upper zhengmian slot and 6
	 * or 3 for the lower fanmian slot, chosen by isjiazhao.
	 */
	int Operation;
	ViewGroup.LayoutParams lp;
	/**
	 * User record read from ACache key "user" in onCreate; upload responses change its
	 * TenantAuthStatus and write it back under the same key.
	 */
	BeanLoginRespon bb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadphotocaractivity);
		bb = (BeanLoginRespon) ACache.get(context).getAsObject("user");
		// Restores the camera target path saved by onSaveInstanceState, so a capture result that
		// arrives after the activity was recreated still finds its file.
		if (savedInstanceState != null && savedInstanceState.getString("photoPath") != null) {
			mCurrentPhotoFile = new File(savedInstanceState.getString("photoPath"));
		}
		// initView must run before initData and initEvent, because both use the views it looks up.
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCurrentPhotoFile != null) {
			outState.putString("photoPath", mCurrentPhotoFile.getPath());
		}
	}

	@Override
	public void initView() {
		zhengmian = (ImageView) findViewById(R.id.zhengmian);
		fanmian = (ImageView) findViewById(R.id.fanmian);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right_detail = (TextView) findViewById(R.id.tv_right_detail);
		shang = (LinearLayout) findViewById(R.id.shang);
		xia = (LinearLayout) findViewById(R.id.xia);

	}

	@Override
	public void initData() {
		isjiazhao = getIntent().getBooleanExtra("jiazhao", false);
		isjiazhao = true;
		tv_right_detail.setText("完成");
		if (isjiazhao) {
			lp = zhengmian.getLayoutParams();

			zhengmian.setImageResource(R.drawable.jiashizhengmian);
			fanmian.setImageResource(R.drawable.jiahsizhengzhengmian);
			tv_title.setText("驾照认证");

		} else {
			zhengmian.setImageResource(R.drawable.shenfenzheng);
			fanmian.setImageResource(R.drawable.shenfenzhengzhengmian);
			tv_title.setText("身份认证");

		}
	}

	@Override
	public void initEvent() {
		shang.setOnClickListener(this);
		xia.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_right_detail.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_right_detail:
			finish();
			break;
		// Operation is set before the dialog opens because the result handlers and the upload
		// response read it once the photo comes back.
		case R.id.shang:
			if (isjiazhao) {
				Operation = 5;
			} else {
				Operation = 2;
			}
			showdialog();
			break;
		case R.id.xia:
			if (isjiazhao) {
				Operation = 6;
			} else {
				Operation = 3;
			}
			showdialog();
			break;
		}

	}

	public void showdialog() {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.changeheadimage);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		TextView cancer = (TextView) dialog.findViewById(R.id.tv_cancer);
		cancer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		TextView camera = (TextView) dialog.findViewById(R.id.tv_camera);
		camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera starts only when external storage is mounted; otherwise the tap does
				// nothing and the dialog stays open.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Intent intent_Carema = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The file is assigned before launch because the capture app writes to this
					// path and the request-10 branch reads it back from mCurrentPhotoFile.
					mCurrentPhotoFile = new File("mnt/sdcard/DCIM/Camera/", getPhotoFileName());
					intent_Carema.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
					startActivityForResult(intent_Carema, 10);// 启动拍照activity
					dialog.cancel();
				}
			}
		});
		TextView photo = (TextView) dialog.findViewById(R.id.tv_photo);
		photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gallery picks come back with request code 9 and a content Uri in the result
				// Intent.
				Intent intent_From_Mobile_Album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				UploadPhotoCarActivity.this.startActivityForResult(intent_From_Mobile_Album, 9);
				dialog.cancel();
			}
		});

	}

	protected File mCurrentPhotoFile;// 照相机拍照得到的图片

	/**
	 * Builds a name from a quoted literal prefix, an underscore, the eight-digit local date, an
	 * underscore and the six-digit time, plus ".jpg"; two captures in the same second get the same
	 * name.
	 */
	public static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'esunlitImg'_yyyyMMdd_HHmmss", Locale.getDefault());
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled pick or capture leaves the images and
		// the cache untouched.
		switch (requestCode) {
		case 9:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Queries the picked Uri for its DATA column to get a file path; if the query
				// returns no cursor, the pick is ignored.
				Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
				if (actualimagecursor != null) {
					getContentResolver();
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					actualimagecursor.moveToFirst();

					String img_path = actualimagecursor.getString(actual_image_column_index);
					ImageUtil iu = new ImageUtil(this);
					iu.loadSdcardImage(img_path);
					// The uploaded file is the one at the path ImageUtil gives for its cached copy
					// of the image, not the picked file itself.
					File s = new File(iu.getCacheImagePath(img_path));
					App.showProgressDialog(context);
					// The URL carries Operation and the member ID read fresh from the cache; the
					// listener runs later on the response.
					HttpUtil.getAppManager().upImage("http://api.carapp.example/UploadPhotoCar.aspx" + "?Operation=" + Operation + "&MemberID="
							+ ((BeanLoginRespon) ACache.get(context).getAsObject("user")).ID, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.d("LDW", "证件：" + response);
							App.dissmissProgressDialog();
							try {
								BaseBean<String> b = JSON.parseObject(response, new TypeReference<BaseBean<String>>() {
								});
								// Status 0 shows the returned image URL in the slot for the
								// current Operation and stores the cached user with
								// TenantAuthStatus 3; status 10004 calls RestartLogin; any other
								// status shows the server's msg.
								if (b.status == 0) {

									if (Operation == 5 || Operation == 2) {
										ImageLoader.getInstance().displayImage(b.data, zhengmian);
									} else {
										ImageLoader.getInstance().displayImage(b.data, fanmian);
									}
									ACache.get(context).remove("user");
									bb.TenantAuthStatus = 3;
									ACache.get(context).put("user", bb);
								
								} else if(b.status == 10004){
									RestartLogin();
								}else{
									Toast.makeText(context, b.msg, 2000).show();									
								}
							} catch (Exception e) {
								// A response that throws while being parsed or handled stores the
								// cached user with TenantAuthStatus 0 and shows a failure toast.
								ACache.get(context).remove("user");
								bb.TenantAuthStatus = 0;
								ACache.get(context).put("user", bb);
								Toast.makeText(context, "上传失败", 2000).show();
							}
						}
					}, s, context);

				}
			}
			break;
		case 10:
			if (resultCode == RESULT_OK) {
				// Requires mCurrentPhotoFile to have been set when the camera launched or restored
				// in onCreate.
				String path = mCurrentPhotoFile.getAbsolutePath();
				ImageUtil iu = new ImageUtil(this);
				iu.loadSdcardImage(path);
				File s = new File(iu.getCacheImagePath(path));
				App.showProgressDialog(context);
				HttpUtil.getAppManager().upImage("http://api.carapp.example/UploadPhotoCar.aspx" + "?Operation=" + Operation + "&MemberID="
						+ ((BeanLoginRespon) ACache.get(context).getAsObject("user")).ID, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						App.dissmissProgressDialog();
						try {
							BaseBean<String> b = JSON.parseObject(response, new TypeReference<BaseBean<String>>() {
							});
							if (b.status == 0) {
								// Same handling as the gallery branch with the slot test inverted:
								// 6 or 3 goes to the lower image and anything else to the upper
								// one, which gives the same mapping.
								if (Operation == 6 || Operation == 3) {
									ImageLoader.getInstance().displayImage(b.data, fanmian);
								} else {
									ImageLoader.getInstance().displayImage(b.data, zhengmian);
								}
								ACache.get(context).remove("user");
								bb.TenantAuthStatus = 3;
								ACache.get(context).put("user", bb);

							} else {
								if (b.status == 10004) {
									RestartLogin();
								} else {
									Toast.makeText(context, b.msg, 2000).show();
								}
							}
						} catch (Exception e) {
							Toast.makeText(context, "上传失败", 2000).show();
							ACache.get(context).remove("user");
							bb.TenantAuthStatus = 0;
							ACache.get(context).put("user", bb);
						}
					}
				}, s, context);

			}
			break;

		default:
			break;
		}
	}

	/** 读取图片的旋转的角度 */
	private int getBitmapDegree(String path) {
		// Starting at 0 means that normal, mirrored or transposed orientations, a missing tag and
		// an unreadable file all report no rotation; for example, ORIENTATION_ROTATE_270 gives
		// 270.
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/** 将图片按照某个角度进行旋转 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;

		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		// Rotates about the origin, and createBitmap then shifts the result into view; for
		// example, 90 degrees turns a 400x300 bitmap into a 300x400 one.
		matrix.postRotate(degree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		// If createBitmap ran out of memory, the original bitmap is returned unrotated.
		if (returnBm == null) {
			returnBm = bm;
		}
		// The source is recycled only when a new bitmap replaced it, so callers must stop using bm
		// whenever the returned object differs from it.
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}

}
