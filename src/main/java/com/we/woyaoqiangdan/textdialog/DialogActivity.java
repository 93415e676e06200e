/*
 * Activity with one text view; tapping it opens a MyDialog at the bottom of the window, and
 * clicking the dialog's image shows a toast and closes it.
 */
package com.we.woyaoqiangdan.textdialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.we.woyaoqiangdan.R;

public class DialogActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        TextView tvdialog = (TextView) findViewById(R.id.tv_dialog);
        tvdialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog:
                Imageselection();
                break;
        }
    }


    /**
     * Builds and shows a new dialog on every call; the window gravity and attributes are set
     * before show() so the dialog first appears in position.
     */
    public void Imageselection() {
        final MyDialog myDialog = new MyDialog(this);
        // myDialog is final so this anonymous listener can capture it and dismiss it after the
        // toast.
        myDialog.setOnPhotoListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(DialogActivity.this, "你好啊", Toast.LENGTH_SHORT).show();
                myDialog.dismiss();
            }
        });
        myDialog.setCanceledOnTouchOutside(false);// 外部点击不取消
        // 设置底部dialog
        Window dialogWindow = myDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, a y offset of 0 places the dialog flush against the bottom edge.
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        myDialog.show();
    }

}
