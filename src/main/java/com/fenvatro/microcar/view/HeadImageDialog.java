/*
 * A bottom sheet for choosing a head image from the album, from the camera, or cancelling. The
 * album choice starts a pick with request code 2. The camera choice stores its output file in the
 * static mCurrentPhotoFile and starts a capture with request code 1, so the activity's
 * onActivityResult can find the photo. Every choice dismisses the sheet.
 */
package com.fenvatro.microcar.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.utils.ScreenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HeadImageDialog  extends Dialog implements View.OnClickListener{
	public HeadImageDialog(Activity activity,int theme) {
		super(activity,theme);
	}
	Activity activity;
	public HeadImageDialog(Activity activity) {
		this(activity,R.style.head_Image_Dialog);
		// Only this constructor sets activity, which onCreate and onClick need.
		this.activity=activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog_image);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1f;
		lp.gravity = Gravity.BOTTOM;
		// Full screen width with bottom gravity makes the sheet span the bottom edge.
		lp.width=ScreenUtils.getScreenWidth(activity);
		window.setAttributes(lp);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.btn_From_Mobile_Album).setOnClickListener(this);
		findViewById(R.id.btn_Photograph).setOnClickListener(this);
		findViewById(R.id.btn_Abolish).setOnClickListener(this);
	}
	/**
	 * Static so the path outlives the dismissed dialog; each camera tap overwrites it.
	 */
	public static  File mCurrentPhotoFile;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_From_Mobile_Album:
			Intent intent_From_Mobile_Album = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The caller tells an album result from a camera result (code 1) by this code.
			activity.startActivityForResult(intent_From_Mobile_Album, 2);
			dismiss();
			break;
		case R.id.btn_Photograph:
			Intent intent_Carema = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);		
			mCurrentPhotoFile = new File("mnt/sdcard/DCIM/Camera/", getPhotoFileName());
			// EXTRA_OUTPUT makes the camera app write the full image to this file.
			intent_Carema.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			activity.startActivityForResult(intent_Carema, 1);
			dismiss();
			break;
		case R.id.btn_Abolish:
			dismiss();
			break;
		default:
			break;
		}
	}
	public static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'esunlitImg'_yyyyMMdd_HHmmss", Locale.getDefault());
		return dateFormat.format(date)+".jpg";
	}
}
