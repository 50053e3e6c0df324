/*
 * Hosts the edit screen for one product, showing its name, brand and category icon. It fetches the
 * model list for the product's subcategory and only then builds the Sales and Device tabs. In
 * loadModels, the success callback fills modelDetails and then calls setupTabs, which creates both
 * fragments with the product and passes the loaded list to the Device fragment. Without a network,
 * or when the response reports failure, no tabs are built.
 */
package alrelio.retailer.godrej.retailerGodrej;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.main.ViewPagerAdapter;
import alrelio.retailer.godrej.model.ConsumerProduct;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.godrej.ModelDetails;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class UpdateInfoActivity extends BaseActivity {

    @BindView(R.id.tvSelectedProduct)
    TextView tvSelectedProduct;
    @BindView(R.id.tvSelectedBrandCategory)
    TextView tvSelectedBrandCategory;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.ivCategoryIcon)
    ImageView ivCategoryIcon;

    /**
     * Read from the intent under godrejConsumerProduct. The lines after it dereference this value.
     */
    private ConsumerProduct consumerProduct;


    /**
     * Built in the same "description (code)" form the device fragment shows for a picked model. It
     * is not passed to either tab.
     */
    ArrayList<String> modelLabels = new ArrayList<>();
    /**
     * Filled by loadModels before setupTabs runs. This same list is handed to
     * UpdateDeviceInfoFragment.newInstance.
     */
    ArrayList<ModelDetails> modelDetails = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        tvToolBarTitle.setText("Update Info");
        if (this.getIntent() != null) {
            consumerProduct = getIntent().getParcelableExtra("godrejConsumerProduct");
        }
        tvSelectedProduct.setText(consumerProduct.getProductName());
        tvSelectedBrandCategory.setText(consumerProduct.getBrandName());
        // The icon URL is looked up by subcategory ID as text. The placeholder shows until the
        // image loads, and fit with centerInside scales it into the view without cropping.
        Picasso.get().load(Utility.getInstance().getBrandIconUrl(consumerProduct.getProductSubCategoryID()+"")).placeholder(R.drawable.place_holder_device).fit().centerInside().into(ivCategoryIcon);

        loadModels();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance(this).trackScreenView("Edit Device", "");
    }

    /**
     * This must run after modelDetails is filled. After linking the tabs to the pager, it walks
     * the tab strip (the TabLayout's first child) and gives each TextView inside a tab the bundled
     * font with caps turned off.
     */
    private void setupTabs() {
        setupViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/GothamRoundedBook.ttf");

        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int j = 0; j < tabStrip.getChildCount(); j++) {
            ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(j);
            for (int i = 0; i < tabView.getChildCount(); i++) {
                View tabViewChild = tabView.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(face);
                    ((TextView) tabViewChild).setAllCaps(false);
                }
            }
        }
    }

    /**
     * Tabs appear in the order added: Sales first, then Device.
     */
    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(UpdateSalesInfoFragment.newInstance(consumerProduct), "Sales");
        adapter.addFragment(UpdateDeviceInfoFragment.newInstance(consumerProduct, modelDetails), "Device");
        viewPager.setAdapter(adapter);

    }

    /**
     * With no network it returns without a message and no tabs appear. The request asks for all
     * products of the subcategory for this retail user.
     */
    private void loadModels() {
        if (!isNetworkAvailable()) {
            return;
        }
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> map = new HashMap<>();
        map.put("RetailUserID", getRetailUserId());
        map.put("ProductID", consumerProduct.getProductID());
        map.put("BrandID", 15);
        map.put("IsAllProductRequired", true);
        map.put("ProductSubCategoryID", consumerProduct.getProductSubCategoryID());
        RestClient.instance.getApiService().getGodrejProduct(Utility.getInstance().getAccessToken(), map)
                .enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<ModelDetails>>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<ArrayList<ModelDetails>> alrelioResponse) {
                        // Progress is dismissed only in this callback.
                        Utility.getInstance().dismissProgress();
                        if (!alrelioResponse.isSuccess()) {
                            Toast.makeText(activityContext, alrelioResponse.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            modelDetails.addAll(alrelioResponse.getData());
                            for (ModelDetails modelDetail : modelDetails) {
                                modelLabels.add(modelDetail.getSalesProductDescription() + " (" + modelDetail.getModelCode() + ")");
                            }
                            setupTabs();
                        }
                    }
                });
    }
}
