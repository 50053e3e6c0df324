package alrelio.retailer.godrej.retailer.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.BusinessOverviewResponse;
import alrelio.retailer.godrej.supervisor.SalesmanBusinessOverviewAdapter;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

/**
 * Month-by-month business overview: target, achieved and verified amounts, devices sold and
 * customers added. Opened from a home drawer with "isFromHome" set, it shows the signed-in user's
 * own figures; otherwise those of the user passed as "RetailUserID".
 */
public class BusinessOverviewActivity extends BaseActivity {

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.rvBusinessOverview)
    RecyclerView rvBusinessOverview;
    @BindView(R.id.tvNoBusinessOverview)
    TextView tvNoBusinessOverview;

    private boolean isFromHome;
    private int retailUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_overview);

        Intent intent = getIntent();
        if (intent != null) {
            isFromHome = intent.getBooleanExtra("isFromHome", false);
            retailUserId = intent.getIntExtra("RetailUserID", 0);
        }
        // The own id is also the fallback when no other user is given.
        if (isFromHome || retailUserId == 0) {
            retailUserId = getRetailUserId();
        }
        tvToolBarTitle.setText(isFromHome ? "My Business" : "Business Overview");
        rvBusinessOverview.setLayoutManager(new LinearLayoutManager(activityContext));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the figures are fresh whenever the screen comes back.
        loadBusinessOverview();
        AnalyticsManager.getInstance(this).trackScreenView("Business Overview", isFromHome ? "Home" : "");
    }

    /**
     * Without network nothing is requested and the current list stays as it is.
     */
    private void loadBusinessOverview() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> body = new HashMap<>();
        body.put("RetailUserID", retailUserId);

        RestClient.instance.getApiService().getBusinessOverview(Utility.getInstance().getAccessToken(), body)
                .enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<BusinessOverviewResponse>>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<ArrayList<BusinessOverviewResponse>> response) {
                        Utility.getInstance().dismissProgress();
                        if (!response.isSuccess()) {
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showOverview(response.getData());
                    }

                    @Override
                    public void onFailure(Call<AlrelioResponse<ArrayList<BusinessOverviewResponse>>> call, Throwable t) {
                        super.onFailure(call, t);
                        showOverview(null);
                    }
                });
    }

    /**
     * A null or empty result shows the no-data text instead of the list.
     */
    private void showOverview(ArrayList<BusinessOverviewResponse> months) {
        boolean empty = ObjectUtil.isEmptyArrayList(months);
        rvBusinessOverview.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvNoBusinessOverview.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        rvBusinessOverview.setAdapter(new SalesmanBusinessOverviewAdapter(months));
    }
}
