/*
 * Shows a business overview for one shop, passed in the Shop intent extra, and fetches it from the
 * server each time the screen resumes. onResume calls loadBusinessOverview, which posts the shop's
 * location id, the user id and a monthly duration. A successful response goes to showOverview,
 * which fills the list or shows the empty text, and a network failure goes to showEmptyState. A
 * response flagged unsuccessful only shows its message and leaves the views as they were.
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

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.godrej.HomepageDetails;
import alrelio.retailer.godrej.model.godrej.Shop;
import alrelio.retailer.godrej.model.godrej.ShopBusinessModel;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class ShopBusinessOverviewActivity extends BaseActivity {

  @BindView(R.id.tvToolBarTitle)
  TextView tvToolBarTitle;
  @BindView(R.id.rvShopBusinessOverview)
  RecyclerView rvShopBusinessOverview;
  @BindView(R.id.tvNoBusinessOverview)
  TextView tvNoBusinessOverview;
  /**
   * onCreate replaces this with the intent's Shop extra, and loadBusinessOverview reads its
   * location id.
   */
  private Shop shop = new Shop();
  private ArrayList<ShopBusinessModel> businessModels;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shop_business_overview);

    tvToolBarTitle.setText("Business Overview");

    Intent intent = getIntent();

    if (getIntent() != null) {
      shop = intent.getParcelableExtra("Shop");
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Loading here rather than in onCreate refetches the data whenever the screen returns to the
    // foreground.
    loadBusinessOverview();
  }

  private void loadBusinessOverview() {
    // Without a network, a toast appears and neither a request nor a progress dialog starts, so
    // the views keep their previous state.
    if (!isNetworkAvailable()) {
      Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT)
          .show();
      return;
    }

    Utility.getInstance().showDefaultProgress(activityContext);

    HashMap<String, Object> body = new HashMap<>();
    body.put("PartnerRetailLocationID", shop.getPartnerRetailLocationId());
    body.put("RetailUserID", getRetailUserId());
    body.put("duration", "monthly");

    RestClient.instance.getApiService()
        .getShopBusinessOverview(Utility.getInstance().getAccessToken(), body)
        .enqueue(new RetrofitCallback<AlrelioResponse<HomepageDetails>>() {
          @Override
          protected void onSuccess(AlrelioResponse<HomepageDetails> response) {
            // The progress dialog is dismissed before the success check, so it closes on both
            // outcomes.
            Utility.getInstance().dismissProgress();

            if (!response.isSuccess()) {
              Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT)
                  .show();
              return;
            }

            businessModels = response.getData().getUpdateTargetResult();

            showOverview(businessModels);
          }

          @Override
          public void onFailure(Call<AlrelioResponse<HomepageDetails>> call, Throwable t) {
            Utility.getInstance().dismissProgress();
            showEmptyState();
          }
        });
  }

  private void showOverview(ArrayList<ShopBusinessModel> businessModels) {
    // Both visibilities come from the same emptiness test, so exactly one of the list and the
    // empty text shows.
    rvShopBusinessOverview.setVisibility(
        ObjectUtil.isEmptyArrayList(businessModels) ? View.GONE : View.VISIBLE);
    tvNoBusinessOverview.setVisibility(
        ObjectUtil.isEmptyArrayList(businessModels) ? View.VISIBLE : View.GONE);

    // A new layout manager and adapter are set on every load, replacing the previous rows
    // entirely.
    rvShopBusinessOverview.setLayoutManager(new LinearLayoutManager(activityContext));
    rvShopBusinessOverview.setAdapter(new BusinessOverviewAdapter(businessModels));

  }

  private void showEmptyState() {

    rvShopBusinessOverview.setVisibility(View.GONE);
    tvNoBusinessOverview.setVisibility(View.VISIBLE);
  }
}
