/*
 * A ListView with a tappable footer that asks its listener for more rows, either when the footer
 * is tapped or when scrolling stops with the footer in view. onScroll records the window position
 * that onScrollStateChanged then tests. The footer moves through three states (normal, loading,
 * over) via updateLoadMoreViewState, and loadingMoreState together with isLoading blocks duplicate
 * requests. The caller ends each request with onLoadMoreComplete(boolean); passing false
 * re-enables loading.
 */
package com.example.administrator.woyaoqiangdan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.woyaoqiangdan.R;

public class UpLoadListview extends ListView implements AbsListView.OnScrollListener,View.OnClickListener{

    private View mFootView;//底部的layout布局
    private View mLoadingView;//正在加载的圆圈
    private TextView mLoadMoreTextView;//查看更多
    private View mLoadMoreView;//加载更多的view
    private OnRefreshLoadingMoreListener onRefreshLoadingMoreListener;//上拉加载回调接口
    private enum DListViewLoadingMore{
        LV_NORMAL,//正常
        LV_LOADING,//加载中
        LV_OVER//结束
    };
    private DListViewLoadingMore loadingMoreState = DListViewLoadingMore.LV_NORMAL;//加载状态，默认正常
    /**
     * Set when a load starts and cleared only by onLoadMoreComplete; the scroll trigger checks it,
     * while the tap path relies on loadingMoreState instead.
     */
    boolean isLoading;//正在加载中，防止连续下拉
    int lastVisibleItem,visibleItemCount,totalItemCount;//当前ListView最后一个可见的item,可视条目数，总条目数

    /**
     * None of the constructors chain to another, so each calls initDragListView itself to inflate
     * the footer and register the scroll listener.
     */
    public UpLoadListview(Context context) {
        super(context,null);
        initDragListView(context);
    }

    public UpLoadListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragListView(context);
    }

    public UpLoadListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDragListView(context);
    }

    /**
     * 设置布局以及滚动监听
     * @param context
     */
    public void initDragListView(Context context) {
        initLoadMoreView(context);
        setOnScrollListener(this);
    }

    /**
     * 加载上拉加载更多布局
     * @param context
     */
    private void initLoadMoreView(Context context){
        //加载底部layout布局
        mFootView = LayoutInflater.from(context).inflate(R.layout.footer, null);
        //加载更多
        mLoadMoreView = mFootView.findViewById(R.id.load_more_view);
        //查看更多
        mLoadMoreTextView = (TextView) mFootView.findViewById(R.id.load_more_tv);
        //正在加载
        mLoadingView = mFootView.findViewById(R.id.loading_layout);
        //加载更多
        mLoadMoreView.setOnClickListener(this);
        //添加底部
        addFooterView(mFootView);
    }

    /**
     * 加载更多完毕
     */
    public void onLoadMoreComplete(boolean loadOver){
        //重置标志
        isLoading = false;
        // Passing true leaves the footer at "加载完毕" and ignores both taps and scroll loading.
        if (loadOver) {//完毕
            updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
        } else {//默认
            updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);

        }
    }

    private void updateLoadMoreViewState(DListViewLoadingMore state){

        // Each branch sets both the spinner and the text visibility, so the footer never shows
        // both at once.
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
            default:
                break;
        }
        // Recorded after the views change; onClick and onScrollStateChanged read this value to
        // decide whether another load may start.
        loadingMoreState = state;
    }

    /**
     * 滚动到底部加载更多
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        //判断滚动到底部并且加载状态为正常，开始加载
        if (lastVisibleItem == totalItemCount && scrollState == SCROLL_STATE_IDLE && !isLoading
                && loadingMoreState != DListViewLoadingMore.LV_OVER) {
            isLoading = true;
            updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
            //加载更多回调
            if (onRefreshLoadingMoreListener != null) {
                onRefreshLoadingMoreListener.onLoadMore();
            }
        }
    }

    /**
     * 滚动监听，获取当前可见的item总数和总条目数
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 5 and visibleItemCount 6 give 11; with totalItemCount 11 (10
        // rows plus the footer), the bottom has been reached.
        this.lastVisibleItem = firstVisibleItem+visibleItemCount;
        this.totalItemCount = totalItemCount;
        this.visibleItemCount = visibleItemCount;
    }

    /**
     * 点击加载更多
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Requiring LV_NORMAL ignores taps while loading and after the list has been marked as
        // over.
        if (onRefreshLoadingMoreListener != null && loadingMoreState == DListViewLoadingMore.LV_NORMAL) {
            isLoading = true;
            updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
            onRefreshLoadingMoreListener.onLoadMore();
        }
    }

    /**
     * 加载更多接口,下拉刷新不要在此处添加
     */
    public interface OnRefreshLoadingMoreListener{
        public void onLoadMore();
    }

    /**
     * 添加加载更多监听
     * @param onRefreshLoadingMoreListener
     */
    public void setOnRefreshListener(OnRefreshLoadingMoreListener onRefreshLoadingMoreListener) {
        this.onRefreshLoadingMoreListener = onRefreshLoadingMoreListener;
    }
}
