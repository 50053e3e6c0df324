/*
 * Provides shared app helpers: it reads session and config values stored with Hawk, tracks the
 * day's presence in the "myData" SharedPreferences together with AlarmReceiver, and builds search,
 * list, confirmation, progress, image and developer-option dialogs. Callers reach the instance
 * methods through the lazily created object from getInstance, so every caller shares the dialog
 * references and toggle flags kept in its fields. Each show call replaces the stored dialog, and
 * the matching dismiss call acts on whichever one was stored last. In the developer-options flow,
 * showDeveloperOptions runs first and binds the view fields that the select, update and save
 * helpers later read, before a URL is stored and the app restarts.
 */
package alrelio.retailer.godrej.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.alarm.AlarmReceiver;
import alrelio.retailer.godrej.android.SplashActivity;
import alrelio.retailer.godrej.model.Config;
import alrelio.retailer.godrej.model.RetailConfig;
import alrelio.retailer.godrej.model.RetailLoginResponse;
import alrelio.retailer.godrej.model.ServiceIcons;
import alrelio.retailer.godrej.model.SubCategory;
import alrelio.retailer.godrej.retailerGodrej.SearchAdapter;

public class Utility {

    /**
     * Set by the first getInstance call and then returned to every later caller.
     */
    private static Utility instance = null;
    /**
     * Only one progress dialog is tracked: showProgress and showDefaultProgress dismiss and
     * replace it, and dismissProgress clears it.
     */
    private ProgressDialog progressDialog;
    private Config config;
    /**
     * searchDialog holds whichever of the search or list dialogs was opened last, so
     * dismissSearchDialog closes that one.
     */
    private Dialog searchDialog, confirmationDialog, imageDialog;
    /**
     * Static and reassigned on each access to the "myData" file by markPresence, onLoggedOut and
     * isPresentToday.
     */
    private static SharedPreferences prefs;
    /**
     * The current choices in the developer-options sheet; both start true, and
     * showDeveloperOptions sets them back to true each time it opens.
     */
    private boolean useHttp = true, useIpAddress = true;
    /**
     * These views are bound by showDeveloperOptions and then read without null checks by
     * saveDevOptions and the update helpers, so they must be bound before any of those run.
     */
    private EditText urlInput;
    private TextView ipAddressView, domainView, httpView, httpsView, httpTextView;
    private String url;
    private Pattern ipPattern = Pattern.compile("(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}):(\\d{4,5})");

    public static Utility getInstance() {
        if (instance == null) {
            instance = new Utility();
        }
        return instance;
    }

    /**
     * The two flags are set to false instead of being deleted, so later reads see false rather
     * than null; the token, user, location and attendance keys are removed outright.
     */
    public static void clearSession() {
        Hawk.put("isLogin", false);
        Hawk.put("isPresent", false);
        Hawk.delete("Type");
        Hawk.delete("AccessToken");
        Hawk.delete("BaseUser");
        Hawk.delete("PartnerRetailLocationID");
        Hawk.delete("AttendanceStatus");
        Hawk.delete("RetailUserID");
    }

    /**
     * Stores the current time as the moment of presence, which isPresentToday later compares with
     * today's date, then schedules the attendance alarms.
     */
    public static void markPresence(Context context) {

        prefs = context.getSharedPreferences("myData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Calendar datetime = Calendar.getInstance();
        editor.putLong("presence_time", datetime.getTimeInMillis());
        editor.apply();

        AlarmReceiver.setAlarm(context); // Set Alarm

    }

    /**
     * The counterpart of markPresence at logout: cancels the attendance alarms and forgets the
     * stored presence time.
     */
    public static void onLoggedOut(Context context) {
        AlarmReceiver.cancelAlarms(context);
        prefs = context.getSharedPreferences("myData", Context.MODE_PRIVATE);
        prefs.edit().remove("presence_time").apply();
    }

    /**
     * Hides the soft keyboard of whichever view has focus, and does nothing when there is no
     * activity, no focused view or no input manager.
     */
    private static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The snackbar is shown first and its text view is recoloured afterwards; the text is looked
     * up by the Material library's snackbar_text id.
     */
    public static void showSnackbar(View view, String msg) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        snackbar.show();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * Puts the rupee sign and a space before the amount, grouped by the device locale: for
     * example, 12500.5f in an English locale gives "₹ 12,500.5".
     */
    public static String formatRupees(float amount) {
       return "\u20B9 " +  NumberFormat.getNumberInstance(Locale.getDefault()).format(amount);
    }

    /**
     * Builds a new search dialog on every call and stores it in searchDialog. The adapter's filter
     * runs again after every edit, item clicks go to the listener set on the adapter, and any
     * dismissal of the dialog hides the keyboard.
     */
    public void showSearchDialog(final SearchAdapter searchAdapter, Activity activity,
                                       SearchAdapter.OnItemClickListener onItemClickListener) {

        searchDialog = new Dialog(activity);
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchDialog.setContentView(R.layout.dialog_search);

        searchDialog.setOnDismissListener(dialogInterface -> hideKeyboard(activity));

        final EditText searchInput = searchDialog.findViewById(R.id.etSearch);
        RecyclerView searchRecyclerView = searchDialog.findViewById(R.id.rvData);

        searchRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        searchRecyclerView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every change to the input; the query is lowercased before it reaches the
            // adapter's filter, so typing "Fan" filters on "fan".
            @Override
            public void afterTextChanged(Editable s) {
                // filter your list from your input
                searchAdapter.getFilter().filter(searchInput.getText().toString().toLowerCase());
                // Filter.filter completes asynchronously, so this notify only redraws the data the
                // adapter holds right now.
                searchAdapter.notifyDataSetChanged();
            }
        });

        searchAdapter.setOnItemClickListener(onItemClickListener);

        searchDialog.show();
        // Focus is requested after show so the cursor starts in the search box.
        searchInput.requestFocus();

    }

    /**
     * Uses the same pattern with a plain ListView, and stores the dialog in the same searchDialog
     * field, so dismissSearchDialog also closes this one. listViewClick is installed directly as
     * the list's item-click listener.
     */
    public void showListDialog(ArrayAdapter arrayAdapter, Activity activity,
                                       ListViewClick listViewClick) {

        searchDialog = new Dialog(activity);
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchDialog.setContentView(R.layout.dialog_listview);

        ListView listView = searchDialog.findViewById(R.id.lvData);
        listView.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();

        listView.setOnItemClickListener(listViewClick);

        searchDialog.show();

    }

    /**
     * texts are read in order as title, HTML body, allow label and cancel label, and the first
     * missing index ends the setup. With three texts the cancel button is hidden; with fewer, it
     * stays visible with its layout label. Both buttons share onClickListener, so the listener
     * must tell them apart by view. The cast needs context to be an Activity, and the dialog is
     * not shown while that activity is finishing. An imageResourceId of 0 hides the icon.
     */
    public void showConfirmationDialog(final Context context, int imageResourceId,
                               Boolean isCancelable, final AlrelioDialogClick onClickListener,
                               String... texts) {

        confirmationDialog = new Dialog(context, R.style.WhiteBGDialog);
        confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmationDialog.setContentView(R.layout.dialog_confirmation_item);

        TextView dialogContent = confirmationDialog.findViewById(R.id.tvDialogContent);
        TextView dialogTitle = confirmationDialog.findViewById(R.id.tvDialogTitle);

        ImageView dialogIcon = confirmationDialog.findViewById(R.id.ivDialogIcon);
        Button allowBtn = confirmationDialog.findViewById(R.id.btnAllow);
        Button cancelBtn = confirmationDialog.findViewById(R.id.btnSkip);

        if (imageResourceId == 0) {
            dialogIcon.setVisibility(View.GONE);
        } else {
            dialogIcon.setImageResource(imageResourceId);
        }

        cancelBtn.setVisibility(View.VISIBLE);

        confirmationDialog.setCancelable(isCancelable);

        // An ArrayIndexOutOfBoundsException marks the end of the supplied texts; each catch wires
        // both buttons and shows the dialog, so a short array still yields a working dialog.
        try {
            dialogTitle.setText(Html.fromHtml(texts[0]));
        } catch (ArrayIndexOutOfBoundsException e0) {

            allowBtn.setOnClickListener(onClickListener);
            cancelBtn.setOnClickListener(onClickListener);

            if (!((Activity) context).isFinishing()) {
                confirmationDialog.show();
            }
            return;
        }

        try {
            dialogContent.setText(Html.fromHtml(texts[1]));
            // Linkify runs after setText so that web addresses in the converted body become
            // tappable.
            Linkify.addLinks(dialogContent, Linkify.WEB_URLS);
        } catch (ArrayIndexOutOfBoundsException e) {

            allowBtn.setOnClickListener(onClickListener);
            cancelBtn.setOnClickListener(onClickListener);

            if (!((Activity) context).isFinishing()) {
                confirmationDialog.show();
            }
            return;
        }

        try {
            allowBtn.setText(texts[2]);
        } catch (ArrayIndexOutOfBoundsException e1) {

            allowBtn.setOnClickListener(onClickListener);
            cancelBtn.setOnClickListener(onClickListener);

            if (!((Activity) context).isFinishing()) {
                confirmationDialog.show();
            }
            return;
        }

        try {
            cancelBtn.setText(texts[3]);
            cancelBtn.setVisibility(View.VISIBLE);
        } catch (ArrayIndexOutOfBoundsException e2) {
            // Reached only when exactly three texts are given, so the dialog offers a single
            // button.
            cancelBtn.setVisibility(View.GONE);
        }

        allowBtn.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);

        if (!((Activity) context).isFinishing()) {
            confirmationDialog.show();
        }

    }

    /**
     * Dismisses any tracked progress dialog, then shows a new non-cancelable spinner with
     * "Processing". If context is not an Activity, the cast throws inside both try blocks, the
     * exceptions are printed, and no dialog is shown.
     */
    public void showDefaultProgress(Context context) {

        try {
            if (!((Activity) context).isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reference is cleared even when the activity is finishing and the old dialog was
            // left undismissed.
            progressDialog = null;
        }

        try {

            if (!((Activity) context).isFinishing()) {
                progressDialog = new ProgressDialog(context, R.style.MyProgressBarTheme);
                progressDialog.setMessage("Processing");
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like showDefaultProgress but shows the caller's message instead of "Processing".
     */
    public void showProgress(Context context, String progressMessage) {

        try {
            if (!((Activity) context).isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            progressDialog = null;
        }

        try {

            if (!((Activity) context).isFinishing()) {
                progressDialog = new ProgressDialog(context, R.style.MyProgressBarTheme);
                progressDialog.setMessage(progressMessage);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing visible when no dialog is tracked or it is already hidden; the field is cleared
     * in every case, including when dismiss throws.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            progressDialog = null;
        }
    }

    public void dismissSearchDialog() {
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
    }

    /**
     * Errors thrown by dismiss are caught and printed, and the field keeps its reference.
     */
    public void dismissConfirmationDialog() {
        if (confirmationDialog != null && confirmationDialog.isShowing()) {
            try {
                confirmationDialog.dismiss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }


        }
    }

    /**
     * Shows the first character of name, or clears the view when name is null or empty: for
     * example, "Ravi" gives "R".
     */
    public void setInitial(String name, TextView textView) {
        if (!TextUtils.isEmpty(name)) {
            char initial = name.charAt(0);
            textView.setText("" + initial);
        } else {
            textView.setText("");
        }
    }

    /**
     * Returns "" rather than null when no token is stored, so callers can build headers without a
     * null check.
     */
    public String getAccessToken() {
        String ret = "";
        String accessToken = Hawk.get("AccessToken");
        if (!TextUtils.isEmpty(accessToken)) {
            ret = accessToken;
        }
        return ret;

    }

    /**
     * Turns an attendance code into its label: -1 through 6 are day states, 100 gives "Show All",
     * and any other value gives "Not Available".
     */
    public static String getAttendanceStatus(int status) {
        String ret;
        switch (status) {
            case -1:
                ret = "Unmarked";
                break;
            case 0:
                ret = "Absent";
                break;
            case 1:
                ret = "Present";
                break;
            case 2:
                ret = "Weekly Off";
                break;
            case 3:
                ret = "Public Holiday";
                break;
            case 4:
                ret = "Store Closed";
                break;
            case 5:
                ret = "Leave";
                break;
            case 6:
                ret = "Pending";
                break;
            case 100:
                ret = "Show All";
                break;
            default:
                ret = "Not Available";
                break;
        }
        return ret;

    }

    /**
     * gate picks the phrase ("request_service", "add_device" or a generic one), and a null gate
     * throws NullPointerException in the string switch. Codes 0, 2 and 3 have their own texts, and
     * every other code, including -1, asks the user to mark attendance. For example, (2,
     * "add_device") gives "You have marked Weekly Off today. You can't add devices".
     */
    public String getAttendanceMessage(int status, String gate) {
        String ret;

        String action = "perform this action";
        switch (gate) {
            case "request_service":
                action = "request a service";
                break;
            case "add_device":
                action = "add devices";
                break;
        }

        switch (status) {
            case -1:
                ret = "Please mark today's attendance to " + action;
                break;
            case 0:
                ret = "You have marked Leave for today. You can't " + action;
                break;
            case 2:
                ret = "You have marked Weekly Off today. You can't " + action;
                break;
            case 3:
                ret = "You have marked Public Holiday today. You can't " + action;
                break;
            default:
                ret = "Please mark today's attendance to " + action;
                break;
        }
        return ret;

    }

    /**
     * Names service types 3, 5, 6, 7 and 8; any other id keeps "Not Available".
     */
    public String getServiceTypeName(int serviceTypeId) {
        String ret = "Not Available";

        try {
            switch (serviceTypeId) {

                case 3:
                    ret = "Breakdown";
                    break;
                case 5:
                    ret = "Installation";
                    break;
                case 6:
                    ret = "Demo";
                    break;
                case 7:
                    ret = "Servicing";
                    break;
                case 8:
                    ret = "Delivery";
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;

    }

    /**
     * Collects the icon URL for each of the five known types from the stored Config, where a later
     * entry of the same type overwrites an earlier one, then picks the entry for serviceTypeId. It
     * returns "" when no Config is stored or a known type has no entry, and "Not Available" for an
     * unknown id.
     */
    public String getServiceIcon(int serviceTypeId) {
        String ret = "Not Available";
        String breakdown = "";
        String servicing = "";
        String installation = "";
        String demo = "";
        String delivery = "";

        config = Hawk.get("Config");
        if (config == null) {
            return "";
        }
        for (ServiceIcons data : config.getServiceIcons()) {

            switch (data.getServiceTypeId()) {
                case 3:
                    breakdown = data.getImageUrl();
                    break;
                case 5:
                    installation = data.getImageUrl();
                    break;
                case 6:
                    demo = data.getImageUrl();
                    break;
                case 7:
                    servicing = data.getImageUrl();
                    break;
                case 8:
                    delivery = data.getImageUrl();
                    break;

            }

        }

        switch (serviceTypeId) {

            case 3:
                ret = breakdown;
                break;
            case 5:
                ret = installation;
                break;
            case 6:
                ret = demo;
                break;
            case 7:
                ret = servicing;
                break;
            case 8:
                ret = delivery;
                break;
        }

        return ret;

    }

    /**
     * Performs the same lookup with side-image URLs, but it reads config.getServiceIcons() without
     * first checking config, so a Config must already be stored in Hawk.
     */
    public String getServiceSideImage(int serviceTypeId) {
        String ret = "Not Available";
        String breakdown = "";
        String servicing = "";
        String installation = "";
        String demo = "";
        String delivery = "";

        config = Hawk.get("Config");

        for (ServiceIcons data : config.getServiceIcons()) {
            // Logs the requested id once for every icon entry in the loop.
            Logger.d("Service Request:::: "+serviceTypeId);

            switch (data.getServiceTypeId()) {

                case 3:
                    breakdown = data.getSideImageUrl();
                    break;
                case 5:
                    installation = data.getSideImageUrl();
                    break;
                case 6:
                    demo = data.getSideImageUrl();
                    break;
                case 7:
                    servicing = data.getSideImageUrl();
                    break;
                case 8:
                    delivery = data.getSideImageUrl();
                    break;

            }

        }

        switch (serviceTypeId) {

            case 3:
                ret = breakdown;
                break;
            case 5:
                ret = installation;
                break;
            case 6:
                ret = demo;
                break;
            case 7:
                ret = servicing;
                break;
            case 8:
                ret = delivery;
                break;
        }

        return ret;

    }

    /**
     * Compares the cached last-known fixes of all enabled providers, without requesting a new fix,
     * and returns the one with the smallest accuracy radius. It returns null when there is no
     * location service, no fine-location permission, or no cached fix.
     */
    public Location getBestLocation(Context context) {

        Location ret = null;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        List<String> providers = null;

        if (locationManager != null) {
            providers = locationManager.getProviders(true);
        }

        if (providers == null) {
            return ret;
        }

        Location bestLocation = null;

        for (String provider : providers) {

            // getLastKnownLocation needs this permission; because the check gives the same answer
            // on every pass, a missing grant always returns null on the first provider.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return ret;
            }

            Location location = locationManager.getLastKnownLocation(provider);

            if (location == null) {

                continue;
            }

            // A smaller accuracy value means a tighter radius: fixes of 30 m and then 12 m leave
            // the 12 m fix as the result.
            if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                ret = bestLocation = location;
            }
        }
        return ret;
    }

    /**
     * Returns 0 when no id is stored and, in that case, also sets isLogin to false in Hawk.
     */
    public int getRetailUserId() {
        int ret = 0;

        if (Hawk.get("RetailUserID") == null) {

            Hawk.put("isLogin", false);

        } else {
            ret = Hawk.get("RetailUserID", 0);
        }

        return ret;

    }

    /**
     * In IP mode only the "address:port" form is accepted; in domain mode Android's WEB_URL
     * pattern must match the whole input.
     */
    private boolean isValidUrl(String url) {
        boolean ret = false;

        if (useIpAddress) {
            Matcher m = ipPattern.matcher(url);
            if (m.matches()) {
                return true;
            }

        } else {
            Pattern ps = Patterns.WEB_URL;
            Matcher ms = ps.matcher(url);
            if (ms.matches()) {
                return true;
            }
        }

        return ret;
    }

    /**
     * Builds a fullscreen dialog whose close icon dismisses it; showImage calls this whenever the
     * dialog is missing or belongs to another context.
     */
    public void createImageDialog(Context context) {
        imageDialog = new Dialog(context, R.style.DialogFullscreen);
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageDialog.setContentView(R.layout.image_dialog);

        ImageView close = imageDialog.findViewById(R.id.ivClose);
        close.setOnClickListener(this::dismissImageDialog);
    }

    private void dismissImageDialog(View view) {
        imageDialog.dismiss();
    }

    /**
     * The dialog is built with the context passed and reused while the same context shows images.
     * Calling this while it is showing only closes it. With an empty URL, the image loaded last
     * stays in the view.
     */
    public void showImage(Context context, String imageUrl) {
        // A Dialog built with a style wraps its context in a ContextThemeWrapper, so the base
        // context is what identifies the screen; a different screen gets a new dialog.
        if (imageDialog == null || ((ContextWrapper) imageDialog.getContext()).getBaseContext() != context) {
            createImageDialog(context);
        }

        // A second call while the dialog is showing acts as a toggle and closes it.
        if (imageDialog.isShowing()) {
            imageDialog.dismiss();
        } else {
            TextView title = imageDialog.findViewById(R.id.tvImageTitle);
            ImageView imageView = imageDialog.findViewById(R.id.ivAttachedImage);

            title.setText("Image");
            if (!TextUtils.isEmpty(imageUrl)) {
                // fit() waits until the view is measured and then scales the image down to its
                // bounds, and centerInside keeps the whole picture visible.
                Picasso.get().load(imageUrl).fit().centerInside().into(imageView);
            }
            imageDialog.show();
        }
    }

    /**
     * Requires a stored Config. The URL is the S3 base, then "consumer-icons/brand/", then the
     * brand, a dot and the extension: the brand "fan" with the extension "png" ends in
     * "consumer-icons/brand/fan.png".
     */
    public String getBrandIconUrl(String brand) {
        Config config = Hawk.get("Config");

        return config.getS3baseUrl() + "consumer-icons/brand/" + brand + "." + config.getBrandIconExt();
    }

    /**
     * Uses the same folder as brand icons, with the sub-category id as the file name and the brand
     * icon extension.
     */
    public String getSubCategoryIconUrl(SubCategory subCategory) {
        Config config = Hawk.get("Config");

        return config.getS3baseUrl() + "consumer-icons/brand/" + subCategory.getProductSubCategoryID() + "." + config.getBrandIconExt();
    }

    /**
     * Reads the stored login response, or an empty one when none is stored. The maximum is
     * returned as stored, possibly null, while the minimum falls back to 4000 when it is unset.
     */
    public Double getPriceLimit(boolean isMaxPriceLimit) {
        RetailLoginResponse retailLoginResponse = Hawk.get("retailLoginResponse", new RetailLoginResponse());
        RetailConfig retailConfig = retailLoginResponse.getRetailConfig();
        Double val;
        if (isMaxPriceLimit) {
            val = retailConfig.getPriceLimit();
        } else {
            if (retailConfig.getMinPriceLimit() == null) {

                val = Double.valueOf(4000);
            } else {
                val = retailConfig.getMinPriceLimit();
            }
        }
        return val;
    }

    /**
     * True only when the stored presence time falls on today's local date; both calendars are
     * truncated to midnight and compared. With no stored time the default 0 lands on 1 January
     * 1970, so the result is false.
     */
    public boolean isPresentToday(Context context) {
        boolean ret = false;

        prefs = context.getSharedPreferences("myData", Context.MODE_PRIVATE);
        long presentDay = prefs.getLong("presence_time", 0);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(presentDay);

        cal.set(Calendar.HOUR_OF_DAY, 0); //set hours to zero
        cal.set(Calendar.MINUTE, 0); // set minutes to zero
        cal.set(Calendar.SECOND, 0); //set seconds to zero
        cal.set(Calendar.MILLISECOND, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0); //set hours to zero
        calendar.set(Calendar.MINUTE, 0); // set minutes to zero
        calendar.set(Calendar.SECOND, 0); //set seconds to zero
        calendar.set(Calendar.MILLISECOND, 0);  // set milliseconds to zero

        if (calendar.getTimeInMillis() == cal.getTimeInMillis()) {
            ret = true;
        }

        return ret;
    }

    /**
     * If the layout lacks any expected view, the sheet is closed and a retry toast is shown.
     * Otherwise the toggles are reset to IP address and HTTP, replacing any earlier choice, and
     * the click handlers are wired before the sheet is shown.
     */
    public void showDeveloperOptions(final Context context) {
        final BottomSheetDialog devOptions = new BottomSheetDialog(context);
        devOptions.setContentView(R.layout.bottomsheet_developer_options);

        ipAddressView = devOptions.findViewById(R.id.tvIpAddress);
        domainView = devOptions.findViewById(R.id.tvDomain);
        httpView = devOptions.findViewById(R.id.tvHttp);
        httpsView = devOptions.findViewById(R.id.tvHttps);
        httpTextView = devOptions.findViewById(R.id.tvHttpText);
        urlInput = devOptions.findViewById(R.id.etUrl);
        Button change = devOptions.findViewById(R.id.btnChangeUrl);

        if (ipAddressView == null || domainView == null || httpView == null || httpsView == null || httpTextView == null || urlInput == null || change == null) {
            devOptions.dismiss();
            Toast.makeText(context, context.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
        } else {
            updateDomainSelection(context, true);
            updateHttpSelection(context, true);

            ipAddressView.setOnClickListener(view -> selectIpAddress(context, view));
            domainView.setOnClickListener(view -> selectDomain(context, view));
            httpView.setOnClickListener(view -> selectHttp(context, view));
            httpsView.setOnClickListener(view -> selectHttps(context, view));
            change.setOnClickListener(view -> saveDevOptions(context, devOptions, view));

            devOptions.show();
        }
    }

    private void selectIpAddress(Context context, View view) {
        updateDomainSelection(context, true);
    }

    private void selectDomain(Context context, View view) {
        updateDomainSelection(context, false);
    }

    private void selectHttp(Context context, View view) {
        updateHttpSelection(context, true);
    }

    private void selectHttps(Context context, View view) {
        updateHttpSelection(context, false);
    }

    private void saveDevOptions(Context context, BottomSheetDialog devOptions, View view) {
        url = urlInput.getText().toString().trim();

        if (TextUtils.isEmpty(url) || !isValidUrl(url)) {
            Toast.makeText(context, "Please enter a valid url", Toast.LENGTH_SHORT).show();
        } else {
            if (!url.endsWith("/")) {
                url = url + "/";
            }

            Hawk.put("DevOptions", context.getString(useHttp ? R.string.http_url : R.string.https_url) + url);
            devOptions.dismiss();
            restartApp(context);
        }
    }

    /**
     * The label shows the scheme prefix that saveDevOptions will put in front of the URL.
     */
    private void updateHttpSelection(Context c, boolean http) {
        useHttp = http;
        httpTextView.setText(c.getString(http ? R.string.http_url : R.string.https_url));

        getInstance().styleToggle(c, http, httpView, httpsView);
    }

    private void updateDomainSelection(Context c, boolean ipAddress) {
        useIpAddress = ipAddress;

        getInstance().styleToggle(c, ipAddress, ipAddressView, domainView);
    }

    /**
     * Colours the chosen view green and the other one gray, and marks exactly one of the pair as
     * selected.
     */
    private void styleToggle(Context c, boolean optionOne, TextView first, TextView second) {
        first.setTextColor(optionOne ? getColor(c, R.color.authorizedGreen) : getColor(c, R.color.text_gray));
        second.setTextColor(optionOne ? getColor(c, R.color.text_gray) : getColor(c, R.color.authorizedGreen));

        first.setSelected(optionOne);
        second.setSelected(!optionOne);
    }

    /**
     * Schedules the splash screen 100 ms ahead and then ends the process with System.exit, so the
     * relaunch comes only from the alarm. FLAG_CANCEL_CURRENT replaces any restart intent that is
     * still pending.
     */
    private void restartApp(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        }

        System.exit(2);
    }

}
