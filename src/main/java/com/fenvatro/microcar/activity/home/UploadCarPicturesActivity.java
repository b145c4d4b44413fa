/*
 * Collects eight car photos for a car pick-up or a car return and uploads them against an order.
 * Tapping a slot opens PortraitMenuActivity with request code 1–8. onActivityResult decodes the
 * returned file into a small bitmap and stores it in slot code−1 of pathList. Submit is allowed
 * only when all eight slots are filled. It then calls setCarPhoto once per slot, which writes a
 * JPEG and queues a Volley multipart POST. Each response goes to a pictureAddListener, and these
 * listeners count successes in the static `index`. The back button returns that count to the
 * caller.
 */
package com.fenvatro.microcar.activity.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.net.MultipartRequest;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.PortraitMenuActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadCarPicturesActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private ImageView iv_upload1;
    private ImageView iv_upload2;
    private ImageView iv_upload3;
    private ImageView iv_upload4;
    private ImageView iv_upload5;
    private ImageView iv_upload6;
    private ImageView iv_upload7;
    private ImageView iv_upload8;
    private LinearLayout upload_img78_ly;

    /**
     * Holds only the most recent pick. The bitmaps kept per slot live in pathList.
     */
    private Bitmap bitmap;
    private String path;
    /**
     * 1 means pick-up, any other value means return. It sets the title and the result code sent by
     * the back button.
     */
    private int tag;// 取车和还车

    /**
     * Eight slots that stay null until a photo is picked. Slot i is filled by request code i+1.
     */
    private List<Bitmap> pathList;
    private ProgressDialog dialog;
    /**
     * Static, so all instances of this screen share it. It counts successful upload responses and
     * is reset in onCreate and on each submit.
     */
    private static int index = 0;
    private String orderNo;
    /**
     * Sent as the Operation query parameter; it is −1 when the extra is missing.
     */
    private int uploadType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_car_pictures);

        // Eight null placeholders let onActivityResult call set(i) and let isEight detect empty
        // slots.
        pathList = new ArrayList<Bitmap>();
        pathList.add(null);
        pathList.add(null);
        pathList.add(null);
        pathList.add(null);
        pathList.add(null);
        pathList.add(null);
        pathList.add(null);
        pathList.add(null);

        Intent intent = getIntent();
        tag = intent.getIntExtra("tag", -1);
        orderNo = intent.getStringExtra("orderNo");
        uploadType = intent.getIntExtra("UploadType", -1);
        // Reset here because the static counter keeps the value left by an earlier instance.
        index =0;
        initView();
        initData();
        initEvent();
    }

    ;

    /**
     * 控件的添加
     */
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right_detail);

        iv_upload1 = (ImageView) findViewById(R.id.upload_img);
        iv_upload2 = (ImageView) findViewById(R.id.upload_img2);
        iv_upload3 = (ImageView) findViewById(R.id.upload_img3);
        iv_upload4 = (ImageView) findViewById(R.id.upload_img4);
        iv_upload5 = (ImageView) findViewById(R.id.upload_img5);
        iv_upload6 = (ImageView) findViewById(R.id.upload_img6);
        iv_upload7 = (ImageView) findViewById(R.id.upload_img7);
        iv_upload8 = (ImageView) findViewById(R.id.upload_img8);
        upload_img78_ly = (LinearLayout) findViewById(R.id.upload_img78_ly);

    }

    ;

    public void initData() {
        if (tag == 1) {
            tv_title.setText("上传取车照片");
        } else {
            tv_title.setText("上传还车照片");
        }
        tv_right.setText("提交");

    }

    ;

    public void initEvent() {
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_upload1.setOnClickListener(this);
        iv_upload2.setOnClickListener(this);
        iv_upload3.setOnClickListener(this);
        iv_upload4.setOnClickListener(this);
        iv_upload5.setOnClickListener(this);
        iv_upload6.setOnClickListener(this);
        iv_upload7.setOnClickListener(this);
        iv_upload8.setOnClickListener(this);
    }

    ;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Returns the number of successful uploads under "count", with result code 1 for
                // pick-up and 2 otherwise.
                if (tag == 1) {
                    // 返回已上传的数量
                    Intent paiback = new Intent(UploadCarPicturesActivity.this, UploadCarPicturesActivity.class);
                    paiback.putExtra("count",index);
                    setResult(1, paiback);
                    this.finish();
                } else {
                    Intent paiback = new Intent(UploadCarPicturesActivity.this, UploadCarPicturesActivity.class);
                    paiback.putExtra("count",index);
                    setResult(2, paiback);
                    this.finish();
                }
                break;
            case R.id.tv_right_detail:
                // Submit does nothing but show a toast until every one of the eight slots holds a
                // bitmap.
                if(!isEight()){
                    Toast.makeText(UploadCarPicturesActivity.this,"请完成八方位的汽车拍照的上传",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled to block a second submit. The error paths re-enable it.
                tv_right.setEnabled(false);
                // Restarts the count so only this round's responses reach 8.
                index = 0;
                dialog = new ProgressDialog(this);
                // The dialog can be dismissed by touching outside it, but the queued requests are
                // not cancelled by that.
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitle("正在上传...");
                dialog.show();

                // All eight requests are queued in one pass, each with its own listener, and they
                // all share the static counter. For example, uploadType 2 and orderNo "A1" give a
                // URL ending in "?Operation=2&CarOrderNo=A1"; a null orderNo becomes the text
                // "null".
                for (int i = 0; i < pathList.size(); i++) {
                    setCarPhoto(dialog, UploadCarPicturesActivity.this, "http://api.upload-service.example/UploadPhotoCar.aspx?Operation=" + uploadType + "&CarOrderNo=" + orderNo, pathList.get(i), new pictureAddListener(dialog), i);
                }
                break;
            case R.id.upload_img:
                // The request code is the slot number, 1–8; onActivityResult maps code n to slot
                // n−1.
                Intent intent = new Intent(UploadCarPicturesActivity.this, PortraitMenuActivity.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.upload_img2:
                Intent intent2 = new Intent(UploadCarPicturesActivity.this, PortraitMenuActivity.class);
                startActivityForResult(intent2, 2);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.upload_img3:
                Intent intent3 = new Intent(UploadCarPicturesActivity.this, PortraitMenuActivity.class);
                startActivityForResult(intent3, 3);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.upload_img4:
                Intent intent4 = new Intent(UploadCarPicturesActivity.this, PortraitMenuActivity.class);
                startActivityForResult(intent4, 4);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.upload_img5:
                Intent intent5 = new Intent(UploadCarPicturesActivity.this, PortraitMenuActivity.class);
                startActivityForResult(intent5, 5);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.upload_img6:
                Intent intent6 = new Intent(UploadCarPicturesActivity.this, PortraitMenuActivity.class);
                startActivityForResult(intent6, 6);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.upload_img7:
                Intent intent7 = new Intent(UploadCarPicturesActivity.this, PortraitMenuActivity.class);
                startActivityForResult(intent7, 7);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.upload_img8:
                Intent intent8 = new Intent(UploadCarPicturesActivity.this, PortraitMenuActivity.class);
                startActivityForResult(intent8, 8);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }

    }

    /**
     * One instance is created per request. Success is counted in the outer static index rather
     * than in per-listener state.
     */
    class pictureAddListener implements Response.Listener<String> {
        private ProgressDialog dialog;

        public pictureAddListener(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onResponse(String s) {
            // A refused upload closes the dialog and shows the server's message, as an error does.
            // The eighth successful response closes the dialog and finishes the screen. This count
            // must match the number of slots.
            final BeanMsg baseBean = JSON.parseObject(s, BeanMsg.class);
            int status = baseBean.status;
            if (status != 0) {
                dialog.cancel();
                tv_right.setEnabled(true);
                Toast.makeText(UploadCarPicturesActivity.this, baseBean.msg, Toast.LENGTH_SHORT).show();
                return;
            }
            index++;
            System.out.println(s);
            // For example, after eight responses with status 0 the counter reaches 8 and the
            // screen closes. If one is refused, the counter stays below 8, and a new submit resets
            // it at the start.
            if (index == 8) {
                dialog.cancel();
                UploadCarPicturesActivity.this.finish();
            }
        }
    }

    /**
     * 向服务器传一张汽车图片
     */
    public void setCarPhoto(final ProgressDialog dialog, final Context activity, String url, Bitmap bitmap, Response.Listener<String> listener, final int i) {
        // A new RequestQueue is created for every picture, so one submit creates eight queues.
        RequestQueue queue = Volley.newRequestQueue(activity);
        // Each picture gets its own file in the public DCIM directory: its request reads the file
        // only when it is sent, after the later pictures are written.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "temp_photo" + i + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Compressed at JPEG quality 50. The bitmap must be non-null, which isEight ensures
            // before any call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Every Volley error closes the dialog and re-enables submit. Only a timeout
                    // shows a toast naming the 1-based picture number.
                    dialog.cancel();
                    tv_right.setEnabled(true);
                    if (volleyError instanceof TimeoutError) {
                        Toast.makeText(UploadCarPicturesActivity.this, "图片" + (i + 1) + "上传失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, listener, file, "");
            queue.add(multipartRequest);
            // The data was flushed before the request was built. The stream is closed only after
            // the request has been queued.
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            dialog.cancel();
            tv_right.setEnabled(true);
            Toast.makeText(UploadCarPicturesActivity.this, "图片" + (i + 1) + "上传失败", Toast.LENGTH_SHORT).show();
            file.delete();
        }
    }

    //回调服务
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only result code 203 with non-null data fills a slot; any other result leaves the slot
        // unchanged. The "photoUri" extra is a file path, and it is decoded to fit a 200×200
        // target before being shown and stored.
        if ((requestCode == 1) && (resultCode == 203)) {
            if (intent != null) {
                path = intent.getStringExtra("photoUri");
                bitmap = ImageLoader.getInstance().loadImageSync("file://" + path, new ImageSize(200, 200));
                pathList.set(0, bitmap);
                iv_upload1.setImageBitmap(bitmap);
            }
        } else if ((requestCode == 2) && (resultCode == 203)) {
            if (intent != null) {
                path = intent.getStringExtra("photoUri");
                bitmap = ImageLoader.getInstance().loadImageSync("file://" + path, new ImageSize(200, 200));
                pathList.set(1, bitmap);
                iv_upload2.setImageBitmap(bitmap);
            }
        } else if ((requestCode == 3) && (resultCode == 203)) {
            if (intent != null) {
                path = intent.getStringExtra("photoUri");
                bitmap = ImageLoader.getInstance().loadImageSync("file://" + path, new ImageSize(200, 200));
                pathList.set(2, bitmap);
                iv_upload3.setImageBitmap(bitmap);
            }
        } else if ((requestCode == 4) && (resultCode == 203)) {
            if (intent != null) {
                path = intent.getStringExtra("photoUri");
                bitmap = ImageLoader.getInstance().loadImageSync("file://" + path, new ImageSize(200, 200));
                pathList.set(3, bitmap);
                iv_upload4.setImageBitmap(bitmap);
            }
        } else if ((requestCode == 5) && (resultCode == 203)) {
            if (intent != null) {
                path = intent.getStringExtra("photoUri");
                bitmap = ImageLoader.getInstance().loadImageSync("file://" + path, new ImageSize(200, 200));
                pathList.set(4, bitmap);
                iv_upload5.setImageBitmap(bitmap);
            }
        } else if ((requestCode == 6) && (resultCode == 203)) {
            if (intent != null) {
                path = intent.getStringExtra("photoUri");
                bitmap = ImageLoader.getInstance().loadImageSync("file://" + path, new ImageSize(200, 200));
                pathList.set(5, bitmap);
                iv_upload6.setImageBitmap(bitmap);
            }
        } else if ((requestCode == 7) && (resultCode == 203)) {
            if (intent != null) {
                path = intent.getStringExtra("photoUri");
                bitmap = ImageLoader.getInstance().loadImageSync("file://" + path, new ImageSize(200, 200));
                pathList.set(6, bitmap);
                iv_upload7.setImageBitmap(bitmap);
            }
        } else if ((requestCode == 8) && (resultCode == 203)) {
            if (intent != null) {
                path = intent.getStringExtra("photoUri");
                bitmap = ImageLoader.getInstance().loadImageSync("file://" + path, new ImageSize(200, 200));
                pathList.set(7, bitmap);
                iv_upload8.setImageBitmap(bitmap);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 验证是否六张图片都上传了
     *
     * @return
     */
    private boolean isSix() {
        // True only when the first six slots hold bitmaps.
        if (pathList == null || pathList.size() < 6) return false;
        for (int i = 0; i < 6; i++) {
            if (pathList.get(i) == null) return false;
        }
        return true;
    }

    /**
     * 验证是否八张图片都上传了
     *
     * @return
     */
    private boolean isEight() {
        // True only when all eight slots hold bitmaps. Submit requires this before any upload
        // starts.
        if (pathList == null || pathList.size() < 8) return false;
        for (int i = 0; i < 8; i++) {
            if (pathList.get(i) == null) return false;
        }
        return true;
    }

}
