/*
 * A ListView with a clickable footer that asks a listener for the next page when the user reaches
 * the end of the list or taps the footer. Both triggers set isLoading, switch the footer to its
 * progress view and call onLoad. The caller ends each round with completeLoad: false brings back
 * the "查看更多" hint, and true shows "加载完毕" and stops further loads. loadingMoreState and isLoading
 * are shared by the scroll and click paths, and only updateLoadMoreViewState writes the state.
 */
package com.we.woyaoqiangdan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.we.woyaoqiangdan.R;

/**
 * The constructor registers this view as its own scroll listener, so a later setOnScrollListener
 * call from outside replaces the end-of-list detection.
 */
public class LodingListView extends ListView implements
        AbsListView.OnScrollListener,View.OnClickListener{

    /**
     * A single callback. It may be null, and both trigger paths check for that before calling
     * onLoad.
     */
    OnRefreshLoadChangeListener onRefreshLoadChangeListener;
    boolean flag=false;
    TextView footTv;
    private ProgressBar footPb;
    View footView;
    /**
     * True from the moment a load is triggered until completeLoad is called. It blocks a second
     * scroll trigger in between.
     */
    boolean isLoading=false;


    private View mLoadingView; // 加载更多的 进度条

    private View mLoadMoreView; // 加载更多 文本框 相关

    private TextView mLoadMoreTextView; // 加载更多 文本框 相关

    /**
     * 加载更多 返回状态相关
     */
    private enum DListViewLoadingMore {
        LV_NORMAL,// 普通状态&等待loading状态&车海状态
        LV_LOADING, // 正在加载中
        LV_OVER// 木有更多数据了
    }

    /**
     * 加载更多状态
     */
    private DListViewLoadingMore loadingMoreState = LodingListView.DListViewLoadingMore.LV_NORMAL;


    public LodingListView(Context context) {
        this(context, null);
    }

    public LodingListView(Context context, AttributeSet attrs) {
        // Passes the platform listViewStyle so the two-argument form, used when inflating from
        // XML, gets the standard list styling.
        this(context, attrs, android.R.attr.listViewStyle);
    }


    public LodingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Adding the footer in the constructor puts it in place before any adapter is set, which
        // older Android releases required for footer views.
        initFoot(context);
        setOnScrollListener(this);
    }
    void initFoot(Context context){
        // Inflated with a null parent, so the ListView supplies the layout params when the footer
        // is added.
        mFootView = LayoutInflater.from(context).inflate(R.layout.loding_footer, null);
        mLoadMoreView = mFootView.findViewById(R.id.lod_footer_content);
        mLoadMoreTextView = (TextView) mFootView.findViewById(R.id.footer_hint_textview);
        mLoadingView = mFootView.findViewById(R.id.loading_layout);
        // Only this inner content view takes taps, not the whole footer.
        mLoadMoreView.setOnClickListener(this);
       addFooterView(mFootView);
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // getCount() includes the footer row, so this only matches once the footer itself is on
        // screen. isLoading stops a second onLoad while one is pending, and LV_OVER any after the
        // last page.
        if(getLastVisiblePosition()==getCount()-1&&!isLoading&&loadingMoreState!=DListViewLoadingMore.LV_OVER){
            // A fling is not a trigger. Only a touch scroll or the idle state that follows it
            // start a load.
            if(scrollState== SCROLL_STATE_TOUCH_SCROLL||scrollState== SCROLL_STATE_IDLE) {
                isLoading=true;
                updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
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
     * Picks only LV_LOADING or LV_NORMAL from isLoading. Calling it after completeLoad(true)
     * therefore moves the footer out of LV_OVER and makes loading possible again.
     */
    public void changeFootState(){
        if(isLoading){
            updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
        }else{
            updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
        }
    }

    public interface  OnRefreshLoadChangeListener{
        void onLoad();
    }

    @Override
    public void onClick(View v) {
        // A tap only works in LV_NORMAL, so it is ignored while loading or after LV_OVER.
        if (onRefreshLoadChangeListener != null && loadingMoreState == DListViewLoadingMore.LV_NORMAL) {
             isLoading=true;
            updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
            onRefreshLoadChangeListener.onLoad();
        }
    }
    public boolean isFlag() {
        return flag;
    }

    /**
     * Example: completeLoad(true) clears isLoading and sets LV_OVER. The footer then reads "加载完毕",
     * and both the scroll check and onClick stop calling onLoad.
     */
    public  void completeLoad(boolean flag){
        isLoading=false;
        if (flag) {
            updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
        } else {
            updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
        }
    }

    /**
     * 更新 加载更多 的状态
     */
    private void updateLoadMoreViewState(DListViewLoadingMore state) {
        // The view changes come first, then the state is stored, so the footer's look and
        // loadingMoreState always change together.
        switch (state) {
            case LV_NORMAL:
                mLoadingView.setVisibility(View.GONE);
                mLoadMoreTextView.setVisibility(View.VISIBLE);
                mLoadMoreTextView.setText("查看更多");
                break;
            case LV_LOADING:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadMoreTextView.setVisibility(View.GONE);
                break;
            case LV_OVER:
                mLoadingView.setVisibility(View.GONE);
                mLoadMoreTextView.setVisibility(View.VISIBLE);
                mLoadMoreTextView.setText("加载完毕");
                break;
        }
        loadingMoreState = state;
    }
    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnRefreshUploadChangeListener(OnRefreshLoadChangeListener onRefreshLoadChangeListener){
        this.onRefreshLoadChangeListener=onRefreshLoadChangeListener;

    }
    private View mFootView;

    /**
     * 隐藏footView
     */
    public void setFootGONE() {
        // Removes the footer row, so getCount no longer counts it and the end-of-list check
        // matches the last data row instead.
        removeFooterView(mFootView);
    }

}
