/*
 * A ListView that adds a footer able to request more rows, either when a scroll reaches the footer
 * or when the footer is tapped, and reports the request through
 * OnRefreshLoadChangeListener.onLoad(). The isLoading flag is the shared guard that stops repeat
 * requests. The caller is expected to call completeLoad() when its data arrives, or nodata() when
 * nothing more exists. changeFootState() keeps the footer's three children in step with that flag.
 */
package com.example.administrator.woyaoqiangdan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.woyaoqiangdan.R;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener,View.OnClickListener{
    boolean flag = false;
    /**
     * The one- and two-argument constructors chain into this one, so the footer is inflated and
     * added exactly once per instance.
     */
    public RefreshListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initFoot(context);
        setOnScrollListener(this);
    }
    public RefreshListView(Context context){
        this(context, null);
    }
    public RefreshListView(Context context, AttributeSet attrs){
        this(context, attrs, android.R.attr.listViewStyle);
    }
    // 加载更多的View
    private View mLoadMoreView;
    // footView布局
    View footView;
    // headView布局
    View headView;
    // 是否正在加载
    boolean isLoading = false;
    // 加载菜单
    RelativeLayout linlod;
    // TextView
    TextView footTv;
    // 加载完毕提示
    TextView tvWB;

    // 初始化
    void initFoot(Context context)
    {
        // Inflating with a null parent means the layout's root layout parameters are not applied;
        // the ListView supplies its own once the view is added as a footer.
        footView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, null);
        linlod = (RelativeLayout)footView.findViewById(R.id.loading_layout);
        footTv = (TextView)footView.findViewById(R.id.footer_hint_textview);
        tvWB = (TextView)footView.findViewById(R.id.footer_wanbi);
        mLoadMoreView = footView.findViewById(R.id.xlistview_footer_content);
        //加载更多
        mLoadMoreView.setOnClickListener(this);
        addFooterView(footView);
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // getCount() includes the footer, so this holds only when the footer row is on screen;
        // with 10 data rows plus the footer, getCount() is 11 and the footer sits at position 10.
        if (getLastVisiblePosition() == (getCount() - 1))
        {
            // Both a fresh touch scroll and coming to rest at the bottom can start a load, but
            // only while no load is in progress.
            if (isLoading == false && (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_IDLE))
            {

                isLoading = true;
                // 改变状态
                changeFootState();
                if (onRefreshLoadChangeListener != null)
                {
                    onRefreshLoadChangeListener.onLoad();
                }
            }
        }

    }
    // 上拉刷新接口监听
    OnRefreshLoadChangeListener onRefreshLoadChangeListener;
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }

    // 改变浮动界面状态
    public void changeFootState()
    {
        if (isLoading)// 正在加载
        {
            linlod.setVisibility(View.VISIBLE);
            footTv.setVisibility(View.GONE);
            tvWB.setVisibility(View.GONE);
        } else
        // 停止加载
        {
            linlod.setVisibility(View.GONE);
            footTv.setVisibility(View.VISIBLE);
            tvWB.setVisibility(View.GONE);
        }
    }
    //置状态
    public boolean isFlag(){
        return  flag;
    }
    // 加载完毕后调用
    public void completeLoad()
    {
        isLoading = false;
        changeFootState();
    }

    @Override
    public void onClick(View v) {
        //点击加载更多
        if (onRefreshLoadChangeListener != null && !isLoading) {
            // Tapping is accepted only when a listener is set, unlike the scroll path, which marks
            // the list as loading even when none is set.
            isLoading = true;
            changeFootState();
            onRefreshLoadChangeListener.onLoad();
        }
    }

    // 俯拉刷新接口
    public interface OnRefreshLoadChangeListener
    {
        public void onLoad();
    }

    // 设置俯拉刷新接口监听
    public void setOnRefreshUploadChangeListener(OnRefreshLoadChangeListener onRefreshLoadChangeListener)
    {
        this.onRefreshLoadChangeListener = onRefreshLoadChangeListener;
    }

    // 没数据的时候显示加载完毕提示
    public void nodata()
    {
        // Leaves isLoading true, so neither scrolling nor tapping will request more until
        // completeLoad() clears it.
        linlod.setVisibility(View.GONE);
        footTv.setVisibility(View.GONE);
        tvWB.setVisibility(View.VISIBLE);
        isLoading = true;
    }

    public  void setFootGONE(){
        removeFooterView(footView);
    }
    public void setHeadGONE(){
        removeHeaderView(headView);
    }


}
