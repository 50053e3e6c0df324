package alrelio.retailer.godrej.base;

import android.widget.AbsListView;

public abstract class EndlessScroller implements AbsListView.OnScrollListener {
    private int currentPage = 0;
    private boolean loading = false;
    private int firstVisibleItem;
    private int requestedAtCount;

    public abstract void onLoadMore(int page, EndlessScroller endlessScroller);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // The list has grown since the last request: that page has come in.
        if (this.loading && totalItemCount > this.requestedAtCount) {
            this.loading = false;
        }
    }

    /**
     * Fires when scrolling comes to rest (SCROLL_STATE_IDLE) with the last row visible. Pages start at 1.
     * While loading is true, no further page is requested; it ends when the list grows.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1 && !this.loading) {
            this.loading = true;
            this.requestedAtCount = view.getCount();
            this.currentPage = this.currentPage + 1;
            onLoadMore(this.currentPage, this);
        }
    }
}
