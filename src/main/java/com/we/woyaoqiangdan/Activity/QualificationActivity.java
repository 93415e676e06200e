/*
 * Lets the user pick one image, shows it in imWork, and hands its path back to the caller.
 * initValue first shows an image named by the CardImg extra, loading it as a local file when
 * isLocaNameImg is true and from the server otherwise. A newly picked image always counts as
 * local. Submitting returns nameCardImg and isLocaNameImg with RESULT_OK, and is refused while no
 * image is set.
 */
package com.we.woyaoqiangdan.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.we.woyaoqiangdan.PhotoCropper.library.CropParams;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.utils.GobyUtils;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class QualificationActivity  extends BaseActivity  implements View.OnClickListener {
    public static final String TAG = "QualificationActivity";

    private ImageView imFmback;

    private ImageView imWork;

    private Button btnPut;
    CropParams mCropParams;
    /**
     * True when CardImg is a path on the device, false when it is a server-relative name; defaults
     * to false if the caller did not send it.
     */
    private boolean isLocaNameImg;
    private String CardImg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qualification;
    }

    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        initView();
        initValue();
    }


    public void initView() {
        imFmback = (ImageView) findViewById(R.id.im_fmback);
        imWork = (ImageView) findViewById(R.id.im_work);
        //选择图片
        imWork.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {

                // Without storage permission on Android 6.0 and later, only the request (code 102)
                // is made, so the picker opens on the next tap after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(QualificationActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            102);
                } else {

                    // Opens the picker for a single image with the camera allowed; request code
                    // 100 is matched in onActivityResult.
                    Intent intent = new Intent(QualificationActivity.this, MultiImageSelectorActivity.class);

                    //是否显示调用相机拍照
                    intent.putExtra("show_camera", true);
                    //最大图片选择数量
                    intent.putExtra("max_select_count", 1);
                    //设置模式 (0 为单选)
                    intent.putExtra("select_count_mode", 0);

                    startActivityForResult(intent, 100);
                }
            }
        });
        btnPut = (Button) findViewById(R.id.btn_put1);

        imFmback.setOnClickListener(this);
        btnPut.setOnClickListener(this);
        mCropParams = new CropParams(this);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initValue(){
        Intent intent = getIntent();
        CardImg = intent.getStringExtra("CardImg");
        isLocaNameImg = intent.getBooleanExtra("isLocaNameImg",false);
        if (CardImg != null) {
            if (isLocaNameImg) {
                GobyUtils.displayImage("file://" + CardImg, imWork);
            } else {
                GobyUtils.displayImage("http://lender.example/" + CardImg, imWork);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if(resultCode==RESULT_OK){

                List<String> path = data.getStringArrayListExtra("select_result");
                System.out.println("###############" + path.get(0));
                CardImg = path.get(0);
                isLocaNameImg = true;
                GobyUtils.displayImage("file://" + path.get(0), imWork);
            }

        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
           case R.id.im_fmback:
                finish();
                break;
                case R.id.btn_put1:
                    // Submit needs an image, either from the incoming extra or from the picker;
                    // otherwise it shows a toast and the screen stays open.
                    if (CardImg==null){
                        Toast.makeText(this,"请上传图片",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("nameCardImg",CardImg);
                    intent.putExtra("isLocaNameImg",isLocaNameImg);
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
        }

    }
}
