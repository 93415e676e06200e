/*
 * A ListView with a footer that holds three views: a progress layout, a hint text and a finished
 * text. It asks a listener for more data when the list reaches its end or the footer is tapped.
 * The only state is isLoading: both triggers set it, show the progress view and call onLoad, and
 * completeLoad clears it and shows the hint again. nodata shows the finished text and also sets
 * isLoading, which blocks scroll and tap triggers until completeLoad is called.
 */
package com.we.woyaoqiangdan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.we.woyaoqiangdan.R;

public class RefreshListView extends ListView implements
        AbsListView.OnScrollListener,View.OnClickListener {

    OnRefreshLoadChangeListener onRefreshLoadChangeListener;
    boolean flag=false;
    TextView footTv;
    TextView tvWB;
    View headView;
    View footView;
    RelativeLayout linlod;
    /**
     * Set by a pending load and also by nodata. Either way it blocks both triggers until
     * completeLoad.
     */
    boolean isLoading=false;

    private View mLoadMoreView; // 加载更多 点击区域

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }


    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFoot(context);
        setOnScrollListener(this);
    }

    /**
     * Inflates the footer with a null parent, keeps its three state views, and makes only the
     * inner content view clickable.
     */
    void initFoot(Context context){
        footView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, null);

        linlod=(RelativeLayout) footView.findViewById(R.id.loading_layout);
        footTv=(TextView)footView.findViewById(R.id.footer_hint_textview);
        tvWB=(TextView)footView.findViewById(R.id.footer_wanbi);

        mLoadMoreView = footView.findViewById(R.id.xlistview_footer_content);
        mLoadMoreView.setOnClickListener(this);

        addFooterView(footView);
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // getCount includes the footer row, so this matches only once the footer is on screen.
        // There is no separate finished state; isLoading is the only guard.
        if(getLastVisiblePosition()==getCount()-1&&!isLoading){
            // Fling is excluded; only touch scroll or idle trigger.
            if(scrollState== SCROLL_STATE_TOUCH_SCROLL||scrollState== SCROLL_STATE_IDLE) {
                isLoading=true;
                changeFootState();
                if (onRefreshLoadChangeListener != null) {
                    onRefreshLoadChangeListener.onLoad();
                }

            }

        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * tvWB is hidden in both branches, so calling this after nodata removes the finished text.
     */
    public void changeFootState(){
        if(isLoading){
            linlod.setVisibility(View.VISIBLE);
            footTv.setVisibility(View.GONE);
            tvWB.setVisibility(View.GONE);
        }else{
            linlod.setVisibility(View.GONE);
            footTv.setVisibility(View.VISIBLE);
            tvWB.setVisibility(View.GONE);
        }
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Takes no argument and always returns to the loadable hint state. For example, calling it
     * after nodata makes the footer loadable again.
     */
    public  void completeLoad(){
        isLoading=false;
        changeFootState();
    }

    public interface  OnRefreshLoadChangeListener{
        void onLoad();
    }

    @Override
    public void onClick(View v) {
        // Because isLoading is checked, a tap after nodata is ignored just like one during a
        // pending load.
        if(onRefreshLoadChangeListener!=null&&!isLoading) {
            isLoading=true;
            changeFootState();
            onRefreshLoadChangeListener.onLoad();
        }
    }

    public void setOnRefreshUploadChangeListener(OnRefreshLoadChangeListener onRefreshLoadChangeListener){
        this.onRefreshLoadChangeListener=onRefreshLoadChangeListener;

    }
    /**
     * Sets isLoading without any request pending. This is what stops further scroll and tap
     * triggers.
     */
    public void nodata(){
        linlod.setVisibility(View.GONE);
        footTv.setVisibility(View.GONE);
        tvWB.setVisibility(View.VISIBLE);
        isLoading=true;
    }

    /**
     * 隐藏footView
     */
    public void setFootGONE() {
        // Removes the footer row from the list, so getCount no longer counts it.
        removeFooterView(footView);
    }

    /**
     * 隐藏headView
     */
    public void setHeadGONE() {
        removeHeaderView(headView);
    }
}
