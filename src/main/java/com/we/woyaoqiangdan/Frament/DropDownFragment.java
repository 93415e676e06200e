/*
 * Shows a filter bar and a paged list of orders that can be grabbed; every request replies to a
 * main-thread handler. The view is built once: it requests the filter configuration, which adds
 * three menus, and loads page 0. Pull-to-refresh and menu choices reset page to 0 and replace the
 * list through handler, while load-more raises page and appends through mhandler. getData reads
 * the filter fields and page at request time, so they must be set before each call.
 */
package com.we.woyaoqiangdan.Frament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.we.woyaoqiangdan.Activity.ListDetailedActivity;
import com.we.woyaoqiangdan.Adapter.GradeListAdapter;
import com.we.woyaoqiangdan.DropDownMenu.DropDownMenu;
import com.we.woyaoqiangdan.DropDownMenu.OnMenuSelectedListener;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.UrlUtils.UrlUtils;
import com.we.woyaoqiangdan.http.HttpGetRequest;
import com.we.woyaoqiangdan.listener.OnItemClickListener;
import com.we.woyaoqiangdan.utils.ConfiBean;
import com.we.woyaoqiangdan.utils.GobyUtils;
import com.we.woyaoqiangdan.utils.ListsBean;
import com.we.woyaoqiangdan.utils.RefreshListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：筛选栏（单子等级、职业、排序）和可抢的单子列表
 */
public class DropDownFragment extends BaseFragment implements RefreshListView.OnRefreshLoadChangeListener,
        OnMenuSelectedListener, OnItemClickListener {
    /**
     * Menu ids passed to addMenu and returned by onSelected, which uses them to decide which
     * filter field takes the chosen text.
     */
    private static final int MENU_LEVEL = 0;
    private static final int MENU_CAREER = 1;
    private static final int MENU_SORT = 2;

    private View view;
    private DropDownMenu dropDownMenu;
    private PtrClassicFrameLayout ptrFrame;
    private RefreshListView uploadLv;
    private GradeListAdapter gradeListAdapter;
    private final List<ListsBean> listsBeans = new ArrayList<>();
    /**
     * Sent on every request even when empty; an empty value is encoded with nothing after the
     * equals sign, as in 'career='.
     */
    private String level = "", career = "", sort = "", city = "";
    /**
     * page starts at 0 and is reset to 0 by refresh and by filter changes; size asks for 10 rows
     * per page.
     */
    int page = 0, size = 10;
    /**
     * Row count of the latest load-more reply handled by mhandler; it is 0 before any such reply.
     */
    int codeDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so when the pager recreates this fragment's view the same
        // view is returned, and setup and the first requests run once per instance.
        if (view == null) {
            view = inflater.inflate(R.layout.drop_down_fragment, container, false);
            dropDownMenu = (DropDownMenu) view.findViewById(R.id.drop_down_menu);
            ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ultra_ptr_frame);
            uploadLv = (RefreshListView) view.findViewById(R.id.upload_lv);
            uploadLv.setOnRefreshUploadChangeListener(this);
            dropDownMenu.setOnMenuSelectedListener(this);
            gradeListAdapter = new GradeListAdapter(getActivity(), listsBeans, R.layout.grade_list_item);
            gradeListAdapter.setOnItemClickListener(this);
            uploadLv.setAdapter(gradeListAdapter);
            initEven();
            new HttpGetRequest(UrlUtils.GetConfigUrl, null, configHandler, false, null, null).start();
            getData(handler);
        }
        // A view can have only one parent, so the kept view is detached from its old container
        // before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    public void initEven() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // Refresh starts once the pull passes 1.2 times the header height; with pull-to-refresh
        // off it starts on release, not while pulling.
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 1.5 s the request for page 0 is started and the header closes at once; the
                // list is replaced later, when handler gets the reply.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 0;
                        getData(handler);
                        ptrFrame.refreshComplete();
                        uploadLv.completeLoad();
                    }
                }, 1500);
            }
        });
    }

    /**
     * 按当前筛选条件取第 page 页
     */
    private void getData(Handler target) {
        // target decides what a reply does: handler replaces the list and mhandler appends to it.
        // The HashMap gives no fixed parameter order, so page=1&size=10 and the filters may come
        // in any order.
        Map<String, String> params = new HashMap<>();
        params.put("career", career);
        params.put("level", level);
        params.put("city", city);
        params.put("sort", sort);
        params.put("page", page + "");
        params.put("size", size + "");
        new HttpGetRequest(UrlUtils.GetListUrl, params, target, false, null, null).start();
    }

    Handler configHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                ConfiBean.ContentBean content = GobyUtils.fromGson(msg.obj.toString(), ConfiBean.class).getContent();
                dropDownMenu.addMenu(MENU_LEVEL, "单子等级", content.getDanzidengji());
                dropDownMenu.addMenu(MENU_CAREER, "职业", content.getZhiye());
                dropDownMenu.addMenu(MENU_SORT, "排序", content.getPaixu());
            }
        }
    };

    /**
     * 刷新：替换列表
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On a non-200 reply the current rows stay as they are.
            if (msg.what == 200) {
                listsBeans.clear();
                listsBeans.addAll(parse(msg));
                gradeListAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 加载更多：追加到列表，并记录本页条数
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                List<ListsBean> more = parse(msg);
                // Counted before appending, so a reply with 4 rows sets codeDate to 4 and grows
                // the list by 4.
                codeDate = more.size();
                listsBeans.addAll(more);
                gradeListAdapter.notifyDataSetChanged();
            }
        }
    };

    private static List<ListsBean> parse(Message msg) {
        return new Gson().fromJson(msg.obj.toString(), new TypeToken<List<ListsBean>>() {
        }.getType());
    }

    @Override
    public void onLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                getData(mhandler);
                // The request above runs on another thread, so codeDate here is the count from the
                // latest reply already handled, not from this page.
                if (codeDate > 0) {
                    gradeListAdapter.notifyDataSetChanged();
                    uploadLv.completeLoad();
                } else if (codeDate == 0) {
                    uploadLv.nodata();
                }
            }
        }, 1500);
    }

    @Override
    public void onSelected(View contentView, int position, int id) {
        // DropDownMenu sets the label before calling back, so the label text is the chosen option.
        String option = ((TextView) contentView).getText().toString();
        if (id == MENU_LEVEL) {
            level = option;
        } else if (id == MENU_CAREER) {
            career = option;
        } else if (id == MENU_SORT) {
            sort = option;
        }
        // A new filter starts again from the first page, and handler replaces the rows.
        page = 0;
        uploadLv.completeLoad();
        getData(handler);
    }

    /**
     * 点一行或它的抢单按钮：取单子详情，打开详情页
     */
    @Override
    public void OnItemClick(View view, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", shareDB.getString("Id", ""));
        // Builds '<detail url>/<row id>' from the row at position in listsBeans, which is the list
        // the adapter shows, and sends the stored user id and access token.
        new HttpGetRequest(UrlUtils.GetDetailListUrl + "/" + listsBeans.get(position).getId(), params,
                detailHandler, false, shareDB.getString("accessToken", ""), null).start();
    }

    Handler detailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A non-200 reply opens nothing; on success the reply text is passed as the 'result'
            // extra without parsing.
            if (msg.what == 200) {
                Intent intent = new Intent(getActivity(), ListDetailedActivity.class);
                intent.putExtra("result", msg.obj.toString());
                startActivity(intent);
            }
        }
    };
}
