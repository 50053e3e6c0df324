/*
 * Shows the sub categories of one shop for which display or competition counts are kept, and opens
 * the brand screen for the row the user taps. A caller builds the launch intent with
 * createFromIntent or createCompetitionIntent; each puts in a Shop that holds only a location id.
 * onCreate reads the Shop, the sCompetition flag and the From tag back out of that intent. On
 * every onResume the flag picks which count request is sent, and a successful reply fills
 * subCategories and subCategoryIds before showFilteredSubcategories rebuilds the list.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.SubCatMain;
import alrelio.retailer.godrej.model.SubCategory;
import alrelio.retailer.godrej.model.godrej.Shop;
import alrelio.retailer.godrej.retailerGodrej.DisplaySharePicsActivity;
import alrelio.retailer.godrej.utils.AlrelioDialogClick;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class ShopDisplayActivity extends BaseActivity {

    /**
     * Read from the "Shop" extra in onCreate. Its location id and sale date go into both count
     * requests, and it is passed on to the brand screen and the pictures screen.
     */
    private Shop shop;
    /**
     * Stays empty unless the intent has a "From" extra. The value "showDisplay", compared ignoring
     * case, brings up the reminder dialog and is passed on to the brand screen.
     */
    private String from = "";
    /**
     * False when the extra is absent. It chooses the title, the menu, the request and the
     * analytics names.
     */
    private boolean competition;

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;

    @BindView(R.id.rvProductSubcategory)
    RecyclerView rvProductSubcategory;

    /**
     * Null until the first successful reply. showFilteredSubcategories is only reached after this
     * field has been set.
     */
    private ArrayList<SubCategory> subCategories;
    /**
     * Ids of the sub categories that stay in the list. It starts empty and is replaced by each
     * successful reply.
     */
    private ArrayList<Integer> subCategoryIds = new ArrayList<>();
    private DisplaySubcategoryAdapter subcategoryAdapter;

    public ShopDisplayActivity() {
    }

    /**
     * Without a network only a toast is shown, and the current list stays as it is. Otherwise the
     * progress dialog stays up until onSuccess dismisses it. Type 1 here, against Type 2 in
     * loadDisplayCounts, is the only parameter that differs between the two requests.
     */
    private void loadCompetitionCounts() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
        } else {
            Utility.getInstance().showDefaultProgress(activityContext);
            HashMap<String, Object> params = new HashMap<>();

            params.put("PartnerRetailLocationID", shop.getPartnerRetailLocationId());
            params.put("RetailUserID", getRetailUserId());
            params.put("SaleDate", shop.getSaleDate());
            params.put("BrandID", 15);
            params.put("CategoryType", 1);
            params.put("Type", 1);

            RestClient.instance.getApiService().getSubCatCompetitionSaleCount(Utility.getInstance().getAccessToken(), params)
                    .enqueue(new RetrofitCallback<AlrelioResponse<SubCatMain>>() {
                        @Override
                        protected void onSuccess(AlrelioResponse<SubCatMain> response) {
                            Utility.getInstance().dismissProgress();
                            // On failure the server message is shown as a toast, and the list
                            // built by an earlier reply stays on screen.
                            if (response.isSuccess()) {
                                subCategories = response.getData().getSubCategories();
                                subCategoryIds = response.getData().getBrandSubCategories();

                                showFilteredSubcategories();

                            } else
                                Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Same flow as loadCompetitionCounts, with Type 2 and the display endpoint. Both replies go
     * through the same filter and list.
     */
    private void loadDisplayCounts() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
        } else {
            Utility.getInstance().showDefaultProgress(activityContext);
            HashMap<String, Object> params = new HashMap<>();

            params.put("PartnerRetailLocationID", shop.getPartnerRetailLocationId());
            params.put("RetailUserID", getRetailUserId());
            params.put("SaleDate", shop.getSaleDate());
            params.put("BrandID", 15);
            params.put("CategoryType", 1);
            params.put("Type", 2);

            RestClient.instance.getApiService().getSubCatDisplaySaleCount(Utility.getInstance().getAccessToken(), params)
                    .enqueue(new RetrofitCallback<AlrelioResponse<SubCatMain>>() {
                        @Override
                        protected void onSuccess(AlrelioResponse<SubCatMain> response) {
                            Utility.getInstance().dismissProgress();
                            if (response.isSuccess()) {

                                subCategories = response.getData().getSubCategories();
                                subCategoryIds = response.getData().getBrandSubCategories();

                                showFilteredSubcategories();

                            } else
                                Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Keeps the server's order but drops every sub category whose id is not in subCategoryIds. For
     * example, ids 3, 5 and 8 with subCategoryIds [5, 8] show 5 then 8. A new adapter and layout
     * manager are set on each call, so a reload replaces the list instead of adding to it.
     */
    private void showFilteredSubcategories() {
        ArrayList<SubCategory> filteredSubcategories = new ArrayList<>();
        for (SubCategory category : subCategories) {
            if (subCategoryIds.contains(category.getProductSubCategoryID())) {
                filteredSubcategories.add(category);
            }
        }
        subcategoryAdapter = new DisplaySubcategoryAdapter(filteredSubcategories);
        rvProductSubcategory.setLayoutManager(new LinearLayoutManager(activityContext));
        rvProductSubcategory.setAdapter(subcategoryAdapter);
        // The click listener is attached again on every call because the adapter it belongs to is
        // new each time.
        subcategoryAdapter.setOnItemClickListener((view, position) -> openBrandActivity(view, position));
    }

    private void openBrandActivity(View view, int position) {
        // The position refers to the adapter's filtered list, not to subCategories, so the item is
        // looked up through the adapter.
        SubCategory selectedSubCategory = subcategoryAdapter.getItem(position);

        Intent brandIntent = new Intent(activityContext, ShopDisplayBrandActivity.class);
        brandIntent.putExtra("sCompetition", competition);
        brandIntent.putExtra("ProductCategory", selectedSubCategory);
        brandIntent.putExtra("Shop", shop);
        // "From" is passed on only in showDisplay mode, which is the mode the brand screen checks
        // after a save.
        if (from.equalsIgnoreCase("showDisplay")) {
            brandIntent.putExtra("From", "showDisplay");
        }
        startActivity(brandIntent);
    }

    /**
     * Puts in no sCompetition extra, so the screen opens in display mode.
     */
    public static Intent createFromIntent(Context context, int partnerLocationId, String from) {
        Shop shop = new Shop();
        shop.setPartnerRetailLocationId(partnerLocationId);
        Intent intent = new Intent(context, ShopDisplayActivity.class);
        intent.putExtra("From", from);
        intent.putExtra("Shop", shop);
        return intent;
    }

    /**
     * Puts in no From extra, so from stays empty and the reminder dialog is not shown.
     */
    public static Intent createCompetitionIntent(Context context, int partnerLocationId, boolean competition) {
        Shop shop = new Shop();
        shop.setPartnerRetailLocationId(partnerLocationId);
        Intent intent = new Intent(context, ShopDisplayActivity.class);
        intent.putExtra("sCompetition", competition);
        intent.putExtra("Shop", shop);
        return intent;
    }

    private void updateToolbarTitle() {
        tvToolBarTitle.setText(competition ? "Competition Count" : "Display Count");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_display);

        Intent intentFromShopList = getIntent();
        if (intentFromShopList != null) {
            shop = intentFromShopList.getParcelableExtra("Shop");
            competition = intentFromShopList.getBooleanExtra("sCompetition", false);
            if (intentFromShopList.hasExtra("From"))
                from = intentFromShopList.getStringExtra("From");
        }

        // Reminder that display share is due today. Both buttons only dismiss the dialog; the list
        // loads in onResume either way.
        if (from.equalsIgnoreCase("showDisplay")) {
            Utility.getInstance().showConfirmationDialog(activityContext, 0, true, new AlrelioDialogClick() {
                @Override
                public void onSkipClicked() {
                    Utility.getInstance().dismissConfirmationDialog();
                }

                @Override
                public void onAllowClicked() {
                    Utility.getInstance().dismissConfirmationDialog();
                }
            }, "Update Display Share", "Please update the display share for today", "ok");
        }
        // This runs after competition has been read from the intent, because the title depends on
        // it.
        updateToolbarTitle();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The pictures menu is offered only in display mode. Returning true shows the menu even
        // when nothing was inflated into it.
        if (!competition) {
            getMenuInflater().inflate(R.menu.view_pics_menu_item, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            // Opens the pictures screen for the same shop.
            case R.id.viewDisplaySharePics:
                Intent intent = new Intent(activityContext, DisplaySharePicsActivity.class);
                intent.putExtra("Shop", shop);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loading here rather than in onCreate refreshes the counts each time the screen comes back,
     * for example after counts are edited on the brand screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String name = "", event = "";
        if (competition) {
            name = "Update Competition category";
            event = "Add Competition Sale";
            loadCompetitionCounts();
        } else {
            name = "Update Display category";
            event = "Add Display Share";
            loadDisplayCounts();
        }

        // The screen and event names sent to analytics depend on the mode.
        AnalyticsManager.getInstance(this).trackScreenView(name, event);
    }

}
