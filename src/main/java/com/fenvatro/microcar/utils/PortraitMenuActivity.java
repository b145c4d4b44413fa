/*
 * Menu that takes a photo with the camera or picks one from the gallery and returns it as a file.
 * initData picks a fresh target file in the external cache, or the internal cache when there is
 * none. The camera writes straight into that file and a gallery pick is copied into it.
 * returnPhoto then sends the path back under "photoUri" with result code CODE_CROP_IMAGE. The path
 * is saved across recreation so a late result still finds the file.
 */
package com.fenvatro.microcar.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.config.Contants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照/从相册选择的菜单：取到的图片存为文件，以结果码 CODE_CROP_IMAGE（203）和 "photoUri"（文件路径）
 * 交回打开它的页面
 */
public class PortraitMenuActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_Photograph, btn_From_Mobile_Album, btn_Abolish;
	private File photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portrait_menu);
		initView();
		initData();
		// Runs after initData so the restored path replaces the freshly made one, since the camera
		// was told to write to the earlier file.
		if (savedInstanceState != null && savedInstanceState.getString("photoPath") != null) {
			photo = new File(savedInstanceState.getString("photoPath"));
		}
		initEvent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photo.getPath());
	}

	@Override
	public void initView() {
		btn_Photograph = (Button) findViewById(R.id.btn_Photograph);
		btn_From_Mobile_Album = (Button) findViewById(R.id.btn_From_Mobile_Album);
		btn_Abolish = (Button) findViewById(R.id.btn_Abolish);
	}

	@Override
	public void initData() {
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		// The timestamp gives each opening of the menu a new file name.
		photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
	}

	@Override
	public void initEvent() {
		btn_Photograph.setOnClickListener(this);
		btn_From_Mobile_Album.setOnClickListener(this);
		btn_Abolish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Photograph:
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full image into this file instead of
			// returning it in the Intent.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			startActivityForResult(camera, Contants.CODE_CAPTURE_IMAGE);
			break;
		case R.id.btn_From_Mobile_Album:
			Intent album = new Intent(Intent.ACTION_PICK);
			album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Contants.IMAGE_UNSPECIFIED);
			startActivityForResult(album, Contants.CODE_PICK_IMAGE);
			break;
		case R.id.btn_Abolish:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks return without sending a result.
		if (resultCode != RESULT_OK) {
			return;
		}
		// An empty file means the camera wrote nothing, so nothing is returned.
		if (requestCode == Contants.CODE_CAPTURE_IMAGE && photo.length() > 0) {
			returnPhoto();
		} else if (requestCode == Contants.CODE_PICK_IMAGE && data != null && data.getData() != null) {
			// 相册给的是内容地址，拷成文件再交回
			try {
				// The gallery returns a content address, so its bytes are copied into the photo
				// file before the path is returned.
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(photo);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				returnPhoto();
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.getToast(context).showToast("读取图片失败");
			}
		}
	}

	private void returnPhoto() {
		Intent intent = new Intent();
		intent.putExtra("photoUri", photo.getPath());
		// The caller must check for CODE_CROP_IMAGE, not RESULT_OK.
		setResult(Contants.CODE_CROP_IMAGE, intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
