/*
 * Lists the products of one subcategory and brand, shows a header with their name and logo, and
 * lets the user filter the list by search text. onCreate reads the selection and context extras,
 * builds the header, then requests products; the response creates the ProductsAdapter that search
 * text filters and that taps read from. A tap opens EditDeviceActivity only for service type 400,
 * carrying every extra forward.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.Brand;
import alrelio.retailer.godrej.model.Config;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.model.Product;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.SubCategory;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class ProductsActivity extends BaseActivity implements SearchView.OnQueryTextListener, MenuItemCompat.OnActionExpandListener {
    @BindView(R.id.tvToolBarBrand) TextView tvToolBarBrand;
    @BindView(R.id.ivToolBarBrand) ImageView ivToolBarBrand;
    @BindView(R.id.lvProducts) ListView lvProducts;
    @BindView(R.id.tvProductLoading) TextView tvProductLoading;


    /**
     * searchView and searchBar are set in onCreateOptionsMenu; the expand and collapse handlers
     * use searchBar.
     */
    private SearchView searchView;
    private ProductsAdapter adapter;
    private LinearLayout searchBar;
    private SubCategory subCategory;
    private Product product;
    private Brand brand;
    /**
     * Loaded from Hawk storage in onCreate; showBrandHeader takes the logo URL parts from it.
     */
    private Config config;
    private int serviceType;
    private String saleDate;
    private String from = "";
    private Customer customer;

    /**
     * Stores the tapped product. Only service type 400 leads anywhere; for any other type the tap
     * has no further effect.
     */
    private void onProductClick(AdapterView parent, View view, int position, long id) {
        product = (Product) adapter.getItem(position);
        if(this.serviceType == 400) {
            Intent intent = new Intent(activityContext, EditDeviceActivity.class);
            intent.putExtra("ServiceType", this.serviceType);
            intent.putExtra("SelectedSubCategory", subCategory);
            intent.putExtra("SelectedBrand", brand);
            intent.putExtra("From", from);
            intent.putExtra("SaleDate", saleDate);
            intent.putExtra("SelectedProduct", product);
            intent.putExtra("Customer", customer);
            startActivity(intent);
        }
    }

    private void showProducts(ArrayList<Product> products) {
        adapter = new ProductsAdapter(products);
        lvProducts.setAdapter(adapter);
        lvProducts.setOnItemClickListener((parent, view, position, id) -> onProductClick(parent, view, position, id));
    }

    private void showBrandHeader() {
        // For example, subcategory "Lockers" with brand "Acme" shows "Lockers Acme".
        tvToolBarBrand.setText(String.format("%s %s", subCategory.getProductSubCategory(), brand.getBrandName()));
        // Joins base URL, bucket, "/", ID, "-", then the lowercased name with spaces turned into
        // %20, then "." and the extension. Brand 3 named "Steel Line" gives
        // .../3-steel%20line.<ext>.
        String logoUrl = config.getS3baseUrl() + config.getBrandBucket() + "/" + brand.getBrandID() + "-" + brand.getBrandName().toLowerCase().replace(" ", "%20") + "." + config.getBrandIconExt();
        Picasso.get().load(logoUrl).placeholder(R.drawable.place_holder_device).fit().centerInside().into(ivToolBarBrand);
    }

    /**
     * Queries products for the selected subcategory and brand, so subCategory and brand must
     * already be read from the intent.
     */
    private void loadProducts() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ProductSubCategoryID",subCategory.getProductSubCategoryID());
        params.put("BrandID",brand.getBrandID());
        params.put("RetailUserID",getRetailUserId());

        RestClient.instance.getApiService().getProducts(Utility.getInstance().getAccessToken(), params)
                .enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<Product>>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<ArrayList<Product>> response) {
                        // Hides the loading text on both outcomes. Null data shows a retry toast,
                        // while an empty list is shown as an empty list.
                        tvProductLoading.setVisibility(View.GONE);
                        if (response.isSuccess() && (response.getData() != null)) {
                            showProducts(response.getData());
                        } else {
                            Toast.makeText(activityContext, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Hides the toolbar inherited from BaseActivity and installs this layout's tbProducts as the
     * action bar, with the Up button enabled. The local variable shadows the inherited field.
     */
    public void setupToolbar() {
        toolbar.setVisibility(View.GONE);
        Toolbar toolbar = findViewById(R.id.tbProducts);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);

        // Config and the intent extras must be read before showBrandHeader, which uses config,
        // subCategory and brand.
        config = Hawk.get("Config");
        Intent intent = getIntent();
        if(intent != null){
            if(intent.hasExtra("From")){
                this.from = intent.getStringExtra("From");
            }
            subCategory = intent.getParcelableExtra("SelectedSubCategory");
            brand = intent.getParcelableExtra("SelectedBrand");
            serviceType = intent.getIntExtra("ServiceType", 0);
            this.customer = intent.getParcelableExtra("Customer");
            if(intent.hasExtra("SaleDate")){
                this.saleDate = intent.getStringExtra("SaleDate");
            }
        }

        setupToolbar();

        showBrandHeader();
        loadProducts();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_search, menu);

        // Looks up the search bar inside the SearchView's own layout so the expand and collapse
        // handlers can animate it.
        MenuItem searchMenuItem = menu.findItem(R.id.svToolbarSearch);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setQueryHint("Search Product");

        searchView.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, this);
        searchBar = searchView.findViewById(R.id.search_bar);
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing slides the bar in from the left, and expanding slides it in from the right.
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
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance(this).trackScreenView("Choose Subcategory", "Add Sale");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already follows each
        // text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Before the products arrive there is no adapter, so text typed earlier filters nothing.
        if(adapter != null){
            adapter.getFilter().filter(newText.toLowerCase());
        }

        return true;
    }
}
