/*
 * Lists the brands of one sub category with their counts, lets the user change those counts, and
 * sends them back to the server. onCreate reads the sub category, Shop, competition flag and From
 * tag from the intent, and works out needsAttendance from the attendance status stored in Hawk.
 * Each onResume loads the brands for the current mode. showBrandList then reorders them and builds
 * an adapter whose plus, minus and row clicks change counts or open SubSetCategoryActivity.
 * editDone sends the counts through saveBrandCounts; in showDisplay mode a successful save records
 * the update in Hawk and moves on to the home or attendance screen.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.Brand;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.SubCategory;
import alrelio.retailer.godrej.model.godrej.Shop;
import alrelio.retailer.godrej.retailer.home.RetailerHomeActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.MarkAttendanceActivity;
import alrelio.retailer.godrej.retailerGodrej.competition.SubSetCategoryActivity;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class ShopDisplayBrandActivity extends BaseActivity {

    private boolean competition;
    private Shop shop;
    /**
     * Its id selects the brand order in showBrandList and goes into both load requests.
     * saveBrandCounts writes the total and the brand list into it before sending it.
     */
    private SubCategory subCategory;
    /**
     * The list shown and edited. Each load replaces it, and showBrandList reorders it in place.
     */
    private ArrayList<Brand> brands;
    /**
     * The list put back and shown again when a save fails. It starts as the sub category's own
     * brand list.
     */
    private ArrayList<Brand> savedBrands;

    private ShopBrandAdapter brandAdapter;
    /**
     * Read from Hawk only after a successful save in showDisplay mode.
     */
    private boolean isPresent;
    /**
     * Set once in onCreate. After a save it chooses the attendance screen when the user is not
     * marked present.
     */
    private boolean needsAttendance;
    private String from = "";

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;

    @BindView(R.id.rvDisplayBrand)
    RecyclerView rvDisplayBrand;

    @BindView(R.id.btnEdit)
    Button  btnEdit;

    @BindView(R.id.btnDone)
    Button  btnDone;

    public ShopDisplayBrandActivity() {
    }


    /**
     * Sends the sub category id, the sale date, a fixed BrandID, CategoryType 2 and Type 1; no
     * location id is included. On success brands is replaced and shown without edit controls, so
     * counts changed but not saved are lost when the screen resumes.
     */
    private void loadCompetitionBrands() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
        } else {
            Utility.getInstance().showDefaultProgress(activityContext);
            HashMap<String, Object> params = new HashMap<>();
            params.put("ProductSubCategoryID", subCategory.getProductSubCategoryID());
            params.put("RetailUserID", getRetailUserId());
            params.put("BrandID", 15);
            params.put("SaleDate", shop.getSaleDate());
            params.put("CategoryType", 2);
            params.put("Type", 1);

            RestClient.instance.getApiService().getBrandCompetitionSaleCount(Utility.getInstance().getAccessToken(), params)
                    .enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<Brand>>>() {
                        @Override
                        protected void onSuccess(AlrelioResponse<ArrayList<Brand>> response) {
                            Utility.getInstance().dismissProgress();
                            if (response.isSuccess()) {
                                brands = response.getData();

                                showBrandList(false);


                            } else
                                Toast.makeText(activityContext, R.string.display_data_not_updated_successfully, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }


    /**
     * Unlike the competition request, this one sends the shop's location id and no BrandID, with
     * Type 2.
     */
    private void loadDisplayBrands() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
        } else {
            Utility.getInstance().showDefaultProgress(activityContext);
            HashMap<String, Object> params = new HashMap<>();
            params.put("ProductSubCategoryID", subCategory.getProductSubCategoryID());
            params.put("PartnerRetailLocationID", shop.getPartnerRetailLocationId());
            params.put("RetailUserID", getRetailUserId());
            params.put("SaleDate", shop.getSaleDate());
            params.put("CategoryType", 2);
            params.put("Type", 2);
            RestClient.instance.getApiService().getBrandDisplaySaleCount(Utility.getInstance().getAccessToken(), params)
                    .enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<Brand>>>() {
                        @Override
                        protected void onSuccess(AlrelioResponse<ArrayList<Brand>> response) {
                            Utility.getInstance().dismissProgress();
                            if (response.isSuccess()) {
                                brands = response.getData();

                                showBrandList(false);


                            } else
                                Toast.makeText(activityContext, R.string.display_data_not_updated_successfully, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }


    /**
     * Changes the count inside brands itself, then hands that same list to the adapter so it
     * redraws. The TextView argument is not read, and no upper limit is checked.
     */
    private void incrementBrandCount(TextView v, int pos) {
        brands.get(pos).setCount(brands.get(pos).getCount() + 1);
        brandAdapter.setBrands(brands);
    }

    private void decrementBrandCount(TextView v, int pos) {
        // Keeps every count at zero or above; a minus tap at 0 only shows a toast.
        if (brands.get(pos).getCount() == 0) {
            Toast.makeText(activityContext, "Count can not be negative", Toast.LENGTH_SHORT).show();
        } else {
            brands.get(pos).setCount(brands.get(pos).getCount() - 1);
            brandAdapter.setBrands(brands);
        }
    }

    private void openSubSetCategory(RelativeLayout view, int position) {

        Intent segmentCategoryIntent = new Intent(activityContext, SubSetCategoryActivity.class);
        // The position indexes brands, which is the same reordered list the adapter was built
        // from, so the tapped row and the brand match.
        segmentCategoryIntent.putExtra("SelectedBrand", brands.get(position));
        segmentCategoryIntent.putExtra("sCompetition", competition);
        segmentCategoryIntent.putExtra("SelectedSubCategory", subCategory);
        segmentCategoryIntent.putExtra("Shop", shop);
        if(from.equalsIgnoreCase("showDisplay")) {
            segmentCategoryIntent.putExtra("From","showDisplay");
        }
        startActivity(segmentCategoryIntent);

    }

    /**
     * Without a network nothing is sent and the edited counts stay only on screen.
     */
    private void saveBrandCounts() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
        } else {
            Utility.getInstance().showDefaultProgress(activityContext);
            HashMap<String, Object> params = new HashMap<>();
            params.put("PartnerRetailLocationID", shop.getPartnerRetailLocationId());
            params.put("RetailUserID", getRetailUserId());
            // The sub category's count becomes the sum of all brand counts; for example, counts 2,
            // 0 and 3 give 5. The whole sub category, with its brands, is sent as displayData.
            int count = 0;
            for (Brand brand : brands) {
                count = count + brand.getCount();
            }
            subCategory.setCount(count);
            subCategory.setBrands(brands);
            Logger.d(" Subcategory "+subCategory);
            params.put("displayData", subCategory);

            RestClient.instance.getApiService().updateDisplayCount(Utility.getInstance().getAccessToken(), params)
                    .enqueue(new RetrofitCallback<AlrelioResponse>() {
                        @Override
                        protected void onSuccess(AlrelioResponse response) {
                            Utility.getInstance().dismissProgress();
                            if (response.isSuccess()) {

                                Toast.makeText(activityContext, "Display data updated successfully", Toast.LENGTH_SHORT).show();
                                // In showDisplay mode, isDisplayUpdated is stored as true. Then,
                                // if isPresent is stored, the home screen opens with no extra;
                                // otherwise, if attendance is needed, the attendance screen opens
                                // with From "Salesman"; otherwise the home screen opens with From
                                // "Salesman". Each path finishes this activity.
                                if (from.equalsIgnoreCase("showDisplay")) {
                                    Hawk.put("isDisplayUpdated",true);
                                    isPresent = Hawk.get("isPresent", false);

                                    if (isPresent) {
                                        Intent intent = new Intent(activityContext, RetailerHomeActivity.class);
                                        startActivity(intent);
                                        finish();
                                        return;
                                    } else if (needsAttendance) {
                                        Intent intent = new Intent(activityContext, MarkAttendanceActivity.class);
                                        intent.putExtra("From", "Salesman");
                                        startActivity(intent);
                                        finish();
                                        return;
                                    }
                                    Intent intent = new Intent(activityContext, RetailerHomeActivity.class);
                                    intent.putExtra("From", "Salesman");
                                    startActivity(intent);
                                    finish();
                                }else
                                savedBrands = brands;

                            } else {
                                Toast.makeText(activityContext, R.string.display_data_not_updated_successfully, Toast.LENGTH_SHORT).show();

                                // Restore the last saved brand list
                                brands = savedBrands;

                                showBrandList(false);

                            }
                        }

                    });
        }
    }

    /**
     * showControls goes to the adapter; editBrands passes true and every other caller passes
     * false. The list is reordered in place, so brands itself changes order.
     */
    public void showBrandList(boolean showControls) {
        Logger.d("Brands "+gson.toJson(brands));
        // sub is 1 in competition mode and moves every target slot after the first one place
        // toward the top; for example, in sub category 17 brand 99 goes to index 0 instead of 1.
        int sub = 0;
        if (competition) {
            sub = 1;
        }
        // Moves the preferred brands of the sub category to the top of the list
        if (subCategory.getProductSubCategoryID() ==17){
            for (int i = 0; i < brands.size(); i++) {
                if (brands.get(i).getBrandID() == 15) {
                    Collections.swap(brands, i, 0);
                }
                if (brands.get(i).getBrandID() == 99) {
                    Collections.swap(brands, i, 1 - sub);
                }
                if(brands.get(i).getBrandID() == 89){
                    Collections.swap(brands,i,2 - sub);
                }
                if(brands.get(i).getBrandID() == 10){
                    Collections.swap(brands,i,3 - sub);
                }

            }

        }else if(subCategory.getProductSubCategoryID() ==8||subCategory.getProductSubCategoryID() ==9 ){
            for (int i = 0; i < brands.size(); i++) {
                if (brands.get(i).getBrandID() == 15) {
                    Collections.swap(brands, i, 0);
                }
                if (brands.get(i).getBrandID() == 1) {
                    Collections.swap(brands, i, 1 - sub);
                }
                if (brands.get(i).getBrandID() == 2) {
                    Collections.swap(brands, i, 2 - sub);
                }
                if (brands.get(i).getBrandID() == 8) {
                    Collections.swap(brands, i, 3 - sub);
                }
                if (brands.get(i).getBrandID() == 12) {
                    Collections.swap(brands, i, 4 - sub);
                }

            }
        }else if(subCategory.getProductSubCategoryID() ==6){
            for (int i = 0; i < brands.size(); i++) {
                if (brands.get(i).getBrandID() == 15) {
                    Collections.swap(brands, i, 0);
                }
                if (brands.get(i).getBrandID() == 1) {
                    Collections.swap(brands, i, 1 - sub);
                }
                if (brands.get(i).getBrandID() == 21) {
                    Collections.swap(brands, i, 2 - sub);
                }
                if (brands.get(i).getBrandID() == 2) {
                    Collections.swap(brands, i, 3 - sub);
                }
                if(brands.get(i).getBrandID() ==8){
                    Collections.swap(brands, i, 4 - sub);
                }
            }
        } else if(subCategory.getProductSubCategoryID() ==14){
            for (int i = 0; i < brands.size(); i++) {
                if (brands.get(i).getBrandID() == 15) {
                    Collections.swap(brands, i, 0);
                }
                if (brands.get(i).getBrandID() == 1) {
                    Collections.swap(brands, i, 1 - sub);
                }
                if (brands.get(i).getBrandID() == 22) {
                    Collections.swap(brands, i, 2 - sub);
                }
                if (brands.get(i).getBrandID() == 2) {
                    Collections.swap(brands, i, 3 - sub);
                }
                if(brands.get(i).getBrandID() ==8){
                    Collections.swap(brands, i, 4 - sub);
                }

            }
        } else{

            // Any other sub category only moves brand 15 to the front. For example, ids [3, 15, 7]
            // become [15, 3, 7] when the loop reaches i = 1.
            for (int i = 0; i < brands.size(); i++) {
                if (brands.get(i).getBrandID() == 15) {
                    Collections.swap(brands, i, 0);
                }

            }
        }

        // A new adapter is built on each call, so all three listeners have to be attached again
        // below.
        brandAdapter = new ShopBrandAdapter(activityContext, showControls, brands);
        rvDisplayBrand.setLayoutManager(new LinearLayoutManager(activityContext));
        rvDisplayBrand.setAdapter(brandAdapter);


        brandAdapter.setOnPlusClickListener((view, position) -> incrementBrandCount(view, position));

        brandAdapter.setOnMinusClickListener((view, position) -> decrementBrandCount(view, position));

        brandAdapter.setOnItemClickListener((view, pos) -> openSubSetCategory(view, pos));
    }

    /**
     * Swaps the buttons and redraws the same list with the plus and minus controls visible.
     */
    @OnClick(R.id.btnEdit)
    public void editBrands() {
        btnEdit.setVisibility(View.GONE);
        btnDone.setVisibility(View.VISIBLE);

        showBrandList(true);
    }

    @OnClick(R.id.btnDone)
    public void editDone() {
        // saveBrandCounts only puts the request in the queue, so the list is redrawn without
        // controls before the reply arrives. The reply may then redraw the list again or leave the
        // screen.
        saveBrandCounts();
        btnEdit.setVisibility(View.VISIBLE);
        btnDone.setVisibility(View.GONE);

        showBrandList(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_display_brand);
        isGpsEnabled();

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("From")) {
                from = intent.getStringExtra("From");
            }
            competition = intent.getBooleanExtra("sCompetition", false);
            subCategory = intent.getParcelableExtra("ProductCategory");
            shop = intent.getParcelableExtra("Shop");
        }
        // Both fields start as the sub category's own brand list, so the screen has data before
        // the first load comes back.
        brands = subCategory.getBrands();
        savedBrands = subCategory.getBrands();

        // In both modes the edit and done buttons start hidden; only the title differs.
        if (competition) {
            tvToolBarTitle.setText("Competition Brands");

            btnDone.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
        } else {
            tvToolBarTitle.setText("Display Brands");
            btnDone.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
        }

        // Attendance counts as needed when no status is stored, or when the stored status is -1 or
        // -2.
        if (Hawk.contains("AttendanceStatus")) {
            int attendanceStatus = Hawk.get("AttendanceStatus");
            needsAttendance = attendanceStatus == -1 ||
                    attendanceStatus == -2;
        } else {
            needsAttendance = true;
        }
    }

    @Override
    protected void onResume() {
        // The brands are reloaded every time the screen comes back, for example on return from
        // SubSetCategoryActivity, and this replaces any counts not yet saved.
        super.onResume();
        String name = "", event = "";
        if (competition) {
            name = "Update Competition Brand";
            event = "Add Competition Sale";
            loadCompetitionBrands();
        } else {
            name = "Update Display Brand";
            event = "Add Display Share";
            loadDisplayBrands();
        }

        AnalyticsManager.getInstance(this).trackScreenView(name, event);
    }

}
