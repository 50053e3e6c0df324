/*
 * Sends retailer analytics to CleverTap. getInstance caches the application, its CleverTap client
 * and one shared instance in static fields, and the tracking methods tag each event with the
 * retailer ID and type read from Hawk storage. getInstance must run before any tracking call,
 * because the methods use the static cleverTap and app fields that only it fills. sendUserProfile
 * logs the user in to CleverTap with a profile built from the login data and the device build
 * fields.
 */
package alrelio.retailer.godrej.analytic;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.clevertap.android.sdk.CleverTapAPI;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.RetailerObj;
import alrelio.retailer.godrej.utils.AlrelioApp;

public class AnalyticsManager {

    /**
     * Filled on the first getInstance call and kept for the process; later calls do not replace
     * it.
     */
    private static CleverTapAPI cleverTap;
    private static AnalyticsManager instance;
    private static AlrelioApp app;


    /**
     * Each field is set only while still null, so the first activity passed in decides the
     * application and CleverTap client, and later activities get the cached instance. The cast
     * throws ClassCastException if the application is not an AlrelioApp.
     */
    public static AnalyticsManager getInstance(Activity activity) {
        if (app == null){
            app = (AlrelioApp)activity.getApplication();
        }
        if (cleverTap == null) {
            cleverTap = app.getCleverTap();
        }
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }


    public void trackScreenView(String screenName,String flow) {
        HashMap<String, Object> map = new HashMap<>();
        // Falls back to an empty string before login, while trackEvent and sendUserProfile fall
        // back to -1.
        map.put("RetailerID",  Hawk.get("RetailUserID", ""));
        map.put("RetailerType", Hawk.get("BaseUserName", ""));
        // Flow is left out when null or empty, so a call with "" sends only the other three keys.
        if (!TextUtils.isEmpty(flow)) {
            map.put("Flow", flow);
        }
        map.put("ScreenName", screenName);
        cleverTap.pushEvent("Screen Viewed", map);
    }
    /**
     * Adds RetailerID (-1 before login) and RetailerType to the caller's map in place, so the
     * caller sees these keys afterwards.
     */
    public void trackEvent(String eventName, HashMap<String, Object> map) {
        map.put("RetailerID", Hawk.get("RetailUserID", -1));
        map.put("RetailerType", Hawk.get("BaseUserName", ""));
        cleverTap.pushEvent(eventName, map);
    }
    public void sendUserProfile(RetailerObj retailerObj, String imei) {
        HashMap<String, Object> retailerProfile = new HashMap<>();
        retailerProfile.put("Identity", Hawk.get("RetailUserID", -1));
        retailerProfile.put("Phone", retailerObj.getMobileNo());
        retailerProfile.put("IMEI No", imei);
        retailerProfile.put("Name", retailerObj.getName());
        retailerProfile.put("BaseUser", retailerObj.getType());
        retailerProfile.put("DeviceName", Build.DEVICE);
        retailerProfile.put("Manufacturer", Build.MANUFACTURER);
        retailerProfile.put("Brand", Build.BRAND);
        retailerProfile.put("Model", Build.MODEL);
        // Build.VERSION.SDK is the API level as a string.
        retailerProfile.put("API Level", android.os.Build.VERSION.SDK);
        retailerProfile.put("SourceApp", app.getString(R.string.app_name));
        // All three messaging opt-in flags are sent as false on every login.
        retailerProfile.put("MSG-email", false);
        retailerProfile.put("MSG-push", false);
        retailerProfile.put("MSG-sms", false);
        cleverTap.onUserLogin(retailerProfile);
    }

}
