/*
 * A ListView with a load-more footer that asks a listener for the next page when scrolling stops
 * at the end of the list or the footer is tapped. onScroll records the latest positions, and
 * onScrollStateChanged compares them when the list goes idle. Both triggers set isLoading, switch
 * the footer to its progress view and call onLoadMore. The caller ends each round with
 * onLoadMoreComplete, whose flag chooses between the "查看更多" hint and the final "加载完毕" state.
 */
package com.we.woyaoqiangdan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.we.woyaoqiangdan.R;

public class UpLoadListview extends ListView implements AbsListView.OnScrollListener, View.OnClickListener{
    private View mLoadingView; // 加载更多的 进度条

    private View mLoadMoreView; // 加载更多 文本框 相关

    private TextView mLoadMoreTextView; // 加载更多 文本框 相关

    int visibleItemCount;
    int totalItemCount;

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
    private DListViewLoadingMore loadingMoreState = DListViewLoadingMore.LV_NORMAL;

    public UpLoadListview(Context context) {
        super(context, null);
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
     * Each call inflates and adds another footer and registers this view as the scroll listener
     * again. Each constructor calls it exactly once.
     */
    public void initDragListView(Context context) {
        initLoadMoreView(context);
        setOnScrollListener(this);
    }

    /**
     * 初始化 上拉加载更多
     */
    private void initLoadMoreView(Context context) {
        // Inflated with a null parent, so the ListView supplies the layout params when
        // addFooterView runs.
        mFootView = LayoutInflater.from(context).inflate(R.layout.footer, null);
        mLoadMoreView = mFootView.findViewById(R.id.load_more_view);
        mLoadMoreTextView = (TextView) mFootView.findViewById(R.id.load_more_tv);
        mLoadingView = mFootView.findViewById(R.id.loading_layout);
        mLoadMoreView.setOnClickListener(this);
        addFooterView(mFootView);
    }

    /**
     * 加载更多 完成 后 修改 状态 文本 内容
     */
    public void onLoadMoreComplete(boolean flag) {
        // flag true moves the footer to LV_OVER. After that neither a tap nor stopping a scroll at
        // the bottom triggers a load.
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
        // The only place that writes loadingMoreState, and it does so after the footer views are
        // updated.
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

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastVisibleItem is one past the last visible index. Example: 20 data rows plus the
        // footer give totalItemCount 21; with first visible 12 and 9 rows visible, 12+9=21
        // matches, so the footer is on screen. Only the idle state counts, so nothing fires until
        // scrolling stops there.
        if (lastVisibleItem == totalItemCount&&scrollState == SCROLL_STATE_IDLE && !isLoading
                && loadingMoreState != DListViewLoadingMore.LV_OVER) {
                isLoading=true;
                updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
                if (onRefreshLoadingMoreListener != null) {
                    onRefreshLoadingMoreListener.onLoadMore();
                }

        }
    }
        /**
         * Defaults to false. Both triggers set it, and only onLoadMoreComplete clears it.
         */
        boolean isLoading;
    int lastVisibleItem;
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Saved from the most recent scroll callback so that onScrollStateChanged, which gets no
        // positions, can check them.
        lastVisibleItem=firstVisibleItem+visibleItemCount;
        this.totalItemCount=totalItemCount;
        this.visibleItemCount=visibleItemCount;
    }

    @Override
    public void onClick(View v) {
        // Checks the state rather than isLoading. During LV_LOADING or LV_OVER the state is not
        // LV_NORMAL, so the tap is ignored.
        if (onRefreshLoadingMoreListener != null
                && loadingMoreState == DListViewLoadingMore.LV_NORMAL) {
            isLoading=true;
            updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
            onRefreshLoadingMoreListener.onLoadMore();
        }
    }
    private OnRefreshLoadingMoreListener onRefreshLoadingMoreListener;
    /**
     * Only one listener is kept, and a later call replaces it. With none set, a tap does nothing.
     */
    public void setOnRefreshListener(OnRefreshLoadingMoreListener onRefreshLoadingMoreListener) {
        this.onRefreshLoadingMoreListener=onRefreshLoadingMoreListener;
    }
    public interface  OnRefreshLoadingMoreListener{
        void onLoadMore();
    }

    private View mFootView;
}
