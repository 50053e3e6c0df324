/*
 * Paging values for a search request, starting at page 0 with 20 items per page; only the page
 * number has a setter.
 */
package alrelio.retailer.godrej.model;

public class SearchRequestParam {
    private int PageNo = 0;
    private int Limit = 20;
    private int Month;

    public int getLimit() {
        return Limit;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    private int Year;

}
