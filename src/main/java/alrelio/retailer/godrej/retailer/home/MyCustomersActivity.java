/*
 * Shows a retailer's verified customers in a paged list that can be filtered by month and searched
 * from the toolbar. Choosing a spinner entry resets paging to page 0 and calls loadCustomers,
 * which posts the page, month and year to the web service; a non-empty reply goes to
 * showCustomers, which appends to the shared customers list. Scrolling asks for further pages
 * through the same loadCustomers path, using the page number held in searchRequestParam and the
 * last spinner position. Tapping a row opens a follow-up screen chosen by the "From" extra the
 * activity was started with.
 */
package alrelio.retailer.godrej.retailer.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.model.SearchRequestParam;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.retailer.addCustomer.CustomerActivity;
import alrelio.retailer.godrej.retailer.addDevice.ProductSubCategoryActivity;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class MyCustomersActivity  extends BaseActivity implements SearchView.OnQueryTextListener,
        MenuItemCompat.OnActionExpandListener {

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;

    @BindView(R.id.tvEmptyState)
    TextView tvEmptyState;

    @BindView(R.id.rvCustomers)
    RecyclerView rvCustomers;

    @BindView(R.id.spStatus)
    Spinner spStatus;

    @BindView(R.id.llProgressBar)
    LinearLayout llProgressBar;

    /**
     * The list the adapter shows; replacing this reference leaves the adapter on the old list
     * until setupAdapter runs again.
     */
    private List<Customer> customers;
    private SearchView searchView;
    private LinearLayout searchBar;
    private boolean fromSearch;
    private String fromSource = "";
    private CustomerAdapter customerAdapter;
    private String selectedMonth;
    private EndlessRecyclerViewScrollListener scrollListener;
    ArrayList<String> monthNames;


    private ArrayList<Customer> pageCustomers;
    SearchRequestParam searchRequestParam;
    /**
     * Last spinner position, reused by paging so later pages keep the same month filter.
     */
    private int selectedPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customers);

        showShortSnackbar("Only verified customers are shown here");

        customers = new ArrayList<>();
        searchRequestParam = new SearchRequestParam();
        // The adapter is built here around the empty list; no call in onCreate loads data, so the
        // first request comes from the spinner listener below.
        setupAdapter();

        if (getIntent() != null) {
            if (getIntent().hasExtra("From")) {
                fromSource = getIntent().getStringExtra("From");
            }
            fromSearch = getIntent().getBooleanExtra("FromSearch", false);
            tvToolBarTitle.setText(R.string.my_customers);

        }
        setupMonthSpinner();
        setupScrollListener();
        // Each selection, including the spinner's initial one, restarts from page 0 with the
        // chosen month filter.
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Utility.getInstance().showDefaultProgress(activityContext);
                // Recolours the text the closed spinner shows for the chosen entry.
                if(parent.getChildAt(0)!=null){
                    ((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.alrelioClickableText));
                }
                // The label text is kept because loadCustomers parses the month and year back out
                // of it.
                selectedMonth = parent.getSelectedItem().toString();
                selectedPosition = position;
                searchRequestParam.setPageNo(0);
                customers = new ArrayList<>();
                loadCustomers(selectedPosition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_search_purple, menu);
        final MenuItem item = menu.findItem(R.id.svToolbarSearch);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setQueryHint(getResources().getString(R.string.search_customer));
        searchView.setOnQueryTextListener(this);

        // When started with FromSearch true, the search field opens at once.
        if (fromSearch) {

            item.expandActionView();
        }
        // Registered after expanding, so the expand callback, which animates searchBar, does not
        // run before searchBar is assigned on the next line.
        MenuItemCompat.setOnActionExpandListener(item, this);
        searchBar = searchView.findViewById(R.id.search_bar);
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // makeInAnimation slides from the left when its flag is true: collapsing enters from the
        // left, expanding from the right.
        searchBar.startAnimation(AnimationUtils.makeInAnimation(activityContext, true));
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        searchBar.startAnimation(AnimationUtils.makeInAnimation(activityContext, false));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.svToolbarSearch) {
            searchView.setIconified(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (customerAdapter != null) {
            // Only rows already loaded are filtered; the query is lowercased before it reaches the
            // adapter's filter.
            customerAdapter.getFilter().filter(query.toLowerCase());
            customerAdapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance(this).trackScreenView("My Customer", "");

    }

    /**
     * The destination depends on fromSource, compared ignoring case; a source matching none of the
     * four values makes a tap do nothing.
     */
    private void openCustomer(View view, int pos) {
        Customer customer = customerAdapter.getCustomer(pos);
        if (fromSource.equalsIgnoreCase("Retailer")) {
            Intent intent = new Intent(activityContext, CustomerActivity.class);
            intent.putExtra("Customer", customerAdapter.getCustomer(pos));
            intent.putExtra("fromMyCustomer", true);
            startActivity(intent);
        } else if (fromSource.equalsIgnoreCase("AddDevice")) {
            startActivity(ProductSubCategoryActivity.createIntent(activityContext, "AddDevice", 400, customer));
        } else if (fromSource.equalsIgnoreCase("AddSale")) {
            startActivity(ProductSubCategoryActivity.createIntent(activityContext, "AddSale", 400, customer));
        }else if (fromSource.equalsIgnoreCase("AddPreviousSale")) {
            startActivity(ProductSubCategoryActivity.createIntent(activityContext, "AddPreviousSale", 400, customer));
        }
    }

    /**
     * Builds the Intent with the two extras onCreate reads back: FromSearch and From.
     */
    public static Intent createIntent(Context context, Boolean fromSearch, String from) {
        Intent intent = new Intent(context, MyCustomersActivity.class);
        intent.putExtra("FromSearch", fromSearch);
        intent.putExtra("From", from);
        return intent;
    }

    /**
     * Sends one page request; with spinnerItem 0 ("Latest") the body has only user, page and
     * limit, otherwise Month and Year are added.
     */
    public void loadCustomers(int spinnerItem) {
        HashMap<String, Object> body = new HashMap<>();
        pageCustomers = new ArrayList<>();
        body.put("RetailUserID", getRetailUserId());
        body.put("PageNo", searchRequestParam.getPageNo());
        body.put("Limit", searchRequestParam.getLimit());
        int month,year;
        // Position 0 is "Latest"; any other position filters by the selected month
        if (spinnerItem != 0) {

            // Must use the same pattern and locale as setupMonthSpinner, or the label will not
            // parse.
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.US);

            Date selectedDate = null;
            try {
                selectedDate = sdf.parse(selectedMonth);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            Calendar cal = Calendar.getInstance();
            cal.setTime(selectedDate);

            // Calendar.MONTH counts from 0, so the fourth month of the year gives 3 and is sent as
            // 4.
            month = (cal.get(Calendar.MONTH)+1);

            year = cal.get(Calendar.YEAR);
            body.put("Month", month);
            body.put("Year", year);

        }
                RestClient.instance.getApiService().getCustomers(Utility.getInstance().getAccessToken(), body)
                        .enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<Customer>>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<ArrayList<Customer>> response) {
                        // Clears both loaders: the full-screen progress started by the spinner and
                        // the bottom bar started by paging.
                        Utility.getInstance().dismissProgress();
                        llProgressBar.setVisibility(View.GONE);
                        // On a failed reply the message is shown and the list is left as it was.
                        if (!response.isSuccess()) {
                            showIndefiniteSnackbar(response.getMsg());
                            return;
                        }
                        pageCustomers = response.getData();
                        if (ObjectUtil.isEmptyArrayList(pageCustomers)) {
                            // An empty later page just ends the paging and keeps the existing
                            // rows. The empty state shows, in place of the list, only when nothing
                            // has loaded at all.
                            if (customers.size() == 0) {
                                rvCustomers.setVisibility(View.GONE);
                                tvEmptyState.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rvCustomers.setVisibility(View.VISIBLE);
                            tvEmptyState.setVisibility(View.GONE);
                            showCustomers(pageCustomers);
                        }
                    }
                });
    }

    /**
     * Binds a new adapter to the current customers list; it must run again whenever that field is
     * given a new list.
     */
    public void setupAdapter() {
        customerAdapter = new CustomerAdapter(customers);
        rvCustomers.setAdapter(customerAdapter);
        customerAdapter.setOnItemClickListener((view, position) -> {
            openCustomer(view, position);
        });
    }

    public void setupScrollListener() {
        // The layout manager is set here and shared with the scroll listener, which uses it to
        // track position.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvCustomers.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A search shows fewer rows than are loaded, which is no new data: paging waits
                // until it is cleared and every loaded row shows again.
                boolean searching = searchView != null && searchView.getQuery().length() > 0;
                if (!searching && customerAdapter.getItemCount() == customers.size()) {
                    super.onScrolled(view, dx, dy);
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page number is stored before the check, so the next request and
                // showCustomers see it.
                searchRequestParam.setPageNo(page);
                // Page 0 is always loaded by the spinner listener, so only later pages are
                // requested here, with the bottom progress bar shown.
                if(page>0) {
                    llProgressBar.setVisibility(View.VISIBLE);
                    loadCustomers(selectedPosition);
                }

            }
        };
        rvCustomers.addOnScrollListener(scrollListener);
    }

    /**
     * Fills the spinner with 13 entries: "Latest" at position 0, then the current month at
     * position 1 back to eleven months earlier at position 12.
     */
    public void setupMonthSpinner(){
        monthNames = new ArrayList<String>();
        monthNames.add(0,"Latest");
        for (int i = 0; i < 12; i++) {
            // A fresh Calendar each pass keeps offsets from adding up; subtracting past January
            // moves the year back as well.
            Calendar monthCalendar = Calendar.getInstance();
            monthCalendar.add(Calendar.MONTH, 0 - i);
            // The same pattern and locale as the parse in loadCustomers, which depends on it.
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
            monthNames.add(monthFormat.format(monthCalendar.getTime()));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, monthNames);
        spStatus.setAdapter(adapter);
    }


    /**
     * Page 0 starts a new list and resets the scroll listener's paging state; any later page is
     * appended to what is shown.
     */
    public void showCustomers(ArrayList<Customer> result) {
        if(searchRequestParam.getPageNo() == 0){
            customers = new ArrayList<>();
            scrollListener.resetState();
        }
        customers.addAll(result);
        // Notifies the adapter, which still holds the list it was built with.
        customerAdapter.notifyDataSetChanged();
        // The adapter is rebuilt only when it holds the list that was replaced above; a later page
        // is added to the list it shows, so the rows keep their scroll position.
        if (searchRequestParam.getPageNo() == 0) {
            setupAdapter();
        }

    }
}
