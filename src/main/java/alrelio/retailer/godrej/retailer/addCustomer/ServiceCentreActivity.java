/*
 * Shows service centres near a carry-in address for one product and brand, in a list that loads
 * page by page from the web service. onCreate reads the product, brand, subcategory and address
 * from the intent. It then builds the shared serviceLocationRequest, connects the list to
 * serviceCentres through ServiceCentreAdapter, and fetches page 1. fetchServiceCentres makes every
 * server call in this class: it writes the page and partnered flag onto the shared request, and
 * its callback fills serviceCentres, which the adapter holds by reference. Scrolling near the end,
 * dragging the radius bar and tapping the try view all go through it, and applyFilters rebuilds
 * the request first.
 */
package alrelio.retailer.godrej.retailer.addCustomer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.EndlessScroller;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.ConsumerAddress;
import alrelio.retailer.godrej.model.ServiceCentre;
import alrelio.retailer.godrej.model.ServiceLocationForCarryIn;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.ApiService;
import alrelio.retailer.godrej.webservice.RestClient;

public class ServiceCentreActivity extends BaseActivity {

    @BindView(R.id.tvNoCenters)
    TextView tvNoCenters;
    @BindView(R.id.tvToolBar)
    TextView tvToolBar;
    @BindView(R.id.lvServiceCentreList)
    ListView lvServiceCenterList;
    @BindView(R.id.sbDistanceRadius)
    SeekBar sbDistanceRadius;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    /**
     * Taken from RestClient in onCreate and used for every service-centre request.
     */
    protected ApiService apiService;
    private ArrayList<ServiceCentre> serviceCentres;
    /**
     * Request shared by every fetch: fetchServiceCentres changes its page and partnered values in
     * place, and applyFilters replaces it with a new one.
     */
    private ServiceLocationForCarryIn serviceLocationRequest;
    private ConsumerAddress carryInAddress;
    private int productSubCategoryId;
    private int productId;
    private int brandId;
    private Dialog loadingDialog;
    /**
     * Radius in km sent with each request. It starts at 80; after a drag it is the bar's progress,
     * with 0 raised to 1.
     */
    int distanceRadius = 80;
    /**
     * filterPartnered and filterAuthorized are read only in applyFilters, where they go out as 1
     * or 0.
     */
    boolean filterPartnered = false;
    boolean filterAuthorized = false;
    /**
     * Written to the request before setPage(1), so the page number is 1 by the time the first
     * fetch runs.
     */
    private int currentPage = 0;
    /**
     * Sent as the partnered value by every fetch. It is true at start and after each filter
     * change, and false once the try view is tapped, which then also covers the pages loaded after
     * it.
     */
    private boolean partneredOnly = true;
    /**
     * Comes from the intent's "isExclusive" extra and defaults to false when the extra is missing.
     */
    private boolean exclusiveOnly = false;


    /**
     * Installs a new scroll listener on every call, replacing the earlier one, because a ListView
     * keeps only one scroll listener.
     */
    public void setupEndlessScroll() {
        lvServiceCenterList.setOnScrollListener(new EndlessScroller() {
            @Override
            public void onLoadMore(int page, EndlessScroller currentScroller) {
                int count = lvServiceCenterList.getCount();

                // Loads the next page only when the last visible row is among the final three. For
                // example, with 20 rows, positions 17 and up trigger loadPage(page + 1).
                if (lvServiceCenterList.getLastVisiblePosition() >= (count - 3)) {
                    loadPage(page + 1);
                }

            }
        });
    }


    /**
     * Uses the layout's toolbar as the action bar with an empty title, because setTitleText writes
     * the title into tvToolBar.
     */
    public void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.tbToolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setTitleText() {
        tvToolBar.setText("Service Centers");
    }

    /**
     * The adapter keeps this list itself, so later clear and addAll calls on serviceCentres show
     * up after notifyDataSetChanged without a new adapter being set.
     */
    public void showServiceCentres(ArrayList<ServiceCentre> serviceCentres) {

        ServiceCentreAdapter serviceCentreAdapter = new ServiceCentreAdapter(serviceCentres);

        lvServiceCenterList.setAdapter(serviceCentreAdapter);

    }


    /**
     * Each call dismisses the dialog before it and builds a new one in loadingDialog, so
     * dismissLoadingDialog acts on the one showing.
     */
    public void showLoadingDialog(Context context, String loadingText, boolean isCancellable) {
        dismissLoadingDialog();

        loadingDialog = new Dialog(context, R.style.TransparentDialog);
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(isCancellable);

        TextView tvLoadingText = loadingDialog.findViewById(R.id.tvLoadingText);

        if (loadingText != null && !loadingText.isEmpty()){
            tvLoadingText.setVisibility(View.VISIBLE);
            tvLoadingText.setText(loadingText);
        } else {
            tvLoadingText.setVisibility(View.GONE);
        }

        if (!isFinishing()) loadingDialog.show();

    }

    /**
     * Restarts the search at the current radius: it empties the list, sets partneredOnly back to
     * true, builds a new request and fetches page 1.
     */
    void applyFilters() {

        serviceCentres.clear();
        showLoadingDialog(this, "Applying Filters", false);

        partneredOnly = true;
        currentPage = 0;

        //Set up service location request
        serviceLocationRequest = new ServiceLocationForCarryIn();
        // If the address is null or its coordinates are not numbers, the exception is printed and
        // the request goes out without lat and lng set.
        try {
            serviceLocationRequest.setLat(Double.parseDouble(carryInAddress.getLat()));
            serviceLocationRequest.setLng(Double.parseDouble(carryInAddress.getLng()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.d("radius: " + distanceRadius);

        serviceLocationRequest.setProductID(productId);
        serviceLocationRequest.setBrandID(brandId);
        // fetchServiceCentres overwrites this partnered value with partneredOnly, which was just
        // set to true, so the server receives 1.
        serviceLocationRequest.setPartnered(filterPartnered ? 1 : 0);
        serviceLocationRequest.setAuthorised(filterAuthorized ? 1 : 0);
        serviceLocationRequest.setIsExclusive(exclusiveOnly ? 1 : 0);
        serviceLocationRequest.setPage(currentPage);
        serviceLocationRequest.setRadius(distanceRadius);
        serviceLocationRequest.setPage(1);
        serviceLocationRequest.setProductSubCategoryID(productSubCategoryId);

        fetchServiceCentres(1);
        // Sets a new scroll listener for the new result set.
        setupEndlessScroll();

        dismissLoadingDialog();
    }

    @OnClick(R.id.btnCallServiceCenter)
    public void callServiceCenter() {
        // Reports a "Call Service Center" analytics event tagged with the brand ID.
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("BrandID", brandId);
        AnalyticsManager.getInstance(this).trackEvent("Call Service Center", extras);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_centre);

        // Hides any action bar the theme supplies; setupToolbar later makes the layout's toolbar
        // the action bar.
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        apiService = RestClient.instance.getApiService();
        // This dialog can be cancelled, and the first fetch's callback dismisses it.
        showLoadingDialog(activityContext, "Loading service centers", true);

        if (getIntent() != null) {
            Bundle extras = this.getIntent().getExtras();

            // For a missing key, Bundle.getInt returns 0 and getBoolean returns false, so absent
            // IDs are sent as 0.
            carryInAddress = getIntent().getParcelableExtra("CarryInAddress");
            productId = extras.getInt("ProductId");
            brandId = extras.getInt("BrandID");
            productSubCategoryId = extras.getInt("ProductSubCategoryID");
            exclusiveOnly = extras.getBoolean("isExclusive", false);
        }

        // Created before the first fetch, so the fetch callback and the adapter share this one
        // list.
        serviceCentres = new ArrayList<>();

        //Set up service location request
        serviceLocationRequest = new ServiceLocationForCarryIn();
        try {
            serviceLocationRequest.setLat(Double.parseDouble(carryInAddress.getLat()));
            serviceLocationRequest.setLng(Double.parseDouble(carryInAddress.getLng()));
        } catch (Exception e) {
            e.printStackTrace();

        }

        serviceLocationRequest.setProductID(productId);
        serviceLocationRequest.setBrandID(brandId);
        serviceLocationRequest.setPage(currentPage);
        serviceLocationRequest.setIsExclusive(exclusiveOnly ? 1 : 0);
        serviceLocationRequest.setRadius(distanceRadius);
        serviceLocationRequest.setPage(1);
        serviceLocationRequest.setProductSubCategoryID(productSubCategoryId);

        setupToolbar();
        setTitleText();
        fetchServiceCentres(1);

        // Wraps serviceCentres, the same list the fetch callback fills, and sets it as the list's
        // adapter, which that callback then notifies.
        showServiceCentres(serviceCentres);
        setupEndlessScroll();

        sbDistanceRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Filters run once when the drag ends, not on every progress step.
                distanceRadius = seekBar.getProgress();
                // Progress 0 is raised to 1 so the radius sent is never 0. For example, dragging
                // to 0 shows "1 KM" and searches 1 km.
                distanceRadius = (distanceRadius == 0 ? 1 : distanceRadius);
                String distance = distanceRadius + " KM";
                tvDistance.setText(distance);
                applyFilters();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });

    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsManager.getInstance(this).trackScreenView("Service Center List", "");

    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // The loading dialog goes with the screen, whether or not its fetch came back.
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }

    @OnClick(R.id.tvTry)
    void showNonPatneredLocations() {

        // Widens the search by sending partnered as 0 and reloading page 1. The flag stays false
        // for later pages until applyFilters sets it back to true.
        partneredOnly = false;
        fetchServiceCentres(1);
        setupEndlessScroll();

    }

    /**
     * Records the page number on the shared request and fetches that page.
     */
    public void loadPage(int pageNumber) {
        fetchServiceCentres(pageNumber);
    }

    public void dismissLoadingDialog() {
        // Skips a dialog that is absent, already hidden, or on a finishing activity; onDestroy
        // dismisses the last one directly.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Every load goes through here. Page numbers start at 1, and page 1 also replaces the rows
     * already shown.
     */
    public void fetchServiceCentres(int pageNumber) {

        serviceLocationRequest.setPage(pageNumber);
        serviceLocationRequest.setPartnered(partneredOnly ? 1 : 0);

        // The empty-state view shows a fetching message until the reply decides whether it stays
        // visible.
        tvNoCenters.setText("Fetching service centers..");
        tvNoCenters.setVisibility(View.VISIBLE);
        apiService.getServiceCentres(Utility.getInstance().getAccessToken(), serviceLocationRequest)
                .enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<ServiceCentre>>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<ArrayList<ServiceCentre>> response) {
                        dismissLoadingDialog();
                        // The first page replaces the rows; later pages are added below them.
                        if (pageNumber == 1) serviceCentres.clear();
                        // A failed response or null data adds nothing, so after such a reply for
                        // page 1 the list is empty.
                        if (response.isSuccess() && response.getData() != null) serviceCentres.addAll(response.getData());
                        ((BaseAdapter) lvServiceCenterList.getAdapter()).notifyDataSetChanged();
                        // The text is set either way but is seen only when the list is empty: "No
                        // service centers found" on success, otherwise the server's message.
                        tvNoCenters.setText(response.isSuccess() ? "No service centers found" : response.getMsg());
                        tvNoCenters.setVisibility(serviceCentres.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
