/*
 * Loads the coin packages, shows them as list rows, and when a row is tapped creates a pay order
 * and pays it with the Alipay SDK. Control passes through three main-thread handlers in turn.
 * configHandler fills coinPackages and the list, orderHandler takes the order's orderInfo and pays
 * on a worker thread, and payHandler reports the outcome. The user id and access token are read
 * once from stored preferences and reused for both requests.
 */
package com.we.woyaoqiangdan.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.we.woyaoqiangdan.EventMessage;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.UrlUtils.UrlUtils;
import com.we.woyaoqiangdan.http.HttpGetRequest;
import com.we.woyaoqiangdan.http.HttpPostRequest;
import com.we.woyaoqiangdan.utils.GobyUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买抢单币：显示余额和套餐，选一个套餐下单并交给支付宝支付
 */
public class GouMaiRuLaiBiActivity extends BaseActivity {
    private static final String PAY_SUCCESS = "9000";

    /**
     * A row's position equals its index here, because the labels are built from this list in the
     * same order, so a tap at position n buys coinPackages.get(n). The list is empty until the
     * configuration arrives, and no adapter is set before then.
     */
    private List<CoinPackage> coinPackages = new ArrayList<>();
    private String Id, accessToken;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gou_mai_ru_lai_bi;
    }

    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        Id = shareDB.getString("Id", "");
        accessToken = shareDB.getString("accessToken", "");
        ((TextView) findViewById(R.id.tv_balance)).setText(getIntent().getStringExtra("Account"));
        findViewById(R.id.im_goumaiback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ListView) findViewById(R.id.lv_coin)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                createOrder(coinPackages.get(position));
            }
        });
        new HttpGetRequest(UrlUtils.COIN_CONFIGURATION, null, configHandler, false, accessToken, null).start();
    }

    /**
     * Created on the main thread with the activity, so its messages run there and may touch views;
     * a non-200 reply leaves the list empty.
     */
    Handler configHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                coinPackages = new Gson().fromJson(msg.obj.toString(), new TypeToken<List<CoinPackage>>() {
                }.getType());
                List<String> items = new ArrayList<>();
                for (CoinPackage coinPackage : coinPackages) {
                    // For example, coinAmount 100 gives '100个抢单币    ￥' followed by the formatted
                    // price.
                    items.add(coinPackage.coinAmount + "个抢单币    ￥" + GobyUtils.formatMoney(coinPackage.price));
                }
                ((ListView) findViewById(R.id.lv_coin)).setAdapter(new ArrayAdapter<>(GouMaiRuLaiBiActivity.this,
                        android.R.layout.simple_list_item_1, items));
            }
        }
    };

    private void createOrder(CoinPackage coinPackage) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", Id);
        params.put("coinConfigurationId", String.valueOf(coinPackage.id));
        new HttpPostRequest(UrlUtils.CREATE_PAY_ORDER, params, orderHandler, false, accessToken, null, "form", null).start();
    }

    /**
     * 订单已建好：在子线程里调起支付
     */
    Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 200) {
                shortToast("下单失败");
                return;
            }
            final String orderInfo = GobyUtils.fromGson(msg.obj.toString(), PayOrder.class).orderInfo;
            // payV2 blocks until the payment flow ends, so it runs off the main thread, and the
            // result goes back through payHandler to reach the UI.
            new Thread() {
                @Override
                public void run() {
                    Map<String, String> result = new PayTask(GouMaiRuLaiBiActivity.this).payV2(orderInfo, true);
                    // Only resultStatus is forwarded; if the key is missing, null is sent, which
                    // payHandler treats as not paid.
                    payHandler.sendMessage(payHandler.obtainMessage(0, result.get("resultStatus")));
                }
            }.start();
        }
    };

    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The match is on the exact status string; any other value, null included, shows the
            // not-completed toast and keeps the screen open.
            if (PAY_SUCCESS.equals(msg.obj)) {
                shortToast("支付成功");
                EventMessage message = new EventMessage();
                message.type = EventMessage.EventType.UPDATECOIN;
                // Posted before finish, so subscribers on the default EventBus learn that the coin
                // balance changed.
                EventBus.getDefault().post(message);
                finish();
            } else {
                shortToast("支付未完成");
            }
        }
    };

    /**
     * Gson fills these fields by name from each element of the configuration JSON array.
     */
    static class CoinPackage {
        int id;
        int coinAmount;
        double price;
    }

    static class PayOrder {
        String orderInfo;
    }
}
