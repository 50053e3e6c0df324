/*
 * Shows the signed-in retail user's profile in read-only fields. onCreate sets the layout and
 * calls initViews, which sets the toolbar title, hides the shop fields for base user id 6, and
 * then calls loadProfile. loadProfile checks the network, shows a progress dialog and posts the
 * RetailUserID with the access token to getProfileDetails. On success, showProfile picks hint
 * labels by base user id and fills each field, using a fallback when a value is empty. Each resume
 * logs a "Profile" screen view.
 */
package alrelio.retailer.godrej.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.ProfileDetail;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class ProfileActivity extends BaseActivity {

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.tvInitials)
    TextView tvInitials;
    @BindView(R.id.etEngineerName)
    EditText etEngineerName;
    @BindView(R.id.etMobileNumber)
    EditText etMobileNumber;
    @BindView(R.id.etRetailerCode)
    EditText etRetailerCode;
    @BindView(R.id.etShopName)
    EditText etShopName;
    @BindView(R.id.etShopCode)
    EditText etShopCode;
    @BindView(R.id.ilRetailerCode)
    TextInputLayout ilRetailerCode;
    @BindView(R.id.ilEngineerName)
    TextInputLayout ilEngineerName;

    /**
     * The bound view fields must already be set when this runs, since it touches them straight
     * away.
     */
    public void initViews() {
        setToolbarTitle();
        // user type 6 has no shop details to show
        if (getBaseUserId() == 6) {
            etShopName.setVisibility(View.GONE);
            etShopCode.setVisibility(View.GONE);
        }
        loadProfile();
    }

    private void loadProfile() {

        // Offline, only a toast is shown and no request is made, so the fields keep their layout
        // defaults.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_LONG).show();
        } else {
            // The progress dialog opened here is dismissed in onSuccess before the response is
            // examined.
            Utility.getInstance().showDefaultProgress(activityContext);
            HashMap<String, Object> rawParameters = new HashMap<>();
            rawParameters.put("RetailUserID", getRetailUserId());
            // The request is sent with enqueue, so this method returns at once and the fields are
            // filled later in the callback.
            RestClient.instance.getApiService().getProfileDetails(Utility.getInstance().getAccessToken(), rawParameters).enqueue(new RetrofitCallback<AlrelioResponse<ProfileDetail>>() {
                @Override
                protected void onSuccess(AlrelioResponse<ProfileDetail> response) {
                    Utility.getInstance().dismissProgress();
                    // A response that reports failure shows a retry toast and leaves every field
                    // unchanged.
                    if (!response.isSuccess()) {
                        Toast.makeText(activityContext, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                    } else {
                        // Logs the payload as JSON through the inherited gson instance before it
                        // is shown.
                        Logger.json(gson.toJson(response.getData()));
                        showProfile(response.getData());
                    }
                }
            });
        }
    }

    private void showProfile(ProfileDetail profile) {
        // user type 7 is an advisor
        if (getBaseUserId() == 7) {
            ilEngineerName.setHint("Advisor Name");
            ilRetailerCode.setHint("Advisor Code");
        } else {
            ilEngineerName.setHint("TL Name");
            ilRetailerCode.setHint("TL Code");
        }

       // The raw name goes to setInitial even when empty; only the text field falls back to the
       // not_provided string.
       String name = profile.getRetailUserName();
        Utility.getInstance().setInitial(name, tvInitials);
        etEngineerName.setText(TextUtils.isEmpty(name) ? getString(R.string.not_provided) : name);
        etMobileNumber.setText(TextUtils.isEmpty(profile.getMobileNo()) ? getString(R.string.not_provided): profile.getMobileNo());
        // Fallbacks differ by field: name and mobile show not_provided, the code shows blank, and
        // shop name and code show "NA". The shop fields are filled even when hidden for user id 6.
        etRetailerCode.setText(TextUtils.isEmpty(profile.getRetailUserCode()) ? "" : profile.getRetailUserCode());
        etShopName.setText(TextUtils.isEmpty(profile.getShopName()) ? "NA" : profile.getShopName());
        etShopCode.setText(TextUtils.isEmpty(profile.getShopCode()) ? "NA" : profile.getShopCode());
    }

    public void setToolbarTitle() {
        tvToolBarTitle.setText(R.string.my_profile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen logs another view.
        AnalyticsManager.getInstance(this).trackScreenView("Profile", "");
    }
}
