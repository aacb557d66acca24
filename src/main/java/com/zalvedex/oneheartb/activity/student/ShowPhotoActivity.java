/*
 * Shows a photo handed over in the launching intent, fills in a location, and lets the user upload
 * the photo with a remark and an address. initView reads the extras, then doBusiness either fills
 * the location at once or asks for coarse-location permission, and onRequestPermissionsResult
 * finishes that request. The same callback starts saving the photo to the public Pictures folder
 * on a worker thread once storage permission is granted. uploadImage sends a heavily compressed
 * copy through Api, and uploadHandler closes the screen when the reply has status 200.
 */
package com.zalvedex.oneheartb.activity.student;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.bean.UploadImage;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.UploadImageAck;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.LocationUtil;
import com.zalvedex.oneheartb.utils.PictureUtils;
import com.zalvedex.oneheartb.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 学生拍照上传界面
 */
public class ShowPhotoActivity extends BaseActivity {

    /**
     * JPEG quality applies only to the upload stream; the saved file is written at quality 100.
     */
    public static final int COMPRESS_QUALITY = 10;//压缩质量

    //需要用户授权的权限
    public static final int REQUEST_CODE_STORAGE = 100;//保存文件权限
    /**
     * Each request code tells onRequestPermissionsResult which flow to continue.
     */
    public static final int REQUEST_CODE_LOCATION = 101;//定位权限

    @Bind(R.id.img_photo)
    ImageView imgPhoto;

    //备注
    @Bind(R.id.etRemark)
    EditText etRemark;

    //地址
    @Bind(R.id.tvLocation)
    EditText etLocation;

    //图片地址
    private String address;

    //展示的图片
    private Bitmap photoBitmap;

    //用户id
    private long userId;

    @Override
    public int bindLayout() {
        return R.layout.activity_show_photo;
    }

    @Override
    public void initView(View view) {
        // With no extras there is no photo or user id, so the screen closes before any field is
        // read.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        userId = getIntent().getExtras().getLong("userId");
        // A missing "data" entry leaves photoBitmap null, and setImageBitmap(null) just shows an
        // empty view.
        photoBitmap = (Bitmap) getIntent().getExtras().get("data");
        imgPhoto.setImageBitmap(photoBitmap);
    }

    @Override
    public void doBusiness(Context mContext) {
        //检查定位权限
        int hasPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The request runs asynchronously, so in that case the location is filled later, from the
        // permission callback.
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
        } else {
            fillLocation(mContext);
        }
    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the request was interrupted: nothing was granted or refused.
        if (grantResults.length == 0) {
            return;
        }
        // Only grantResults[0] is read because each request here asks for exactly one permission.
        switch (requestCode) {
            case REQUEST_CODE_STORAGE:
                //保存文件回调
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveInBackground();
                } else {
                    L.d(TAG, "用户已拒绝保存文件权限。");
                    ToastUtils.show(ShowPhotoActivity.this, "没有保存文件权限，保存失败");
                }
                break;
            case REQUEST_CODE_LOCATION:
                //定位权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fillLocation(mContext);
                } else {
                    L.d(TAG, "用户已拒绝定位权限");
                    ToastUtils.show(ShowPhotoActivity.this, "没有定位权限，定位失败");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 后台保存
     */
    private void saveInBackground() {
        // The loading indicator shown here is dismissed on the UI thread at the end of saveBitmap.
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Compressing and writing the file happen off the main thread; saveBitmap posts
                // back to the UI thread when it is done.
                saveBitmap(photoBitmap);
            }
        }).start();
    }

    /**
     * 定位
     */
    private void fillLocation(Context context) {
        // The address is read straight after initialisation and put in an editable field;
        // uploadImage later reads the field, so user edits win.
        LocationUtil.getInstance(context.getApplicationContext()).initLocation();//初始化定位
        address = LocationUtil.getInstance(context.getApplicationContext()).getAddress();
        etLocation.setText(address);
    }

    /**
     * 保存文件到sd卡的/Pictures
     */
    private void saveBitmap(Bitmap bitmap) {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage nothing is written, and the screen stays open.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            L.i(TAG, "sd card is not avaiable/writeable right now.");
            return;
        }
        // Names follow year_month_day_hour_minute_second.jpg, so two saves in the same second
        // share one name, and the later one overwrites the earlier because FileOutputStream
        // truncates.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
        String photoName = format.format(new Date()) + ".jpg";
        FileOutputStream outputStream = null;
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Makes sure the Pictures folder exists before the file is opened in it.
        file.mkdirs();
        String filePath = file + "/" + photoName;
        try {
            outputStream = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Flushes and closes the stream whenever it was opened, even if the write path took
            // the catch branch.
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The toast and finish must run on the main thread, so they are posted back from the
        // worker.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                ToastUtils.show(mContext, "照片已保存");
                finish();//保存成功后，关闭页面
            }
        });
    }

    /**
     * 上传照片
     */
    @OnClick(R.id.btn_upload)
    public void uploadImage() {
        String remark = etRemark.getText().toString();
        // Reloaded from the field so that any address the user typed is what gets sent.
        address = etLocation.getText().toString();
        // Arguments in order: the photo compressed at quality 10, the remark, the current time in
        // milliseconds, two empty strings, the address and the callback handler.
        Api.uploadImage(
                PictureUtils.Bitmap2InputStream(photoBitmap, COMPRESS_QUALITY),
                remark,
                System.currentTimeMillis(),
                "",
                "",
                address,
                uploadHandler
        );
    }

    //图片上传回调
    protected BaseHttpPostHandler uploadHandler = new BaseHttpPostHandler() {
        @Override
        public String start() {
            // Shows loading before the request is sent; the failure and success callbacks both
            // dismiss it.
            showLoading();
            return "";
        }

        @Override
        public AckBase ansyJson(String jsonString) {
            // Parses the reply as UploadImageAck, which is what lets success cast the ack below.
            return JSONUtils.parser(jsonString, UploadImageAck.class);
        }

        @Override
        public void failure(int status, int errcode) {
            dismissLoading();
            ToastUtils.show(mContext, "上传照片失败");
        }

        @Override
        public void success(AckBase ack) {
            dismissLoading();
            // Only status 200 counts as success; any other status is reported to the user with the
            // timeout message.
            if (ack.getStatus() == 200) {
                UploadImage image = ((UploadImageAck) ack).getData();
                L.d(ShowPhotoActivity.this.TAG, "img id:" + image.getImageId() + ", img url:" + image.getImageUrl());
                ToastUtils.show(mContext, "上传照片成功");
                // Qualified with ShowPhotoActivity.this because an unqualified finish() here would
                // call the handler's own empty finish and leave the screen open.
                ShowPhotoActivity.this.finish();
            } else {
                ToastUtils.show(mContext, "连接超时，上传照片失败");
            }
        }

        @Override
        public void finish() {
        }
    };
}
