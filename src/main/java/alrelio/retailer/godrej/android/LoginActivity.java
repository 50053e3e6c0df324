/*
 * Logs a retailer in by mobile number and routes them to their start screen. Tapping login first
 * requests the login permissions, then posts the trimmed number and a device identifier to the
 * login API. On a successful response the activity stores the login data, access config and
 * session in Hawk, registers the Firebase push token, sends the CleverTap profile and a "Start
 * Login" event, and opens attendance, review or a home screen depending on base user and
 * attendance status. The fields retailerObj, loginResponse and attendanceStatus are filled from
 * the response and read by the later steps.
 */
package alrelio.retailer.godrej.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.AccessConfigs;
import alrelio.retailer.godrej.model.RetailLoginResponse;
import alrelio.retailer.godrej.model.RetailerObj;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.godrej.LastDayTimeoutDetail;
import alrelio.retailer.godrej.retailer.home.RetailerHomeActivity;
import alrelio.retailer.godrej.retailer.home.ReviewActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.MarkAttendanceActivity;
import alrelio.retailer.godrej.supervisor.SupervisorHomeActivity;
import alrelio.retailer.godrej.utils.PermissionUtilsKt;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.etMobileNumber)
    EditText etMobileNumber;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.btnDevtools)
    Button btnDevtools;

    private RetailerObj retailerObj;
    private RetailLoginResponse loginResponse;
    /**
     * Holds -2 until a login response sets it; saveSession stores whatever value it holds, so
     * navigateAfterLogin assigns it first.
     */
    private int attendanceStatus = -2;
    /**
     * When false, onCreate hides the developer tools button.
     */
    private boolean devToolsVisible = false; // change to true for showing dev tools

    @OnClick(R.id.btnDevtools)
    public void btnDevtoolsClick(){
        Utility.getInstance().showDeveloperOptions(activityContext);
    }


    /**
     * Above API 28 returns the ANDROID_ID setting, or "" when that is empty or null; on older
     * versions returns the telephony device ID, or null without READ_PHONE_STATE. The result is
     * sent as the Imei login parameter and as the CleverTap IMEI No.
     */
    @SuppressLint("HardwareIds")
    private String getDeviceIdentifier() {
        if (Build.VERSION.SDK_INT > 28) {
            return TextUtils.isEmpty(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)) ? "" : Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            TelephonyManager telephonyManager = (TelephonyManager) activityContext.getSystemService(Context.TELEPHONY_SERVICE);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            return telephonyManager.getDeviceId();
        }
    }

    /**
     * True for base users 6, 8 and 9, which all take the supervisor path in navigateAfterLogin.
     */
    private boolean isSupervisorAccess(AccessConfigs accessConfigs) {
        return accessConfigs.getBaseUser() == 6 || accessConfigs.getBaseUser() == 8 || accessConfigs.getBaseUser() == 9;
    }

    @OnClick(R.id.btnLogin)
    public void loginUser() {
        // requestPermissionsThen receives the login permission list and this callback; the Kotlin
        // Function0<Unit> must return a value, so the lambda returns null after attemptLogin.
        Function0<Unit> logic = () -> {
            attemptLogin();
            return null;
        };
        PermissionUtilsKt.requestPermissionsThen(this, PermissionUtilsKt.getLoginPermissions(), logic);
    }

    private void attemptLogin() {
        String mobileNumber = getTrimmedText(etMobileNumber);
        login(mobileNumber);
    }

    private void onFirebaseTokenReceived(InstanceIdResult instanceIdResult) {
        String newToken = instanceIdResult.getToken();
        Logger.d("Push token received");
        // An empty token is dropped, so the server is only sent a non-empty token.
        if (!TextUtils.isEmpty(newToken)) {
            updatePushToken(newToken);
        }
    }


    private void setCrashlyticsUser(RetailerObj retailerObj){
        // Crashlytics reports after this carry the retail user ID as their user ID.
        FirebaseCrashlytics.getInstance().setUserId(String.valueOf(retailerObj.getRetailUserID()));
    }


    private void login(String mobileNumber) {
        // Without a network no progress dialog is shown and no request is made.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, "Please check data connectivity", Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.getInstance().showDefaultProgress(activityContext);
        // params is reused by the callback: Success and, on a full login, the device build fields
        // are added to it before it goes to trackEvent, which also adds RetailerID and
        // RetailerType.
        HashMap<String, Object> params = new HashMap<>();
        params.put("PhoneNumber", mobileNumber);
        String imei = getDeviceIdentifier();
        // imei may be null on old devices without phone-state permission and is then sent as null.
        params.put("Imei", imei);

        RestClient.instance.getApiService().getLoginResponse(params).enqueue(new RetrofitCallback<AlrelioResponse<RetailLoginResponse>>() {
            @Override
            protected void onSuccess(AlrelioResponse<RetailLoginResponse> response) {
                // Server-reported failure: the progress is closed, the attempt is tracked with
                // Success false and the server message is shown.
                if (!response.isSuccess()) {
                    Utility.getInstance().dismissProgress();
                    params.put("Success", false);
                    AnalyticsManager.getInstance(LoginActivity.this).trackEvent("Start Login", params);
                    Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_LONG).show();
                } else if (response.getData() == null) {
                    Utility.getInstance().dismissProgress();
                    Toast.makeText(activityContext, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                } else {
                    loginResponse = response.getData();
                    // Login data is stored before the base user check, so it stays in Hawk even
                    // when the user is then refused.
                    Hawk.put("retailLoginResponse", loginResponse);
                    retailerObj = response.getData().getRetailerObj();
                    AccessConfigs accessConfigs = response.getData().getAccessConfigs();
                    Hawk.put("FeatureList", accessConfigs.getFeatureRights());
                    Hawk.put("storeLat", loginResponse.getLat());
                    Hawk.put("storeLng", loginResponse.getLng());
                    // Only base users 6 and 7 continue; any other value closes the progress and
                    // shows the authorization message through showIndefiniteSnackbar.
                    if (accessConfigs.getBaseUser() != 6 && accessConfigs.getBaseUser() != 7) {
                        Utility.getInstance().dismissProgress();
                        showIndefiniteSnackbar(getString(R.string.authorization_msg));
                    } else {
                        boolean isLocationVerified = true;
                        // A base user 7 with LocationVerified 0 is stored as unverified; every
                        // other case, including base user 6, is stored as verified.
                        if (accessConfigs.getBaseUser() == 7 && loginResponse.getLocationVerified() == 0) {
                            isLocationVerified = false;
                        }
                        Hawk.put("storeLocationVerified", isLocationVerified);

                        setCrashlyticsUser(retailerObj);
                        // navigateAfterLogin runs before trackLogin, so RetailUserID and
                        // BaseUserName are already in Hawk when sendUserProfile and trackEvent
                        // read them.
                        navigateAfterLogin(loginResponse, accessConfigs);
                        params.put("Success", response.isSuccess());
                        trackLogin(loginResponse,params);
                    }
                }
            }

            @Override
            public void onFailure(Call<AlrelioResponse<RetailLoginResponse>> call, Throwable t) {
                // super handles the failure first; the attempt is then tracked with Success false
                // and without device fields.
                super.onFailure(call, t);
                params.put("Success", false);
                AnalyticsManager.getInstance(LoginActivity.this).trackEvent("Start Login", params);
            }
        });
    }

    private void trackLogin(RetailLoginResponse response,HashMap<String, Object> params) {
        params.put("DeviceName", Build.DEVICE);
        params.put("Manufacturer",Build.MANUFACTURER);
        params.put("Brand",Build.BRAND);
        params.put("Model",Build.MODEL);
        // The device identifier is read again here rather than reused from the login request.
        AnalyticsManager.getInstance(LoginActivity.this).sendUserProfile(response.getRetailerObj(),getDeviceIdentifier());
        AnalyticsManager.getInstance(LoginActivity.this).trackEvent("Start Login", params);
    }

    /**
     * Writes the session keys later screens read from Hawk; isLogin true marks the user as logged
     * in, and AttendanceStatus holds the value navigateAfterLogin set just before.
     */
    private void saveSession(AccessConfigs accessConfigs, RetailerObj retailerObj) {
        int partnerRetailLocationId = accessConfigs.getWorksIn();
        Hawk.put("RetailerAccessConfig", accessConfigs);
        Hawk.put("AccessToken", retailerObj.getAccessToken());
        Hawk.put("AttendanceStatus", attendanceStatus);
        Hawk.put("salesmanLoginResponse", retailerObj);
        Hawk.put("isLogin", true);
        Hawk.put("Type", retailerObj.getType());
        Hawk.put("BaseUser", accessConfigs.getBaseUser());
        Hawk.put("RetailUserID", retailerObj.getRetailUserID());
        Hawk.put("PartnerRetailLocationID", partnerRetailLocationId);
    }

    private void registerPushToken() {
        // The token request runs only when Play services are available; otherwise
        // checkPlayServices has already shown a dialog or closed the activity.
        if (checkPlayServices()) {
            // The activity-scoped overload removes the listener when the activity stops.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult ->
            {
                onFirebaseTokenReceived(instanceIdResult);
            });
        }
    }

    private void navigateAfterLogin(RetailLoginResponse loginResponse, AccessConfigs accessConfigs) {
        RetailerObj retailerObj = loginResponse.getRetailerObj();
        // The progress is shown again here; branches that start the next screen and finish leave
        // it open, and only the refusal branch closes it.
        Utility.getInstance().showDefaultProgress(activityContext);
        attendanceStatus = loginResponse.getAttendanceStatus();
        saveSession(accessConfigs, retailerObj);
        registerPushToken();

        // Example: base user 7 with attendanceStatus -1 and isLastDayTimeout true opens
        // MarkAttendanceActivity with From Salesman; with false it opens ReviewActivity with From
        // PreviousDayTimeout; any other status opens RetailerHomeActivity.
        if (accessConfigs.getBaseUser() == 7) {
            // BaseUserName becomes the RetailerType sent with every later analytics event.
            Hawk.put("BaseUserName", loginResponse.getRetailConfig().getSalesmanName());
            if (attendanceStatus == -1) {

                // getLastDayTimeoutDetails is used without a null check, so the response must
                // carry it whenever attendanceStatus is -1.
                LastDayTimeoutDetail todayAttendance = loginResponse.getLastDayTimeoutDetails();
                if (todayAttendance.isLastDayTimeout()) {
                    Intent intent = new Intent(activityContext, MarkAttendanceActivity.class);
                    intent.putExtra("From", "Salesman");
                    intent.putExtra("todayAttendance", todayAttendance);
                    startActivity(intent);
                    finish();
                } else {

                    Intent intent = new Intent(activityContext, ReviewActivity.class);
                    intent.putExtra("From", "PreviousDayTimeout");
                    intent.putExtra("todayAttendance", todayAttendance);
                    startActivity(intent);
                    finish();
                }
            } else {
                startActivity(new Intent(activityContext, RetailerHomeActivity.class));
                finish();
            }

        } else if (isSupervisorAccess(accessConfigs)) {
            Hawk.put("BaseUserName", loginResponse.getRetailConfig().getSupervisorName());
            if (attendanceStatus == -1) {
                LastDayTimeoutDetail todayAttendance = loginResponse.getLastDayTimeoutDetails();
                // The supervisor branch tests the flag the other way round: false leads to review
                // with User Supervisor, true to attendance marking.
                if (!todayAttendance.isLastDayTimeout()) {
                    Intent intent = new Intent(activityContext, ReviewActivity.class);
                    intent.putExtra("From", "PreviousDayTimeout");
                    intent.putExtra("User", "Supervisor");
                    intent.putExtra("todayAttendance", todayAttendance);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(activityContext, MarkAttendanceActivity.class);
                    intent.putExtra("From", "Supervisor");
                    intent.putExtra("todayAttendance", todayAttendance);
                    startActivity(intent);
                    finish();
                }
            } else {
                startActivity(new Intent(activityContext, SupervisorHomeActivity.class));
                finish();
            }
        } else {

            // Any base user not matched above is refused here with the same message as in the
            // login callback.
            Utility.getInstance().dismissProgress();
            showIndefiniteSnackbar(getString(R.string.authorization_msg));

        }
    }

    /**
     * This method is responsible for checking Google Play Service is install or not
     */
    public boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activityContext);
        // Any result other than SUCCESS returns false, whether or not a resolution dialog is
        // shown.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {

                googleAPI.getErrorDialog(this, result, 9000).show();
            } else {
                Log.i("Splash Screen", "This device is not supported.");
                Toast.makeText(activityContext, "This device is not supported.", Toast.LENGTH_LONG).show();
                // An unresolvable error closes the login screen.
                finish();
            }

            return false;
        }
        return true;
    }

    public void updatePushToken(String deviceToken) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("DeviceToken", deviceToken);
        params.put("DeviceType", "android");
        // This runs after saveSession, which has stored RetailUserID and AccessToken in Hawk.
        params.put("RetailUserID", Utility.getInstance().getRetailUserId());

        RestClient.instance.getApiService().updatePushNotifcationToken(Utility.getInstance().getAccessToken(), params).enqueue(new RetrofitCallback<AlrelioResponse>() {
            @Override
            protected void onSuccess(AlrelioResponse response) {
                // Failures go to RetrofitCallback's default handling; only success is logged here.
                Logger.d("Device Token Set Successfully");
            }
        });
    }

    @OnTextChanged({R.id.etMobileNumber})
    void onMobileNumberChanged() {
        String mobileNo = etMobileNumber.getText().toString();
        // The login button shows only at exactly 10 characters, so 9 or 11 hide it; the text is
        // not trimmed here but is trimmed in attemptLogin.
        btnLogin.setVisibility(mobileNo.length() == 10 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        if (devToolsVisible){
            btnDevtools.setVisibility(View.VISIBLE);
        }else {
            btnDevtools.setVisibility(View.GONE);
        }


        // Permissions are asked at start, and loginUser asks again before each attempt.
        PermissionUtilsKt.checkAndAskLoginPermissions(this);

        // A profile stored by an earlier login pre-fills the number, which through the text
        // watcher also shows the login button when it is 10 characters long.
        if (Hawk.contains("salesmanLoginResponse")) {
            retailerObj = Hawk.get("salesmanLoginResponse");
            etMobileNumber.setText(retailerObj.getMobileNo());
        }
        isGpsEnabled();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty flow leaves the Flow key out of the screen view event.
        AnalyticsManager.getInstance(LoginActivity.this).trackScreenView("Login","");
    }


}
