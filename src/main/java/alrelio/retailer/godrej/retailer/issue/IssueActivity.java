/*
 * Fetches the repair issues for a product's sub-category and brand, lists them as checkable rows
 * and sends the chosen ones with the repair request. onCreate reads the intent extras and starts
 * loadIssues, which refills Alrelio's shared issue list and passes it to showIssues. Next maps
 * checked row positions back to issues through that same list, stores them as Alrelio's selected
 * issues and, once the user confirms, submitRequest adds them to the parameters and hands off to
 * ScheduleDeviceActivity. Row positions stay valid only while the shared list is unchanged between
 * showing the rows and reading the checks.
 */
package alrelio.retailer.godrej.retailer.issue;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.Alrelio;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.ConsumerProductRetailer;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.model.responseEr.Issues;
import alrelio.retailer.godrej.retailer.addDevice.ScheduleDeviceActivity;
import alrelio.retailer.godrej.utils.AlrelioDialogClick;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

/**
 * Lets a retailer pick the issues of a device going for repair and raises the repair request.
 * Expects the request parameters built by ScheduleDeviceActivity ("hashRepair"), the product and
 * the customer in the launching intent. The loaded and the chosen issues are kept in Alrelio.
 */
public class IssueActivity extends BaseActivity {

    @BindView(R.id.lvIssues)
    ListView lvIssues;

    @BindView(R.id.tvNoIssues)
    TextView tvNoIssues;

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;

    /**
     * The request body from ScheduleDeviceActivity. The chosen issues are added under "Issues".
     */
    private HashMap<String, Object> params;
    /**
     * Supplies the sub-category for the issue lookup and the consumer id logged with the request.
     */
    private ConsumerProductRetailer consumerProduct;
    /**
     * Not used here beyond being passed on to ScheduleDeviceActivity.submitRequest.
     */
    private Customer customer;

    /**
     * Fetches the issues of the product's sub-category. Earlier issues and picks are dropped
     * first, so the list always matches this product.
     */
    private void loadIssues() {
        Utility.getInstance().showProgress(activityContext, "Loading issues");
        final HashMap<String, Object> issueMap = new HashMap<>();
        issueMap.put("ProductSubCategoryID", consumerProduct.getProductSubCategoryID());
        // The brand comes from the repair parameters, so params must be read from the intent
        // before this runs.
        issueMap.put("BrandID", params.get("BrandID"));
        issueMap.put("RetailUserID", getRetailUserId());

        RestClient.instance.getApiService().getIssues(Utility.getInstance().getAccessToken(),
                issueMap).enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<Issues>>>() {
            @Override
            protected void onSuccess(AlrelioResponse<ArrayList<Issues>> response) {
                Utility.getInstance().dismissProgress();
                // A failed response returns before the clear, so the stored issues and the rows on
                // screen stay as they were, behind the snackbar.
                if (!response.isSuccess()) {
                    showIndefiniteSnackbar(response.getMsg());
                    return;
                }
                Alrelio.getInstance().clearIssues();
                // Null data leaves the list empty, which then shows the no-issues text instead of
                // the rows.
                if (response.getData() != null) {
                    Alrelio.getInstance().getIssues().addAll(response.getData());
                }
                showIssues(Alrelio.getInstance().getIssues());
            }
        });
    }

    /**
     * Rows follow the order of the issue list, so a checked position is the index of its issue.
     */
    private void showIssues(ArrayList<Issues> issues) {
        ArrayList<String> issueNames = new ArrayList<>();
        for (Issues issue : issues) {
            issueNames.add(issue.getIssue());
        }
        lvIssues.setAdapter(new ArrayAdapter<>(activityContext,
                android.R.layout.simple_list_item_multiple_choice, issueNames));
        lvIssues.setVisibility(issues.isEmpty() ? View.GONE : View.VISIBLE);
        tvNoIssues.setVisibility(issues.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private ArrayList<Issues> getCheckedIssues() {
        ArrayList<Issues> checkedIssues = new ArrayList<>();
        ArrayList<Issues> issues = Alrelio.getInstance().getIssues();
        // Null means the list tracks no checked rows; the empty list is returned then.
        SparseBooleanArray checkedPositions = lvIssues.getCheckedItemPositions();
        if (checkedPositions == null) {
            return checkedIssues;
        }
        // Indices are those of the shared list, matching row order: with rows 0 and 2 checked, the
        // first and third issues are picked.
        for (int i = 0; i < issues.size(); i++) {
            if (checkedPositions.get(i)) {
                checkedIssues.add(issues.get(i));
            }
        }
        return checkedIssues;
    }

    /**
     * Sends the request with the chosen issues the way ScheduleDeviceActivity sends the other
     * service types.
     */
    private void submitRequest() {
        // The issues come from what raiseRequest stored in Alrelio, not from the list's current
        // checks.
        params.put("Issues", Alrelio.getInstance().getSelectedIssues());

        final HashMap<String, Object> props = new HashMap<>();
        // ServiceTypeID from the passed parameters is turned into a readable name for the event
        // properties.
        props.put("Service Type", Utility.getInstance().getServiceTypeName((int) params.get("ServiceTypeID")));
        props.put("Consumer ID", consumerProduct.getConsumerID());

        ScheduleDeviceActivity.submitRequest(this, customer, params, props);
    }

    public void setupToolbar(String title) {
        tvToolBarTitle.setText(title);
        // The toolbar view is inherited; up navigation is turned on only when setting it gave an
        // action bar.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is expected to be the HashMap built by ScheduleDeviceActivity, hence the
            // unchecked cast.
            params = (HashMap<String, Object>) intent.getSerializableExtra("hashRepair");
            consumerProduct = intent.getParcelableExtra("ConsumerProductForRetailer");
            customer = intent.getParcelableExtra("Customer");
        }
        setupToolbar("Select issues");

        // Without network nothing loads, and since loadIssues runs only from onCreate the list
        // stays empty until the screen is opened again.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        loadIssues();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance(this).trackScreenView("Select Issues", "Request Raise");
    }

    /**
     * Bound to the Next button through Butterknife. At least one issue must be chosen; the request
     * is raised only after the user confirms.
     */
    @OnClick(R.id.tvNext)
    public void raiseRequest() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The picks are stored before the empty check, so an empty choice also replaces earlier
        // picks in Alrelio.
        Alrelio.getInstance().setSelectedIssues(getCheckedIssues());
        if (Alrelio.getInstance().getSelectedIssues().isEmpty()) {
            showIndefiniteSnackbar("Select at least one issue");
            return;
        }

        Utility.getInstance().showConfirmationDialog(activityContext,
                R.drawable.repair,
                true,
                new AlrelioDialogClick() {
                    @Override
                    public void onSkipClicked() {
                        // Declining only closes the dialog; the checks stay, so the user can
                        // change them and tap Next again.
                        Utility.getInstance().dismissConfirmationDialog();
                    }

                    @Override
                    public void onAllowClicked() {
                        Utility.getInstance().dismissConfirmationDialog();
                        submitRequest();
                    }
                }, "Raise a request", "Are you sure?", "Yes", "No");
    }
}
