/*
 * Shows and edits per-product counts for one brand within one product subcategory at a shop, in
 * one of two modes chosen by the "sCompetition" intent extra: competition sales or display counts.
 * onCreate reads the shop, subcategory and brand from the intent and the Config from Hawk, builds
 * the toolbar, then loadData fetches the list from the matching endpoint into subSetCategories.
 * refreshList binds that list to a SubSetCategoryAdapter, whose row listeners feed edits back into
 * updateCount, which writes into the same list objects and sets hasChanges. Pressing back either
 * just finishes or, through a location permission request, posts the whole list with the latest
 * known location and finishes when the server answers.
 */
package alrelio.retailer.godrej.retailerGodrej.competition;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.Brand;
import alrelio.retailer.godrej.model.Config;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.SubCategory;
import alrelio.retailer.godrej.model.godrej.Shop;
import alrelio.retailer.godrej.model.godrej.SubSetCategory;
import alrelio.retailer.godrej.retailer.home.RetailerHomeActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.MarkAttendanceActivity;
import alrelio.retailer.godrej.utils.LocationProvider;
import alrelio.retailer.godrej.utils.PermissionUtilsKt;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

/**
 * Implements LocationProvider.LocationCallback so the provider created in onCreate can hand fixes
 * to onLocationReceived.
 */
public class SubSetCategoryActivity extends BaseActivity implements LocationProvider.LocationCallback {

    /**
     * Connected in onCreate and stopped in onDestroy.
     */
    private LocationProvider locationProvider;
    /**
     * Latest fix from the provider, null until the first callback; the submit methods then fall
     * back to Utility's best location, and send no Lat or Lng when that is null too.
     */
    private Location currentLocation;

    /**
     * These three are read from intent extras in onCreate and are dereferenced directly by the
     * toolbar, load and submit code, so the extras must be present.
     */
    private SubCategory subCategory = null;
    private Shop shop = null;
    /**
     * Read from Hawk in onCreate; supplies the pieces of the brand logo URL.
     */
    private Config config;
    private Brand brand = null;
    /**
     * Selects between the two flows everywhere: endpoints, the Type and EntryType values, titles
     * and analytics names.
     */
    private boolean isCompetition;

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.tbSubSetToolbar)
    Toolbar tbSubSetToolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivBrandLogo)
    ImageView ivBrandLogo;
    @BindView(R.id.rvDisplayBrand)
    RecyclerView rvDisplayBrand;

    /**
     * True when the shop carries no sale date; sent as IsGeoTagged with each update.
     */
    private boolean isGeoTagged = false;
    /**
     * Set in onCreate from the stored AttendanceStatus; after a display update opened from
     * "showDisplay" it decides whether the attendance screen comes next.
     */
    private boolean isAttendanceRequired;
    /**
     * Re-read from Hawk "isPresent" in the display success path, where true sends the user
     * straight home.
     */
    private boolean isPresent;

    /**
     * Backing list of the adapter; replaced on each load and changed in place by updateCount, so
     * the rows and the submit request share the same objects.
     */
    private ArrayList<SubSetCategory> subSetCategories = new ArrayList<>();
    //save copy to revert in case of api call failure
    private ArrayList<SubSetCategory> originalSubSetCategories = new ArrayList<>();
    /**
     * Value of the "From" extra; only "showDisplay", in any letter case, changes where a display
     * update leads.
     */
    private String fromSource = "";
    /**
     * Set by the first edit; while it stays false onBackPressed finishes without sending anything.
     */
    private boolean hasChanges = false;

    /**
     * Fetches competition counts with Type 1 and CategoryType 3; unlike the display load it sends
     * no PartnerRetailLocationID. Without network only a toast appears and the list stays empty.
     */
    private void loadCompetitionSales() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        // This method dismisses the progress only inside onSuccess.
        Utility.getInstance().showDefaultProgress(activityContext);

        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("RetailUserID", getRetailUserId());
        requestMap.put("ProductSubCategoryID", subCategory.getProductSubCategoryID());
        requestMap.put("BrandID", brand.getBrandID());
        requestMap.put("SaleDate", shop.getSaleDate());
        requestMap.put("CategoryType", 3);
        requestMap.put("Type", 1);
        RestClient.instance.getApiService().getProductCompetitionSaleCount(Utility.getInstance().getAccessToken(), requestMap).enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<SubSetCategory>>>() {
            @Override
            protected void onSuccess(AlrelioResponse<ArrayList<SubSetCategory>> response) {
                Utility.getInstance().dismissProgress();
                if (response.isSuccess()) {
                    subSetCategories = response.getData();
                    // The entries are copied into the separate backup list, so clearing
                    // subSetCategories after a rejected submit does not also empty the backup.
                    originalSubSetCategories.clear();
                    originalSubSetCategories.addAll(subSetCategories);
                    // Each load builds a new adapter over the newly received list.
                    refreshList();
                } else {
                    Toast.makeText(activityContext, R.string.display_data_not_updated_successfully, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches display counts with Type 2 and CategoryType 3, scoped as well by the shop's
     * PartnerRetailLocationID.
     */
    private void loadDisplaySales() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.getInstance().showDefaultProgress(activityContext);

        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("ProductSubCategoryID", subCategory.getProductSubCategoryID());
        requestMap.put("PartnerRetailLocationID", shop.getPartnerRetailLocationId());
        requestMap.put("RetailUserID", getRetailUserId());
        requestMap.put("BrandID", brand.getBrandID());
        requestMap.put("SaleDate", shop.getSaleDate());
        requestMap.put("CategoryType", 3);
        requestMap.put("Type", 2);
        RestClient.instance.getApiService().getProductDisplaySaleCount(Utility.getInstance().getAccessToken(), requestMap).enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<SubSetCategory>>>() {
            @Override
            protected void onSuccess(AlrelioResponse<ArrayList<SubSetCategory>> response) {
                Utility.getInstance().dismissProgress();
                if (response.isSuccess()) {
                    subSetCategories = response.getData();
                    originalSubSetCategories = response.getData();
                    refreshList();
                } else {
                    Toast.makeText(activityContext, R.string.display_data_not_updated_successfully, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs from the row's text watcher on every text change, including those made by the plus and
     * minus buttons. Empty text stores 0: deleting "12" back to "" records 1 and then 0, and
     * typing "5" after that records 5. Every call sets hasChanges, even one that writes the same
     * value again.
     */
    private void updateCount(EditText etCount, int position) {
        String count = getTrimmedText(etCount);
        hasChanges = true;
        subSetCategories.get(position).setCount(TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count));
    }

    /**
     * Makes the layout's own toolbar the action bar with a back arrow, hides the inherited toolbar
     * field and blanks its title, then loads the brand logo and sets the mode heading.
     */
    private void setupToolbar() {
        setSupportActionBar(tbSubSetToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);   // back button
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);   // back button icon
        }

        toolbar.setVisibility(View.GONE);
        tvToolBarTitle.setText("");

        // The URL is the S3 base, the brand bucket, then "<BrandID>-<lower-case brand
        // name>.<ext>"; e.g. BrandID 7, name "Acme" and ext "png" end in "/7-acme.png".
        String url = config.getS3baseUrl() + config.getBrandBucket() + "/" + brand.getBrandID() + "-" + brand.getBrandName().toLowerCase() + "." + config.getBrandIconExt();
        Picasso.get().load(url)
                .placeholder(R.drawable.place_holder_device)
                .fit()
                .centerInside()
                .into(ivBrandLogo);

        tvTitle.setText(isCompetition ? "Product Sales" : "Display Count");
    }

    /**
     * The mode chosen in onCreate picks the endpoint.
     */
    private void loadData() {
        if (isCompetition) {
            loadCompetitionSales();
        } else {
            loadDisplaySales();
        }
    }

    /**
     * Posts the whole list as "product" with EntryType 1 to the endpoint shared with display
     * updates; before that every item is stamped Type 1 and the base user id as RetailType.
     * Location comes from the live fix, else Utility's best location, and the same coordinates go
     * into the analytics params.
     */
    private void submitCompetitionUpdate() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> requestMap = new HashMap<>();
        Location bestLocation = Utility.getInstance().getBestLocation(activityContext);
        HashMap<String, Object> analyticsParams = new HashMap<>();
        if (currentLocation != null) {
            requestMap.put("Lat", currentLocation.getLatitude());
            requestMap.put("Lng", currentLocation.getLongitude());
            analyticsParams.put("Lat", currentLocation.getLatitude());
            analyticsParams.put("Lng", currentLocation.getLongitude());
        } else if (bestLocation != null) {
            requestMap.put("Lat", bestLocation.getLatitude());
            requestMap.put("Lng", bestLocation.getLongitude());
            analyticsParams.put("Lat", bestLocation.getLatitude());
            analyticsParams.put("Lng", bestLocation.getLongitude());
        }
        requestMap.put("RetailUserID", getRetailUserId());
        requestMap.put("PartnerRetailLocationID", getPartnerRetailLocationId());
        requestMap.put("ProductSubCategoryID", subCategory.getProductSubCategoryID());
        requestMap.put("BrandID", brand.getBrandID());
        requestMap.put("SaleDate", shop.getSaleDate());
        requestMap.put("EntryType", 1);
        requestMap.put("IsGeoTagged", isGeoTagged);
        // The progress opens only after the network check has passed, so the offline return leaves
        // no spinner showing.
        Utility.getInstance().showDefaultProgress(activityContext);
        for (SubSetCategory subSetCategory : subSetCategories) {
            subSetCategory.setType(1);
            subSetCategory.setRetailType(getBaseUserId());
        }
        requestMap.put("product", subSetCategories);
        analyticsParams.put("Competition Update", true);
        analyticsParams.put("Brand", brand.getBrandName());
        analyticsParams.put("Category", subCategory.getProductSubCategory());
        RestClient.instance.getApiService().updateDisplayCompetitionSale(Utility.getInstance().getAccessToken(), requestMap).enqueue(new RetrofitCallback<AlrelioResponse>() {
            @Override
            protected void onSuccess(AlrelioResponse response) {
                Utility.getInstance().dismissProgress();
                // Any server answer is tracked with its Success flag, and the screen finishes
                // either way.
                analyticsParams.put("Success", response.isSuccess());
                AnalyticsManager.getInstance(SubSetCategoryActivity.this).trackEvent("Competition Update", analyticsParams);
                if (response.isSuccess()) {
                    Toast.makeText(activityContext, "Competition data updated successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // On rejection the list is reset from the backup and the server message is
                    // shown before finishing.
                    subSetCategories.clear();
                    subSetCategories.addAll(originalSubSetCategories);
                    refreshList();
                    Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<AlrelioResponse> call, Throwable t) {
                // This override calls no finish; after the base handling it records the event as
                // unsuccessful.
                super.onFailure(call, t);
                analyticsParams.put("Success", false);
                AnalyticsManager.getInstance(SubSetCategoryActivity.this).trackEvent("Competition Update", analyticsParams);
            }
        });
    }

    /**
     * Display counterpart of submitCompetitionUpdate: EntryType 2, the shop's own
     * PartnerRetailLocationID instead of getPartnerRetailLocationId(), and items get only
     * RetailType, with no Type set.
     */
    private void submitDisplayUpdate() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.getInstance().showDefaultProgress(activityContext);

        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("RetailUserID", getRetailUserId());
        requestMap.put("PartnerRetailLocationID", shop.getPartnerRetailLocationId());
        requestMap.put("ProductSubCategoryID", subCategory.getProductSubCategoryID());
        requestMap.put("BrandID", brand.getBrandID());
        requestMap.put("SaleDate", shop.getSaleDate());
        requestMap.put("EntryType", 2);
        requestMap.put("IsGeoTagged", isGeoTagged);

        HashMap<String, Object> analyticsParams = new HashMap<>();
        Location bestLocation = Utility.getInstance().getBestLocation(activityContext);
        if (currentLocation != null) {
            requestMap.put("Lat", currentLocation.getLatitude());
            requestMap.put("Lng", currentLocation.getLongitude());
            analyticsParams.put("Lat", currentLocation.getLatitude());
            analyticsParams.put("Lng", currentLocation.getLongitude());
        } else if (bestLocation != null) {
            requestMap.put("Lat", bestLocation.getLatitude());
            requestMap.put("Lng", bestLocation.getLongitude());
            analyticsParams.put("Lat", bestLocation.getLatitude());
            analyticsParams.put("Lng", bestLocation.getLongitude());
        }
        for (SubSetCategory subSetCategory : subSetCategories) {
            subSetCategory.setRetailType(getBaseUserId());
        }

        requestMap.put("product", subSetCategories);
        analyticsParams.put("Brand", brand.getBrandName());
        analyticsParams.put("Display Update", true);
        analyticsParams.put("Category", subCategory.getProductSubCategory());
        RestClient.instance.getApiService().updateDisplayCompetitionSale(Utility.getInstance().getAccessToken(), requestMap).enqueue(new RetrofitCallback<AlrelioResponse>() {
            @Override
            protected void onSuccess(AlrelioResponse response) {
                Utility.getInstance().dismissProgress();
                analyticsParams.put("Success", response.isSuccess());
                AnalyticsManager.getInstance(SubSetCategoryActivity.this).trackEvent("Display Update", analyticsParams);
                if (response.isSuccess()) {
                    Toast.makeText(activityContext, "Display data updated successfully", Toast.LENGTH_SHORT).show();
                    // Only a display update opened with From "showDisplay" marks isDisplayUpdated
                    // in Hawk and routes on: home when isPresent, else the attendance screen when
                    // attendance is required, else home. Any other source just finishes.
                    if (fromSource.equalsIgnoreCase("showDisplay")) {
                        Hawk.put("isDisplayUpdated", true);
                        isPresent = Hawk.get("isPresent", false);
                        if (isPresent) {
                            Intent i = new Intent(activityContext, RetailerHomeActivity.class);
                            // NEW_TASK with CLEAR_TASK leaves home as the only activity in the
                            // task, so back cannot return to this screen.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        } else {
                            if (isAttendanceRequired) {
                                Intent intent = new Intent(activityContext, MarkAttendanceActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Tells the attendance screen which flow opened it.
                                intent.putExtra("From", "Salesman");
                                startActivity(intent);
                                finish();
                            } else {
                                Intent i = new Intent(activityContext, RetailerHomeActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                            }
                        }
                    } else {
                        finish();
                    }
                } else {
                    subSetCategories.clear();
                    subSetCategories.addAll(originalSubSetCategories);
                    refreshList();
                    Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<AlrelioResponse> call, Throwable t) {
                super.onFailure(call, t);
                analyticsParams.put("Success", false);
                AnalyticsManager.getInstance(SubSetCategoryActivity.this).trackEvent("Display Update", analyticsParams);
            }
        });
    }

    /**
     * Picks the submit path by mode; in this class it is reached only as the callback of the
     * permission request in onBackPressed.
     */
    private void saveChanges() {
        if (isCompetition) {
            submitCompetitionUpdate();
        } else {
            submitDisplayUpdate();
        }
    }

    /**
     * Only stores the fix for a later submit; nothing is sent from here.
     */
    @Override
    public void onLocationReceived(Location location) {
        currentLocation = location;
    }

    /**
     * Each call makes a fresh adapter and layout manager over the current subSetCategories and
     * wires the edit, plus and minus listeners.
     */
    public void refreshList() {
        SubSetCategoryAdapter subSetCategoryAdapter = new SubSetCategoryAdapter(subSetCategories);
        rvDisplayBrand.setLayoutManager(new LinearLayoutManager(activityContext));
        rvDisplayBrand.setAdapter(subSetCategoryAdapter);
        subSetCategoryAdapter.setOnEditTextChangeListener((editText, position) -> {
            updateCount(editText, position);
        });
        // The new count is put in the row's text, so updateCount stores it as a typed one.
        subSetCategoryAdapter.setOnPlusClickListener((editText, position) -> {
            editText.setText(String.valueOf(subSetCategories.get(position).getCount() + 1));
        });
        // Minus stops at zero with a toast; above zero it writes the count minus one into the
        // text, e.g. 3 becomes "2", which the watcher then stores.
        subSetCategoryAdapter.setOnMinusClickListener((editText, position) -> {
            if (subSetCategories.get(position).getCount() == 0) {
                Toast.makeText(activityContext, "Count can not be negative", Toast.LENGTH_SHORT).show();
            } else {
                editText.setText(String.valueOf(subSetCategories.get(position).getCount() - 1));
            }
        });
    }

    /**
     * Rebinds every row from the stored counts; nothing is sent to the server.
     */
    @OnClick(R.id.btnDone)
    public void editDone() {
        refreshList();
    }

    /**
     * Back acts as the save action: without edits it finishes, otherwise saveChanges is passed as
     * the callback of the location permission request, and the screen finishes in the response
     * handler.
     */
    @Override
    public void onBackPressed() {
        if (!hasChanges) {
            finish();
        } else {
            PermissionUtilsKt.requestPermissions(this, PermissionUtilsKt.getLocationPermissions(), this::saveChanges);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_set_category);

        // Loading does not set this, because row binding detaches the watcher before writing each
        // count.
        hasChanges = false;

        isGpsEnabled();
        // Fixes from this provider arrive in onLocationReceived.
        locationProvider = new LocationProvider(activityContext, this);
        locationProvider.connectClient();

        Logger.v("SubSetCategoryActivity");

        // get some params of intent
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("From")) {
                fromSource = intent.getStringExtra("From");
            }
            // The key is "sCompetition"; a missing extra selects display mode.
            isCompetition = intent.getBooleanExtra("sCompetition", false);
            shop = intent.getParcelableExtra("Shop");
            subCategory = intent.getParcelableExtra("SelectedSubCategory");
            brand = intent.getParcelableExtra("SelectedBrand");
            //Get Config data from Local Storage
            config = Hawk.get("Config");
            // A shop without a sale date is sent as geo-tagged; one with a date sends IsGeoTagged
            // false.
            isGeoTagged = TextUtils.isEmpty(shop.getSaleDate());
        }

        // Must follow the extras, since the logo URL needs config and brand.
        setupToolbar();

        // A stored AttendanceStatus of -1 or -2 requires attendance, any other stored value does
        // not, and no stored value at all requires it.
        if (Hawk.contains("AttendanceStatus")) {
            int attendanceStatus = Hawk.get("AttendanceStatus");
            isAttendanceRequired = attendanceStatus == -1 || attendanceStatus == -2;
        } else {
            isAttendanceRequired = true;
        }
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationProvider.stopLocationUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen and event names follow the mode and are logged on every resume, not only the
        // first.
        String screen = isCompetition ? "Update Competition Product" : "Update Display Product";
        String event = isCompetition ? "Add Competition Sale" : "Add Display Share";
        AnalyticsManager.getInstance(this).trackScreenView(screen, event);
    }
}
