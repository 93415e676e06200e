/*
 * Lets the user choose a front and a back image of an identity card, and hands the chosen local
 * file paths back to the caller. Each card image opens MultiImageSelectorActivity for one picture,
 * with request code 100 for the front and 101 for the back. Before that it checks storage write
 * permission on Android 6.0 and later. onActivityResult stores each returned path and shows it in
 * the matching view, while initData shows images already on the server that were passed in as
 * extras. The submit button returns "idFrontImg" and "idBackImg" with RESULT_OK once both local
 * paths are set.
 */
package com.we.woyaoqiangdan.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.we.woyaoqiangdan.PhotoCropper.library.CropParams;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.utils.GobyUtils;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CertificateActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "QualificationActivity";
    /**
     * Folder "Image" under external storage, computed once when the class is loaded.
     */
    private static final String iconPath = Environment.getExternalStorageDirectory() + "/Image";
    private ImageView imSmback;
    private Button btnPut;
    private TextView tvPhotograph;
    private ImageView imCardb;
    /**
     * Created in initView with this activity.
     */
    CropParams mCropParams;
    private ImageView imCardf;
    /**
     * realName and certificationId come from the launching intent in getValue.
     */
    String realName;
    String certificationId;
    /**
     * Server-relative paths from the intent, joined to the server address in initData.
     */
    String frontImg, backImg;
    /**
     * Local path picked for the front; it stays null until the picker returns RESULT_OK for code
     * 100, and btn_put will not finish while it is null.
     */
    private String uploadFrontImg;
    /**
     * Same as uploadFrontImg, for the back image and request code 101.
     */
    private String uploadBackImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        getValue();
        initView();
        // initData runs after initView because it draws into imCardf and imCardb, which initView
        // looks up.
        initData();

    }

    public void getValue() {
        Intent intent = getIntent();
        realName = intent.getStringExtra("realName");
        certificationId = intent.getStringExtra("certificationId");
    }

    public void initView() {
        tvPhotograph = (TextView) findViewById(R.id.tv_photograph);
        imSmback = (ImageView) findViewById(R.id.im_smback);
        imCardf = (ImageView) findViewById(R.id.im_cardf);
        btnPut = (Button) findViewById(R.id.btn_put);
        imCardf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission the tap only requests it with code 102 and does not open the
                // picker; the user has to tap again once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//申请写入权限
                    ActivityCompat.requestPermissions(CertificateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                } else {
                    Intent intent = new Intent(CertificateActivity.this, MultiImageSelectorActivity.class);
                    // 是否显示相机
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    // 最大图片选择数量
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
                    // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                    // Request code 100 marks the front image; onActivityResult stores its result
                    // in uploadFrontImg.
                    startActivityForResult(intent, 100);
                }
            }

        });
        imCardb = (ImageView) findViewById(R.id.im_cardb);
        imCardb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//申请写入权限
                    // Same check as for the front; both views share request code 102, so a
                    // permission result does not tell which image was tapped.
                    ActivityCompat.requestPermissions(CertificateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                } else {
                    Intent intent = new Intent(CertificateActivity.this, MultiImageSelectorActivity.class);
                    // 是否显示相机
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    // 最大图片选择数量
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
                    // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                    // Request code 101 marks the back image; onActivityResult stores its result in
                    // uploadBackImg.
                    startActivityForResult(intent, 101);
                }
            }
        });
        tvPhotograph.setOnClickListener(this);
        imSmback.setOnClickListener(this);
        btnPut.setOnClickListener(this);
        mCropParams = new CropParams(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                System.out.println("###############" + path.get(0));
                uploadFrontImg = path.get(0);
                GobyUtils.displayImage("file://" + path.get(0), imCardf);
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                uploadBackImg = path.get(0);
                GobyUtils.displayImage("file://" + path.get(0), imCardb);
            }
        }

    }

    /**
     * Shows images already on the server as previews only; uploadFrontImg and uploadBackImg stay
     * null until the user picks local files, so submitting still requires both.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initData() {
        Intent intent = getIntent();
        frontImg = intent.getStringExtra("frontImg");
        backImg = intent.getStringExtra("backImg");
        if (frontImg != null) {
            GobyUtils.displayImage("http://service.example/" + frontImg, imCardf);
        }
        if (backImg != null) {
            GobyUtils.displayImage("http://service.example/" + backImg, imCardb);
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // No result is set, so the caller gets RESULT_CANCELED.
            case R.id.im_smback://点击返回
                finish();
                break;
            case R.id.tv_photograph://选择图片
                // The dialog only has its close icon wired here; images are picked through the two
                // card views.
                PhotoDialog();
                break;
            case R.id.btn_put:
                // The front is checked first; with neither image picked, only the front message
                // appears.
                if (uploadFrontImg == null) {
                    Toast.makeText(this, "请上传正面图片", Toast.LENGTH_SHORT).show();
                } else if (uploadBackImg == null) {
                    Toast.makeText(this, "请上传反面图片", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent();
                    // Local file paths are returned, not server paths; this screen uploads
                    // nothing.
                    intent.putExtra("idFrontImg", uploadFrontImg);
                    intent.putExtra("idBackImg", uploadBackImg);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 拍照dialog
     */
    public void PhotoDialog() {
        View views = LayoutInflater.from(this).inflate(R.layout.dlg_photograph, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(views);
        // builder.show() both creates and shows the dialog; the reference is kept final so the
        // close icon's listener can dismiss it.
        final AlertDialog dialog = builder.show();

        ImageView imPhoto = (ImageView) views.findViewById(R.id.im_dlgback);
        imPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        // Gravity BOTTOM with y 0 places the dialog flush against the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获得窗口的布局参数
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;// 新位置Y坐标
        dialogWindow.setAttributes(lp);
        dialog.show();

    }



}
