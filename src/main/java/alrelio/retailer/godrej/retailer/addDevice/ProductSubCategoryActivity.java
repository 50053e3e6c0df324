/*
 * Shows a grid of product subcategories for the user to pick from, then opens ProductsActivity for
 * the chosen one. On create it reads the context extras, then loadExclusiveBrand fetches a brand
 * and, on success, loadSubCategories fetches that brand's subcategories. showCategories then
 * reorders, binds and sizes the grid. The progress dialog opened before the first request stays up
 * across both requests and is dismissed on whichever path ends the chain.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.Brand;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.SubCategory;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class ProductSubCategoryActivity extends BaseActivity {
    @BindView(R.id.gvCategory) GridView gvCategory;
    @BindView(R.id.cvCategories) CardView cvCategories;
    @BindView(R.id.rlCustomerDevices) RelativeLayout rlCustomerDevices;
    @BindView(R.id.tvToolBarTitle) TextView tvToolBarTitle;
    /**
     * Built in showCategories; onCategoryClick reads the tapped item back from it, so it must
     * follow the list as reordered.
     */
    private CategoryAdapter categoryAdapter;
    /**
     * First brand returned by the exclusive-brand request. Its ID drives the subcategory request,
     * and the whole object is forwarded on each category tap.
     */
    private Brand brand;
    /**
     * These context fields come from the launching intent and are passed unchanged to
     * ProductsActivity.
     */
    private int serviceType;
    private String saleDate;
    private String from = "";
    private Customer customer;



    /**
     * Takes the list from the subcategory response, drops nulls, moves selected IDs to the front,
     * then binds it to the grid and resizes the grid to fit.
     */
    private void showCategories(ArrayList<SubCategory> catList) {
        // Removes every null entry first, so the ID checks below never run on a null element.
        catList.removeAll(Collections.singletonList(null));
        // An empty list skips the reorder but still gets an adapter and a zero-row height.
        if(catList.size() > 0){
        // This single pass moves subcategories 8, 9, 6, 14, 17 and 22 into slots 0 to 5, in that
        // order, or into the last slot when the list is shorter. Each swap puts the item that was
        // in the target slot at position i.
        for(int i = 0; i < catList.size(); i++) {
            if(catList.get(i).getProductSubCategoryID() == 8){
                //swap position
                Collections.swap(catList, i, 0);
            }
            if(catList.get(i).getProductSubCategoryID() == 9){
                //swap position
                Collections.swap(catList, i, Math.min(1, catList.size() - 1));
            }
            if(catList.get(i).getProductSubCategoryID() == 6){
                //swap position
                Collections.swap(catList, i, Math.min(2, catList.size() - 1));
            }
            if(catList.get(i).getProductSubCategoryID() == 14){
                //swap position
                Collections.swap(catList, i, Math.min(3, catList.size() - 1));
            }
            if(catList.get(i).getProductSubCategoryID() == 17){
                //swap position
                Collections.swap(catList, i, Math.min(4, catList.size() - 1));
            }
            if(catList.get(i).getProductSubCategoryID() == 22){
                //swap position
                Collections.swap(catList, i, Math.min(5, catList.size() - 1));
            }
        }}
        categoryAdapter = new CategoryAdapter(catList);
        gvCategory.setAdapter(categoryAdapter);
        // Sizes the grid from the filtered count, so removed nulls do not add empty rows.
        adjustGridHeight(catList.size());
        gvCategory.setOnItemClickListener((parent, view, position, id) -> onCategoryClick(parent, view, position, id));
    }

    /**
     * Starts the load chain. Without a network connection it clears any progress, shows a toast
     * and returns, so nothing else loads.
     */
    private void loadExclusiveBrand() {
        if (!isNetworkAvailable()) {
            Utility.getInstance().dismissProgress();
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }

        Utility.getInstance().showDefaultProgress(activityContext);

        HashMap<String, Object> params = new HashMap<>();
        // The request always asks for the single brand ID 15.
        int brands[] = new int[] { 15};
        params.put("Brands", brands);
        params.put("ProductType", "brand");
        params.put("RetailUserID", getRetailUserId());


        RestClient.instance.getApiService().getExclusiveBrandForBrand(Utility.getInstance().getAccessToken(), params)
                .enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<Brand>>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<ArrayList<Brand>> response) {
                        // On failure or empty data the chain stops here, so the progress is
                        // dismissed here; loadSubCategories never runs to dismiss it.
                        if (!response.isSuccess() || ObjectUtil.isEmptyArrayList(response.getData())) {
                            Utility.getInstance().dismissProgress();
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Only the first returned brand is kept. The progress stays visible
                            // until the subcategory response arrives.
                            brand = response.getData().get(0);
                            loadSubCategories(brand.getBrandID());
                        }
                    }
                });
    }

    /**
     * Second request of the chain, called only from loadExclusiveBrand's success path.
     */
    private void loadSubCategories(int  brandId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("BrandID",brandId);
        params.put("ProductType", "category");
        params.put("RetailUserID", getRetailUserId());

        RestClient.instance.getApiService().getProductSubCategory(Utility.getInstance().getAccessToken(), params)
                .enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<SubCategory>>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<ArrayList<SubCategory>> response) {
                        // Dismisses the progress opened in loadExclusiveBrand before either
                        // outcome is handled.
                        Utility.getInstance().dismissProgress();
                        if (!response.isSuccess() || ObjectUtil.isEmptyArrayList(response.getData())) {
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            showCategories(response.getData());
                        }
                    }
                });
    }

    /**
     * Sends the tapped subcategory, the loaded brand and every context extra to ProductsActivity,
     * under the same keys that activity reads. The grid exists only after the brand has loaded, so
     * brand is set by the time a tap arrives.
     */
    private void onCategoryClick(AdapterView parent, View view, int position, long id) {
        SubCategory subCategory = (SubCategory) categoryAdapter.getItem(position);
        Intent intent = new Intent(activityContext, ProductsActivity.class);
        intent.putExtra("SelectedSubCategory", subCategory);
        intent.putExtra("SelectedBrand", brand);
        intent.putExtra("ServiceType", serviceType);
        intent.putExtra("SaleDate", saleDate);
        intent.putExtra("From", from);
        intent.putExtra("Customer", customer);
        startActivity(intent);
    }

    /**
     * Builds the launch intent with the extras onCreate reads. It sets no SaleDate, so saleDate
     * stays null for screens opened this way.
     */
    public static Intent createIntent(Context context, String from, int serviceType, Customer customer) {
        Intent intent = new Intent(context, ProductSubCategoryActivity.class);
        intent.putExtra("ServiceType" ,serviceType);
        intent.putExtra("From", from);
        intent.putExtra("Customer" , customer);
        return intent;
    }

    /**
     * Gives each row of three 94 dp. For 7 categories: 7/3 = 2.33, ceil gives 3 rows, so the grid
     * is 282 dp and the card 332 dp.
     */
    private void adjustGridHeight(int categoryCount) {
        float idealRows = (float) categoryCount / 3;
        int height = ((int) Math.ceil(idealRows)) * 94;
        ViewGroup.LayoutParams gParams = gvCategory.getLayoutParams();
        ViewGroup.LayoutParams cParams = cvCategories.getLayoutParams();
        gParams.height = dpToPx(height);
        // The card is 50 dp taller than the grid, leaving room beyond the grid itself.
        cParams.height = dpToPx(height + 50);

        //Animation
        Animation animation = AnimationUtils.loadAnimation(activityContext, R.anim.list_up_from_bottom);
        animation.setDuration(800);
        cvCategories.startAnimation(animation);
    }

    /**
     * Converts using the device's display density. At density 2.0, 94 dp becomes 188 px, truncated
     * to an int.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Clears the window's enter and exit transitions on API 21 and later; older versions are left
     * unchanged.
     */
    public void disableTransitions(){
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(null);
            getWindow().setExitTransition(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_sub_category);

        Intent intent =  getIntent();
        if(intent != null){
            // From keeps its "" default unless the extra is present.
            if(intent.hasExtra("From")){
               this.from = intent.getStringExtra("From");
            }
            if(intent.hasExtra("SaleDate")){
                this.saleDate = intent.getStringExtra("SaleDate");
            }
               // Customer and ServiceType are read without a presence check; a missing ServiceType
               // becomes 0.
               this.customer = intent.getParcelableExtra("Customer");
            serviceType = intent.getIntExtra("ServiceType", 0);
        }
        disableTransitions();
        tvToolBarTitle.setText(R.string.add_a_product);
        rlCustomerDevices.setVisibility(View.GONE);
        // Starts the network chain last, after the title and visibility are set.
        loadExclusiveBrand();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to analytics each time it comes to the foreground.
        AnalyticsManager.getInstance(this).trackScreenView("Choose Product", "Add Sale");
    }
}
