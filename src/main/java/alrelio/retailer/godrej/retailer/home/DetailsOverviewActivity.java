/*
 * Shows the signed-in retail user's category-wise business figures. Each onResume calls
 * loadDetailsOverview, which posts the user's id with the access token. Its callback passes the
 * returned list to showDetails, which either shows the no-data text or sets a new
 * DetailsOverviewAdapter over the list. A server error response leaves the screen as it was. A
 * failed call empties the screen to the no-data text.
 */
package alrelio.retailer.godrej.retailer.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.DetailsOverviewResponse;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

/**
 * "My business" for a retail user: the category-wise target, sales and verified amounts, one
 * expandable group per category, with the "Total" group first and opened.
 */
public class DetailsOverviewActivity extends BaseActivity {

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.elvDetailsOverview)
    ExpandableListView elvDetailsOverview;
    @BindView(R.id.tvNoDetailsOverview)
    TextView tvNoDetailsOverview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_overview);
        tvToolBarTitle.setText("My Business");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the figures are fresh whenever the screen comes back.
        loadDetailsOverview();
        AnalyticsManager.getInstance(this).trackScreenView("My Business", "");
    }

    /**
     * Without network nothing is requested and the current list stays as it is.
     */
    private void loadDetailsOverview() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> body = new HashMap<>();
        // The id is always the signed-in user's own; unlike BusinessOverviewActivity, this screen
        // takes no other user from the intent.
        body.put("RetailUserID", getRetailUserId());

        RestClient.instance.getApiService().getDetailsOverview(Utility.getInstance().getAccessToken(), body)
                .enqueue(new RetrofitCallback<AlrelioResponse<List<DetailsOverviewResponse>>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<List<DetailsOverviewResponse>> response) {
                        Utility.getInstance().dismissProgress();
                        // On an unsuccessful response only the message is shown; the list and the
                        // no-data text keep whatever state the last load left.
                        if (!response.isSuccess()) {
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // getData may be null here, and showDetails treats null the same as an
                        // empty list.
                        showDetails(response.getData());
                    }

                    @Override
                    public void onFailure(Call<AlrelioResponse<List<DetailsOverviewResponse>>> call, Throwable t) {
                        super.onFailure(call, t);
                        // A failed call hides the list behind the no-data text, so figures from an
                        // earlier load are not left on screen.
                        showDetails(null);
                    }
                });
    }

    /**
     * A null or empty result shows the no-data text instead of the list.
     */
    private void showDetails(List<DetailsOverviewResponse> details) {
        // Null is tested first, so isEmpty is never called on a null list.
        boolean empty = details == null || details.isEmpty();
        elvDetailsOverview.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvNoDetailsOverview.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        // A new adapter is built on every successful load, so each resume replaces the whole list
        // instead of updating it in place.
        elvDetailsOverview.setAdapter(new DetailsOverviewAdapter(activityContext, details));
    }
}
