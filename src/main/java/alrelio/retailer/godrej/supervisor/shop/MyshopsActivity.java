/*
 * Lists the shops returned for the retail user that have at least one salesman. A toolbar search
 * filters the list, and tapping a shop opens its details. The list is fetched in onResume, so
 * every return to the screen refetches it and builds a new ShopAdapter, replacing the one that
 * search was filtering. The search view and its bar are captured in onCreateOptionsMenu and reused
 * by the menu callbacks, which rely on that method having already run. Query text is lowercased
 * before it reaches the adapter's filter.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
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
import alrelio.retailer.godrej.model.godrej.Shop;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class MyshopsActivity extends BaseActivity implements SearchView.OnQueryTextListener, MenuItemCompat.OnActionExpandListener {

    @BindView(R.id.rvShops)
    RecyclerView rvShops;
    @BindView(R.id.tvNoShop)
    TextView tvNoShop;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;

    /**
     * Null until the first load that yields shops, and replaced on every later such load.
     */
    private ShopAdapter shopAdapter;
    private SearchView searchView;
    /**
     * The SearchView's internal bar, which is animated on expand and collapse.
     */
    private LinearLayout searchBar;

    /**
     * The adapter resolves the tapped position to a Shop, which is passed to ShopDetailsActivity
     * under the extra key "Shop".
     */
    private void onShopSelected(View view, int position) {
        Shop shop = shopAdapter.getShop(position);
        Intent targetIntent = new Intent(activityContext, ShopDetailsActivity.class);
        targetIntent.putExtra("Shop", shop);
        startActivity(targetIntent);
    }

    /**
     * Does nothing until an adapter exists. The query is lowercased before it is handed to the
     * adapter's filter.
     */
    private void filterShops(String query) {
        if (shopAdapter != null) {
            shopAdapter.getFilter().filter(query.toLowerCase());
        }
    }

    // load shops from server
    private void loadShops() {
        // Without a network only a toast appears, and the list currently shown stays as it is.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }

        Utility.getInstance().showDefaultProgress(activityContext);

        HashMap<String, Object> params = new HashMap<>();
        params.put("RetailUserID", getRetailUserId());

        RestClient.instance.getApiService().getShops(Utility.getInstance().getAccessToken(), params).enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<Shop>>>() {
            @Override
            protected void onSuccess(AlrelioResponse<ArrayList<Shop>> response) {
                Utility.getInstance().dismissProgress();
                if (!response.isSuccess()) {
                    Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // An empty data list shows the no-shop label and returns without building an
                    // adapter, so any earlier adapter stays attached but hidden.
                    if (ObjectUtil.isEmptyArrayList(response.getData())) {
                        rvShops.setVisibility(View.GONE);
                        tvNoShop.setVisibility(View.VISIBLE);
                        return;
                    }
                    ArrayList<Shop> shops = new ArrayList<>();
                    for (Shop shop : response.getData()) {
                        // Shops with a salesmen count of 0 or less are dropped; if all of them are
                        // dropped, showShops shows the empty label.
                        if (shop.getSalesmenCount() > 0) {
                            shops.add(shop);
                        }
                    }
                    showShops(shops);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshops);
        tvToolBarTitle.setText("My Shops");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.toolbar_search, menu);
        MenuItem searchItem = menu.findItem(R.id.svToolbarSearch);
        // searchView and searchBar are set only here, so the expand, collapse and options
        // callbacks depend on the menu having been created.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Search Shops");
        searchView.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(searchItem, this);

        searchBar = searchView.findViewById(R.id.search_bar);

        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing slides the bar in from the left; expanding slides it in from the right.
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
            // Tapping the search item opens the search field instead of leaving it shown as an
            // icon.
            searchView.setIconified(false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded here rather than in onCreate, so returning from ShopDetailsActivity refetches the
        // list.
        loadShops();
        AnalyticsManager.getInstance(this).trackScreenView("Shop List", "");
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Each change to the text re-runs the filter on the UI thread.
        runOnUiThread(() -> filterShops(newText));
        return true;
    }

    /**
     * The title shows the count only for a non-empty list; for an empty list it keeps its previous
     * text.
     */
    public void showShops(ArrayList<Shop> shops) {
        if (ObjectUtil.isEmptyArrayList(shops)) {
            rvShops.setVisibility(View.GONE);
            tvNoShop.setVisibility(View.VISIBLE);
        } else {
            rvShops.setVisibility(View.VISIBLE);
            tvNoShop.setVisibility(View.GONE);
        }
        if (!ObjectUtil.isEmptyArrayList(shops)) {
            tvToolBarTitle.setText("My Shops (" + shops.size() + ")");
        }
        shopAdapter = new ShopAdapter(shops);
        rvShops.setLayoutManager(new LinearLayoutManager(activityContext));
        rvShops.setAdapter(shopAdapter);
        // The click listener is attached to each new adapter, because the previous adapter and its
        // listener are discarded.
        shopAdapter.setOnItemClickListener((view, position) -> onShopSelected(view, position));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to SearchView's default handling; filtering has
        // already happened as the text changed.
        return false;
    }
}
