package alrelio.retailer.godrej.base;

import android.widget.AbsListView;

public abstract class EndlessScroller implements AbsListView.OnScrollListener {
    private int currentPage = 0;
    private boolean loading = false;
    private int firstVisibleItem;

    public abstract void onLoadMore(int page, EndlessScroller endlessScroller);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * Fires when scrolling comes to rest (state 0) with the last row visible. Pages start at 1.
     * While loading is true, no further page is requested.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 0 && view.getLastVisiblePosition() >= view.getCount() - 1 && !this.loading) {
            this.loading = true;
            int i = this.currentPage + 1;
            this.currentPage = i;
            onLoadMore(i, this);
        }
    }
}
