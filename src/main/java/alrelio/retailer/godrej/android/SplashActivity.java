/*
 * Runs the launch screen: each resume reads the stored login flag, installs the Play Services
 * security provider first on devices below Lollipop, then fetches the remote config. The config
 * response either blocks the app with a non-cancelable update dialog, sends a logged-out user to
 * LoginActivity, or calls the today-attendance endpoint. That response is cached in Hawk and,
 * together with the base user id and attendance status, picks the next activity, after which this
 * one finishes. The progress indicator is shown in loadConfig and dismissed on the error, update
 * and login paths.
 */
package alrelio.retailer.godrej.android;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.Config;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.TodayAttendance;
import alrelio.retailer.godrej.model.godrej.LastDayTimeoutDetail;
import alrelio.retailer.godrej.retailer.home.RetailerHomeActivity;
import alrelio.retailer.godrej.retailer.home.ReviewActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.MarkAttendanceActivity;
import alrelio.retailer.godrej.supervisor.SupervisorHomeActivity;
import alrelio.retailer.godrej.supervisor.shop.ShopDisplayActivity;
import alrelio.retailer.godrej.utils.FatherUtilsKt;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

/**
 * Both network calls are asynchronous Retrofit enqueues, so navigation and finish() happen later,
 * inside their callbacks.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Bound and given its click handler by SplashActivity_ViewBinding.
     */
    @BindView(R.id.btnDevTools)
    Button btnDevTools;

    private boolean loggedIn = false;
    /**
     * Starts at -2 before any response arrives; the response overwrites it, and -1 is the only
     * value the routing treats specially.
     */
    private int attendanceStatus = -2;
    /**
     * Set by the config callback and read in onResume, so coming back to the activity after
     * leaving for the store shows the update dialog again.
     */
    private boolean updateRequired = false;
    private int requiredVersion = 0;

    /**
     * Fixed at false here, so onCreate always hides the dev tools button.
     */
    private boolean devToolsEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // hide toolbar
        toolbar.setVisibility(View.GONE);

        // show dev tools
        btnDevTools.setVisibility(devToolsEnabled ? View.VISIBLE : View.GONE);

        // finish with toast if rooted.
        if (FatherUtilsKt.getRootStatus(activityContext) == FatherUtilsKt.ROOT_STATUS_ROOTED) {
            Toast.makeText(activityContext, "This device is rooted. You can't use this app.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance(SplashActivity.this).trackScreenView("Splash", "");
        // Re-shows the dialog when an earlier config load found the version too old; the config is
        // still reloaded below, which checks the version again.
        if (updateRequired && 36 < requiredVersion) {
            showUpdateDialog();
        }
        // Read on every resume, so a login completed in another screen is picked up before the
        // config callback decides where to go.
        loggedIn = Hawk.get("isLogin", false);
        // Below Lollipop, installSecurityProvider calls loadConfig only when installation
        // succeeds, so a Play Services failure stops the flow there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            installSecurityProvider();
        } else {
            loadConfig();
        }
    }

    /**
     * Sends RetailUserID with IsTodayAttendance=true; the same params map is reused as the
     * analytics payload, with Success and, on failure, the message added to it.
     */
    private void checkAttendance() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("RetailUserID", getRetailUserId());
        params.put("IsTodayAttendance", true);

        RestClient.instance.getApiService()
                .getTodayAttendance(Utility.getInstance().getAccessToken(), params).enqueue(new RetrofitCallback<AlrelioResponse<TodayAttendance>>() {
            @Override
            protected void onSuccess(AlrelioResponse<TodayAttendance> response) {
                // A failed flag or missing data ends the flow here with a toast and no navigation,
                // so the user stays on the splash screen.
                if (!response.isSuccess() || response.getData() == null) {
                    //indicate error
                    Utility.getInstance().dismissProgress();
                    params.put("Success", false);
                    AnalyticsManager.getInstance(SplashActivity.this).trackEvent("Check Attendance", params);
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        // These three server messages clear the stored session and ask the user to
                        // reopen the app; any other message is shown as-is.
                        if (response.getMsg().equalsIgnoreCase("Invalid accessToken") ||
                                response.getMsg().equalsIgnoreCase("Permission Denied") ||
                                response.getMsg().equalsIgnoreCase("This authentication token doesn't exist")) {
                            Utility.clearSession();
                            Toast.makeText(activityContext, "Please re-open the app", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(activityContext, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                    return;
                }

                params.put("Success", response.isSuccess());
                AnalyticsManager.getInstance(SplashActivity.this).trackEvent("Check Attendance", params);

                attendanceStatus = response.getData().getAttendanceStatus();

                final boolean showDisplay = response.getData().isShowDisplay();

                // Stored as verified when the server flag equals 1, or whenever the base user id
                // is 6, whatever the flag says.
                Hawk.put("storeLocationVerified", response.getData().getIsLocationVerified() == 1 || getBaseUserId() == 6);

                Hawk.put("storeLat", response.getData().getLat());
                Hawk.put("storeLng", response.getData().getLng());
                Hawk.put("AttendanceStatus", attendanceStatus);

                // Only base user ids 7 and 6 are routed onward; any other id gets the
                // authorization snackbar and stays here.
                if (getBaseUserId() == 7) {

                    // Presence is marked for every status except -1.
                    if (attendanceStatus != -1) {
                        Utility.markPresence(activityContext);
                    }

                    // For status -1 the last-day timeout detail chooses the screen:
                    // isLastDayTimeout false opens ReviewActivity, true opens
                    // MarkAttendanceActivity, and the detail is passed under "todayAttendance" in
                    // both cases.
                    if (attendanceStatus == -1) {
                        LastDayTimeoutDetail detail = response.getData().getLastDayTimeoutDetails();
                        if (!detail.isLastDayTimeout()) {
                            Intent intent = new Intent(activityContext, ReviewActivity.class);
                            intent.putExtra("From", "PreviousDayTimeout");
                            intent.putExtra("todayAttendance", detail);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(activityContext, MarkAttendanceActivity.class);
                            intent.putExtra("From", "Salesman");
                            intent.putExtra("todayAttendance", detail);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Local flag, defaulting to false; for example showDisplay true with the
                        // flag false opens ShopDisplayActivity for the partner retail location,
                        // while the flag true or showDisplay false opens RetailerHomeActivity.
                        boolean displayUpdated = Hawk.get("isDisplayUpdated", false);

                        if (showDisplay) {
                            if (displayUpdated) {
                                Intent intent = new Intent(activityContext, RetailerHomeActivity.class);
                                intent.putExtra("From", "Salesman");
                                startActivity(intent);
                                finish();
                            } else {
                                startActivity(ShopDisplayActivity.createFromIntent(activityContext, getPartnerRetailLocationId(), "showDisplay"));
                                finish();
                            }
                        } else {
                            Intent intent = new Intent(activityContext, RetailerHomeActivity.class);
                            intent.putExtra("From", "Salesman");
                            startActivity(intent);
                            finish();
                        }
                    }

                } else if (getBaseUserId() == 6) {

                    // Same status handling as the id 7 branch, except that MarkAttendanceActivity
                    // receives "Supervisor" and a normal status goes to SupervisorHomeActivity.
                    if (attendanceStatus != -1) {
                        Utility.markPresence(activityContext);
                    }

                    if (attendanceStatus == -1) {
                        LastDayTimeoutDetail detail = response.getData().getLastDayTimeoutDetails();
                        if (!detail.isLastDayTimeout()) {
                            Intent intent = new Intent(activityContext, ReviewActivity.class);
                            intent.putExtra("From", "PreviousDayTimeout");
                            intent.putExtra("todayAttendance", detail);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(activityContext, MarkAttendanceActivity.class);
                            intent.putExtra("From", "Supervisor");
                            intent.putExtra("todayAttendance", detail);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(activityContext, SupervisorHomeActivity.class);
                        intent.putExtra("From", "Salesman");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Utility.getInstance().dismissProgress();
                    showIndefiniteSnackbar(getString(R.string.authorization_msg));
                }
            }

            @Override
            public void onFailure(Call<AlrelioResponse<TodayAttendance>> call, Throwable t) {
                super.onFailure(call, t);
                params.put("Success", false);
                params.put("message", t.getLocalizedMessage());
                AnalyticsManager.getInstance(SplashActivity.this).trackEvent("Check Attendance", params);
            }
        });
    }

    /**
     * installIfNeeded runs synchronously, so loadConfig is reached only if it returns without
     * throwing; a repairable error posts the Play Services error notification, and a missing Play
     * Services shows a toast.
     */
    private void installSecurityProvider() {
        try {
            Logger.d("1");
            ProviderInstaller.installIfNeeded(activityContext);
            loadConfig();

        } catch (GooglePlayServicesRepairableException e) {
            GoogleApiAvailability.getInstance().showErrorNotification(activityContext, e.getConnectionStatusCode());
            Logger.d("2");
            e.printStackTrace();

        } catch (GooglePlayServicesNotAvailableException e) {
            Toast.makeText(activityContext, "Google Play Service not found on this device.", Toast.LENGTH_SHORT).show();
            Logger.d("3");
            e.printStackTrace();
        }
    }

    /**
     * Tries the Play Store app's market URI first and falls back to the web listing when no
     * activity can handle that scheme.
     */
    private void openPlayStore(AlertDialog dialog, DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=alrelio.retailer.godrej")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=alrelio.retailer.godrej")));
        }
    }

    /**
     * With no network it dismisses the progress and returns; nothing retries until the next
     * onResume.
     */
    public void loadConfig() {
        if (!isNetworkAvailable()) {
            Utility.getInstance().dismissProgress();
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }

        Utility.getInstance().showDefaultProgress(activityContext);

        RestClient.instance.getApiService().getXpertConfig().enqueue(new RetrofitCallback<AlrelioResponse<Config>>() {
            @Override
            protected void onSuccess(AlrelioResponse<Config> response) {
                // A failed flag or null data stops here; the saved config and version fields stay
                // unchanged.
                if (!response.isSuccess() || ObjectUtil.isNull(response.getData())) {
                    Utility.getInstance().dismissProgress();
                    Toast.makeText(activityContext, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                    return;
                }

                Config config = response.getData();
                // Cached before the version check, so the stored config is refreshed even when an
                // update is required.
                Hawk.put("Config", config);

                // Example: a minimum version code of 37 gives 36 < 37, so the update dialog shows
                // and neither products nor navigation follow; 36 or lower continues.
                requiredVersion = config.getAppVersion().getMinVersionCode();
                if (36 < requiredVersion) {
                    Utility.getInstance().dismissProgress();
                    updateRequired = true;
                    showUpdateDialog();
                } else {

                    Hawk.put("ProductCategory", config.getProducts());

                    // loggedIn was set in onResume just before this request was sent.
                    if (loggedIn) {
                        checkAttendance();
                    } else {
                        Utility.getInstance().dismissProgress();
                        startActivity(new Intent(activityContext, LoginActivity.class));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<AlrelioResponse<Config>> call, Throwable t) {
                super.onFailure(call, t);
                // Builds a fresh map because this callback has no request params to reuse.
                HashMap<String, Object> params = new HashMap<>();
                params.put("Success", false);
                params.put("message", "Callback fail : " + t.getLocalizedMessage());
                AnalyticsManager.getInstance(SplashActivity.this).trackEvent("Check config", params);
            }
        });
    }

    /**
     * Non-cancelable and immune to outside touches, so the Update button is the only way out of
     * the dialog; showing is skipped while the activity is finishing.
     */
    public void showUpdateDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(activityContext).create();

        dialog.setTitle("APP UPDATE");
        dialog.setMessage("Please update the app to continue");

        dialog.setCancelable(false);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Update", (dialogInterface, i) -> openPlayStore(dialog, dialogInterface, i));

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The binding class wires this handler to the dev tools button through a debouncing listener.
     */
    @OnClick(R.id.btnDevTools)
    public void openDevTools() {
        Utility.getInstance().showDeveloperOptions(activityContext);
    }
}
