/*
 * Collects free-text feedback, caps it at 200 characters with a live remaining-count display, and
 * posts it with the stored access token. initViewLayout runs initView and then initData, so Id and
 * accessToken are read from shareDB before any submit tap. Submit passes mHandler to
 * HttpPostRequest; when that handler gets a message with what equal to 200, it shows a thank-you
 * dialog whose button goes to MainActivity.
 */
package com.we.woyaoqiangdan.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.we.woyaoqiangdan.MainActivity;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.http.HttpPostRequest;
import com.we.woyaoqiangdan.utils.FreeBackDialog;
import com.we.woyaoqiangdan.utils.GobyUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class YiJianFanKuiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imBackfk;
    private EditText edtInput;
    private TextView tvWords;
    private Button btnTijiao;
    /**
     * This is the maximum feedback length and also the counter's starting value, which is why the
     * counter text is set to "200" before any typing.
     */
    int num = 200;

    String Id;
    String accessToken;

    /**
     * Only what == 200 is acted on: it logs msg.obj and shows the dialog, and other codes are
     * ignored. The handler is constructed on the main thread, so the dialog is built there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:

                    Log.i("YiJianFanKuiActivity", "handleMessage: --99--" + msg.obj.toString());

                    SubmitDialog();

                    break;


            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_yi_jian_fan_kui;
    }

    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        initView();
        initData();
    }

    public void initView() {
        imBackfk = (ImageView) findViewById(R.id.im_backfk);
        edtInput = (EditText) findViewById(R.id.edt_input);
        tvWords = (TextView) findViewById(R.id.tv_words);
        btnTijiao = (Button) findViewById(R.id.btn_tijiao);


        tvWords.setText("200");
        //动态显示剩余的输入字数
        edtInput.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The latest text is kept so afterTextChanged can compare its length with the
                // limit.
                temp = s;
                System.out.println("s=" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remaining count can go negative for a moment: at 201 characters it shows -1
                // until the trimming below triggers this watcher again, which then shows 0.
                int number = num - s.length();
                tvWords.setText("" + number);
                selectionStart = edtInput.getSelectionStart();
                selectionEnd = edtInput.getSelectionEnd();
                // Over the limit, the character just before the cursor is removed; for example,
                // typing a 201st character at the end gives delete(200, 201) and leaves 200.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    edtInput.setText(s);
                    edtInput.setSelection(tempSelection);
                }
            }
        });

        imBackfk.setOnClickListener(this);
        btnTijiao.setOnClickListener(this);

    }

    private void initData() {
        // Missing keys yield empty strings; accessToken is later passed to HttpPostRequest by
        // Submit.
        Id = shareDB.getString("Id", "");
        accessToken = shareDB.getString("accessToken", "");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_backfk:
                finish();
                break;
            case R.id.btn_tijiao:
                Submit();
                break;

            default:
                break;
        }
    }

    public void Submit() {
        String biaoti = "意见反馈";
        // The content goes out as typed, even when it is empty; the watcher above only caps it at
        // 200 characters.
        String neirongString = edtInput.getText().toString();

        String StrUrl = "https://www.api-host.example/api/feedback";

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("content", neirongString);
        hashMap.put("title", biaoti);

        // The same map is passed both as a map and as its JSON text from GobyUtils.toGson, and the
        // result comes back through mHandler.
        new HttpPostRequest(StrUrl, hashMap, mHandler, true, accessToken, null, "json",
                GobyUtils.toGson(hashMap)).start();

    }

    public void SubmitDialog() {
        FreeBackDialog.Builder builderFree = new FreeBackDialog.Builder(this);

        // Tapping the button opens MainActivity with the extra Jumplogo set to "2" and then
        // dismisses the dialog.
        builderFree.setMessage("非常刚写您的反馈！").setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                Intent intent = new Intent(YiJianFanKuiActivity.this, MainActivity.class);
                intent.putExtra("Jumplogo", "2");
                startActivity(intent);

                dialog.dismiss();
            }
        });

        FreeBackDialog freeBackDialog = builderFree.create();
        freeBackDialog.show();
    }





}
