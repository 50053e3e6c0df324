/*
 * Shows how each advisor of one shop is doing against the current month's sales target. The shop
 * comes in the launching intent, and onCreate shows its name. Each onResume logs a screen view and
 * calls loadPerformance, which posts the shop's location id, the user id and the first instant of
 * the current month to the API. A successful reply is stored in performances, and showPerformance
 * then builds a fresh adapter over it. A server-reported failure shows a toast, while a failed
 * call shows the empty-state text instead of the list.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.godrej.Shop;
import alrelio.retailer.godrej.model.godrej.ShopRetailerPerformanceModel;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class ShopRetailerPerformanceActivity extends BaseActivity {

    /**
     * Read in onCreate and used by loadPerformance for the location id; onResume runs after
     * onCreate, so it is set before the first request.
     */
    private Shop shop;
    /**
     * Result of the last successful load; a null data payload is stored as an empty list, so
     * showPerformance can call size() on it.
     */
    private ArrayList<ShopRetailerPerformanceModel> performances;

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.rvShopRetailer)
    RecyclerView rvShopRetailer;
    @BindView(R.id.tvNoShopRetailer)
    TextView tvNoShopRetailer;
    @BindView(R.id.tvShopName)
    TextView tvShopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_retailer_performance);
        tvToolBarTitle.setText("Advisor Performance");

        Intent intent = getIntent();
        if (intent != null) {
            // The extra is read under the key "Shop".
            shop = intent.getParcelableExtra("Shop");
            tvShopName.setText(shop.getShopName());
        }
    }

    private void loadPerformance() {
        // When offline it returns before the progress dialog is shown, so whatever list is on
        // screen stays as it was.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // The dialog is dismissed in both the success and the failure callback.
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> params = new HashMap<>();
        params.put("PartnerRetailLocationID", shop.getPartnerRetailLocationId());
        params.put("RetailUserID", getRetailUserId());

        // Calendar.MONTH counts from zero, hence the +1; March gives 2 + 1 = 3, which is padded to
        // "03".
        String currentMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        if (currentMonth.length() == 1) {
            currentMonth = "0" + currentMonth;
        }

        // For month 3 the value is "<year>-03-01T00:00:00" followed by the offset string from
        // TimeUtils.
        params.put("target", calendar.get(Calendar.YEAR) + "-" + currentMonth + "-01T00:00:00" + TimeUtils.getIndiaOffset());

        Logger.d("target", calendar.get(Calendar.YEAR) + "-" + currentMonth + "-01T00:00:00" + TimeUtils.getIndiaOffset());

        RestClient.instance.getApiService().getShopRetailerPeformance(Utility.getInstance().getAccessToken(), params).enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<ShopRetailerPerformanceModel>>>() {
            @Override
            protected void onSuccess(AlrelioResponse<ArrayList<ShopRetailerPerformanceModel>> response) {
                Utility.getInstance().dismissProgress();
                // On a reported failure the message is toasted and the views are left untouched.
                if (!response.isSuccess()) {
                    Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // No data counts as an empty list. The shop name is hidden when the list comes back
                // null or empty.
                performances = response.getData() == null ? new ArrayList<>() : response.getData();
                tvShopName.setVisibility(ObjectUtil.isEmptyArrayList(performances) ? View.GONE : View.VISIBLE);
                showPerformance();
            }

            @Override
            public void onFailure(Call<AlrelioResponse<ArrayList<ShopRetailerPerformanceModel>>> call, Throwable t) {
                // Only the visibility changes; performances keeps its previous value.
                Utility.getInstance().dismissProgress();
                showNoPerformance();
            }
        });
    }

    private void showPerformance() {
        // An empty list swaps the RecyclerView for the no-data text.
        if (performances.size() == 0) {
            rvShopRetailer.setVisibility(View.GONE);
            tvNoShopRetailer.setVisibility(View.VISIBLE);
        } else {
            rvShopRetailer.setVisibility(View.VISIBLE);
            tvNoShopRetailer.setVisibility(View.GONE);
        }

        // A new layout manager and adapter are set on every call, so each reload replaces the
        // whole list.
        rvShopRetailer.setLayoutManager(new LinearLayoutManager(activityContext));
        rvShopRetailer.setAdapter(new ShopRetailerPerformanceAdapter(performances));
    }

    private void showNoPerformance() {
        rvShopRetailer.setVisibility(View.GONE);
        tvNoShopRetailer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data is fetched here rather than in onCreate, so it reloads each time the screen
        // returns to the foreground.
        AnalyticsManager.getInstance(this).trackScreenView("Shop Advisor performance", "");
        loadPerformance();
    }
}
