/*
 * Lets the user choose one image for a card, preview it, and send its path back to the calling
 * screen. The screen may open with a server-relative path in the "CardImg" extra, which is then
 * loaded from the server base URL. Tapping the image opens MultiImageSelectorActivity for a single
 * pick with request code 100, once storage permission is present. onActivityResult replaces
 * CardImg with the local file path. Submitting returns whichever path CardImg holds, under
 * "nameCardImg" with RESULT_OK, and refuses when it is null.
 */
package com.example.administrator.woyaoqiangdan.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.woyaoqiangdan.PhotoCropper.library.CropParams;
import com.example.administrator.woyaoqiangdan.R;
import com.example.administrator.woyaoqiangdan.utils.GobyUtils;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 名片页面
 */
public class QualificationActivity extends AppCompatActivity implements View.OnClickListener{
    public static final String TAG ="QualificationActivity";
    private ImageView imFmback;
    private ImageView imWork;
    private Button btnPut;
    /**
     * Holds either the server-relative path from the intent or the local path of the picked file;
     * null means there is nothing to submit.
     */
    private String CardImg;
    CropParams mCropParams;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualification);
        initView();
        initValue();
    }
    public void initView()
    {
        imFmback=(ImageView)findViewById(R.id.im_fmback);
        imWork=(ImageView)findViewById(R.id.im_work);
        imWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= 23) {
                    // WRITE_EXTERNAL_STORAGE is checked and requested. After a request the picker is
                    // not opened; the user has to tap again.
                    int checkWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (checkWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        // Request code 102 is used for the storage permission request.
                        ActivityCompat.requestPermissions(QualificationActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                    }else{
                        Intent intent = new Intent(QualificationActivity.this, MultiImageSelectorActivity.class);
                        //是否显示拍摄图片
                        intent.putExtra("show_camera", true);
                        //最大可选择图片数量
                        intent.putExtra("max_select_count", 1);
                        //选择模式
                        intent.putExtra("select_count_mode", 0);
                        startActivityForResult(intent, 100);
                    }
                } else {
                    // Below API 23 the storage permission is granted at install time, so the
                    // picker opens directly with the same extras.
                    Intent intent = new Intent(QualificationActivity.this, MultiImageSelectorActivity.class);
                    //是否显示拍摄图片
                    intent.putExtra("show_camera", true);
                    //最大可选择图片数量
                    intent.putExtra("max_select_count", 1);
                    //选择模式
                    intent.putExtra("select_count_mode", 0);
                    startActivityForResult(intent, 100);
                }
            }
        });
        btnPut=(Button)findViewById(R.id.btn_put1);
        imFmback.setOnClickListener(this);
        btnPut.setOnClickListener(this);
        mCropParams=new CropParams(this);

    }
    /**
     * TargetApi only changes lint checking; it adds no version check at runtime.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initValue(){

        CardImg=getIntent().getStringExtra("CardImg");
        if (CardImg!=null) {
            // The stored value is relative, so it is prefixed with the server base URL before
            // loading.
            GobyUtils.displayImage("http://loanapp.example/" + CardImg, imWork);
        }
        }

    /**
     * 回调图片
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            List<String> path = data.getStringArrayListExtra("select_result");
            System.out.println("###############"+path.get(0));

            CardImg=path.get(0);;
            GobyUtils.displayImage("file://" + path.get(0), imWork);

        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.im_fmback:
                //返回退出
                finish();
                break;
            case R.id.btn_put1:
                //提交
                if (CardImg==null)
                {
                    // With no image from the intent or the picker, a toast is shown and the screen
                    // stays open.
                    Toast.makeText(QualificationActivity.this,"请上传图片",Toast.LENGTH_SHORT).show();;

                }else {
                    //返回上一个页面,和上一个页面的值

                    Intent intent = new Intent();
                    // 把返回数据存入Intent
                    intent.putExtra("nameCardImg", CardImg);
                    // 设置返回数据
                    QualificationActivity.this.setResult(RESULT_OK, intent);
                    // 关闭Activity
                    finish();
                }
                break;

      }
    }
}
