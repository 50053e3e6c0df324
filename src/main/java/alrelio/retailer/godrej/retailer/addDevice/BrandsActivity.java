/*
 * Shows the brands of one subcategory as a searchable list and, when a row is tapped, opens
 * ProductsActivity for that brand. onCreate reads the subcategory, the service type and either an
 * active job or a customer from the intent, then builds the list, the toolbar and the enter
 * transition. Text typed into the toolbar's search view goes to BrandsAdapter's filter. A tapped
 * row's Brand is passed on with the values read at start, and the caller's "From" value decides
 * whether activeJob or customer goes with it.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.model.Brand;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.model.CustomerDevices;
import alrelio.retailer.godrej.model.SubCategory;
import alrelio.retailer.godrej.utils.Utility;

public class BrandsActivity extends  BaseActivity implements SearchView.OnQueryTextListener, MenuItemCompat.OnActionExpandListener {

    /**
     * Assigned by BrandsActivity_ViewBinding, which throws if the layout lacks any of these three
     * views.
     */
    @BindView(R.id.lvBrands) ListView lvBrands;
    @BindView(R.id.tvToolBarTitle) TextView tvToolBarTitle;
    @BindView(R.id.ivToolBarCategory) ImageView ivToolBarCategory;

    private BrandsAdapter adapter;
    /**
     * The caller's role. "Engineer", compared ignoring case, selects the active-job path; any
     * other value selects the customer path.
     */
    private String from = "";
    private SubCategory subCategory;
    /**
     * Taken from the subcategory. The adapter's filter never changes this list; it builds new
     * lists instead.
     */
    private ArrayList<Brand> brands;
    private SearchView searchView;
    private LinearLayout searchBar;
    private Customer customer;
    private CustomerDevices activeJob;
    private int serviceType = 0;

    private void setToolbarTitleAndIcon() {
        tvToolBarTitle.setText(subCategory.getProductSubCategory());
        Picasso.get().load(Utility.getInstance().getSubCategoryIconUrl(subCategory)).fit().centerInside().into(ivToolBarCategory);
    }

    private void setupList() {
        adapter = new BrandsAdapter(brands);
        lvBrands.setAdapter(adapter);

        lvBrands.setOnItemClickListener((parent, view, position, id) -> {
            openProducts(parent, view, position, id);
        });
    }

    /**
     * position refers to the adapter's current, possibly filtered list, so the brand is read from
     * the adapter and not from brands. After a search for "air", row 0 is the first matching
     * brand, not brands.get(0).
     */
    private void openProducts(AdapterView parent, View view, int position, long id) {

        Brand selectedBrand = (Brand) adapter.getItem(position);

        Intent intent = new Intent(BrandsActivity.this, ProductsActivity.class);
        intent.putExtra("SelectedSubCategory", subCategory);
        intent.putExtra("SelectedBrand", selectedBrand);
        intent.putExtra("From", from);
        intent.putExtra("SaleDate", "");
        intent.putExtra("ServiceType", serviceType);

        // Matches onCreate: only the object read there for this role is set, so ProductsActivity
        // gets ActiveJob for an engineer and Customer otherwise.
        if (from.equalsIgnoreCase("Engineer")) {
            intent.putExtra("ActiveJob", activeJob);
        } else {
            intent.putExtra("Customer", customer);
        }

        startActivity(intent);
    }

    public void setupToolbar() {
        // Hides the inherited toolbar field and makes this layout's tbBrands the action bar. From
        // here on the local variable hides the field, and the empty title leaves the header to
        // tvToolBarTitle.
        toolbar.setVisibility(View.GONE);
        Toolbar toolbar = findViewById(R.id.tbBrands);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setupTransition() {
        // Window transitions need API 21, so older devices open this screen without the explode
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Explode());
            getWindow().setExitTransition(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brands);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            from = b.getString("From");
            subCategory = b.getParcelable("SelectedSubCategory");
            brands = subCategory.getBrands();
            serviceType = b.getInt("ServiceType");
            if (from.equalsIgnoreCase("Engineer")) {
                activeJob = b.getParcelable("ActiveJob");
            } else {
                customer = b.getParcelable("Customer");
            }
        }

        // These calls need the extras read above: the list uses brands and the title uses
        // subCategory. setupToolbar installs the action bar that onCreateOptionsMenu later fills
        // with the search item.
        setupList();
        setupToolbar();
        setToolbarTitleAndIcon();
        setupTransition();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_search, menu);
        MenuItem searchViewItem = menu.findItem(R.id.svToolbarSearch);
        searchView = (SearchView) MenuItemCompat.getActionView(searchViewItem);
        searchView.setQueryHint("Search Brand");
        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(searchViewItem, this);
        // searchBar is looked up inside the search view so that the expand and collapse handlers
        // can animate it. Those handlers rely on this method having run first.
        searchBar = searchView.findViewById(R.id.search_bar);

        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // With true, makeInAnimation slides the bar in from the left when search closes; expanding
        // passes false, so the bar slides in from the right.
        searchBar.startAnimation(AnimationUtils.makeInAnimation(activityContext, true));
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        searchBar.startAnimation(AnimationUtils.makeInAnimation(activityContext, false));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.svToolbarSearch) {
            // Tapping the search item opens its text field at once. Other items, such as the up
            // arrow, go to the base class.
            searchView.setIconified(false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (adapter != null) {
            // The adapter lowercases the query again, so matching ignores case either way.
            adapter.getFilter().filter(newText.toLowerCase());
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since the list is
        // already filtered while the user types.
        return false;
    }
}
