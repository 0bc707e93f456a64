/*
 * Swipe-to-refresh container that adds pull-up "load more" to a ListView or RecyclerView held as
 * its child at index 1. The first layout pass with such a child binds it and adds a scroll
 * listener. Touch events record the down and up Y positions. Scroll-state changes and move events
 * ask canLoadMore, which needs an upward swipe of at least the touch slop, the last item visible
 * and no load in progress. loadMore sets the loading state and calls the listener; the caller must
 * later call setLoading(false), which clears the flag and the recorded positions so another load
 * can start.
 */
package com.melvilor.english.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvilor.english.R;

/**
 * 该类的作用: 刷新栏
 */

public class SwipeRefreshView extends SwipeRefreshLayout {

    private ListView listView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Chooses the RecyclerView or ListView branch in canLoadMore, setLoading and loadMore; it is
     * false until a RecyclerView child is bound.
     */
    private boolean usingRecyclerView = false;
    private final View footerView;
    private final View footerNoMoreView;
    /**
     * Minimum upward travel, in pixels, that canLoadMore treats as a pull-up swipe.
     */
    private final int touchSlop;
    private static final String TAG = SwipeRefreshView.class.getSimpleName();
    private float touchDownY, touchUpY;
    private boolean loading;
    /**
     * Total item count given by the caller; zero means unknown, so canLoadMore checks only whether
     * the last item is visible.
     */
    private int itemCount;
    private OnLoadMoreListener loadMoreListener;

    /**
     * The only constructor, so this view must be inflated from XML; both footers are inflated once
     * here and reused.
     */
    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = View.inflate(context, R.layout.view_footer, null);
        footerNoMoreView = View.inflate(context, R.layout.view_footer_nomore, null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 给listView设置滑动监听
     */
    private void setListViewListener() {
        // A load is tried on every scroll-state change of the ListView (start, fling and idle).
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (canLoadMore()) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    /**
     * 给recyclerView设置滑动监听
     */
    private void setRecyclerViewListener() {
        // As with the ListView, a load is tried on each scroll-state change of the RecyclerView.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (canLoadMore()) {
                    loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events always continue to super, so refresh gestures and child scrolling work normally.
        // The MOVE case falls through to default, which only breaks.
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                touchUpY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canLoadMore()) {
                    loadMore();
                }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Binding happens only once, while neither list is set, and only after the child at index
        // 1 exists; later layout passes skip it.
        if ((listView == null && recyclerView == null) && getChildCount() > 1) {
            // 判断子布局是不是ListView
            if (getChildAt(1) instanceof ListView) {
                listView = (ListView) getChildAt(1);
                setListViewListener();
            } else if (getChildAt(1) instanceof RecyclerView) {
                recyclerView = (RecyclerView) getChildAt(1);
                layoutManager = recyclerView.getLayoutManager();
                // Requires the RecyclerView to have a LinearLayoutManager, or a subclass of it, by
                // its first layout. Any other manager throws ClassCastException here.
                linearLayoutManager = (LinearLayoutManager) layoutManager;
                usingRecyclerView = true;
                setRecyclerViewListener();
            }
        }
    }

    /**
     * 传入adapter的总条目数量
     */
    public void setItemCount(int size) {
        // For example, setItemCount(20) lets a load start only once the adapter holds at least 20
        // items.
        itemCount = size;
    }

    /**
     * 设置加载状态，ListView 同时添加或移除尾部
     */
    public void setLoading(boolean isLoading) {
        // For a ListView, the loading footer is added while loading and removed when done;
        // RecyclerView footers are left to the adapter. Ending a load also zeroes both recorded Y
        // positions.
        loading = isLoading;
        if (loading) {
            if (!usingRecyclerView) {
                listView.addFooterView(footerView);
            }
        } else {
            if (!usingRecyclerView) {
                listView.removeFooterView(footerView);
            }
            touchDownY = 0;
            touchUpY = 0;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * 判断条件是当前itemCount大于0，且总条目在总条目范围之内并且在最后一条时
     */
    private boolean canLoadMore() {
        // Worked case: with touch slop 8, down at 900 and up at 600, the difference of 300 counts
        // as a swipe. With count 20, last visible 19 and itemCount 20, 20 >= 20 and 19 == 19 both
        // hold. The result is true unless a load is already running.
        boolean condition1 = (touchDownY - touchUpY) >= touchSlop; // 上滑
        int count, lastVisibleItem; // ListView & RecyclerView 适配不同的canLoadMore()判断
        if (usingRecyclerView) { // 判断当前是ListView or RecyclerView
            count = linearLayoutManager.getItemCount();
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        } else {
            // The ListView branch reads the count from getAdapter(), so a ListView without an
            // adapter fails here.
            count = listView.getAdapter().getCount();
            lastVisibleItem = listView.getLastVisiblePosition();
        }
        boolean condition2 = false;
        if (itemCount > 0) {
            condition2 = count >= itemCount && lastVisibleItem == count - 1; // 总条目在范围内
        } else {
            condition2 = lastVisibleItem == count - 1; // 未传入itemCount，不判断总条目范围
        }
        boolean condition3 = !loading; // 当前处于未加载状态
        return condition1 && condition2 && condition3;
    }

    /**
     * 开始加载更多
     */
    private void loadMore() {
        // Prints to standard output before checking for a listener.
        System.out.println("加载数据...");
        // Without a listener nothing happens, and loading stays false.
        if (loadMoreListener != null) {
            setLoading(true);
            if (!usingRecyclerView) { // ListView需要单独处理尾部
                // removeFooterView leaves the list unchanged when the given view is not one of its
                // footers.
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerNoMoreView);
                }
            }
            // Called on the thread delivering the touch or scroll event; the listener's owner must
            // call setLoading(false) when done, or canLoadMore keeps returning false.
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * 接口 onLoadMore()在外部实现
     */
    public interface OnLoadMoreListener {
        public void onLoadMore();
    }
}
