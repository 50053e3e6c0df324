/*
 * Shows one notification's attachment, chosen by the "Type" extra: an image is loaded into an
 * ImageView, a PDF is shown in a WebView through the Google Docs viewer, and a video is handed to
 * an external player. onCreate reads the extras that NotificationActivity.openDocument puts. It
 * fills the advisor and shop panel when isNotification is false, logs an analytics event, and asks
 * the server to mark the notification read if it is not. If the layout cannot be inflated, the
 * user is sent to the WebView store page and onCreate returns before any view is touched.
 */
package alrelio.retailer.godrej.document;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.RetailNotification;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class WebViewActivity extends BaseActivity {


    /**
     * Set from the "notificationDetail" extra in onCreate. The feedback panel, the analytics event
     * and markNotificationRead all read it.
     */
    private RetailNotification notification;
    /**
     * Boxed flag from the "isNotification" extra. A value of false switches the screen to feedback
     * details.
     */
    Boolean isNotification;
    @BindView(R.id.wvDocumentViewer)
    WebView wvDocumentViewer;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.tvadvisorCode)
    TextView tvadvisorCode;
    @BindView(R.id.tvadvisorName)
    TextView tvadvisorName;
    @BindView(R.id.tvshopCode)
    TextView tvshopCode;
    @BindView(R.id.tvshopName)
    TextView tvshopName;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.ivContent)
    ImageView ivContent;
    @BindView(R.id.llFeedbackDetails)
    LinearLayout llFeedbackDetails;
    @BindView(R.id.svImageTextDetails)
    ScrollView svImageTextDetails;

    /**
     * Both start empty and are replaced by intent extras in onCreate: type picks which view is
     * shown, and urlLink is the attachment address.
     */
    private String type = "";
    private String urlLink = "";

    /**
     * Sends the mark-read request for the current retail user and this notification's ID. The
     * success callback is empty, so the screen does not change whatever the server answers.
     */
    private void markNotificationRead() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("RetailUserID", getRetailUserId());
        map.put("NotificationID", notification.getId());
        RestClient.instance.getApiService().markReadNotification(Utility.getInstance().getAccessToken(), map).enqueue(new RetrofitCallback<AlrelioResponse>() {
            @Override
            protected void onSuccess(AlrelioResponse response) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating a layout that holds a WebView throws when the platform WebView package is
        // missing or unusable, which is why this call is wrapped.
        try {
            setContentView(R.layout.activity_web_view);
        } catch (Exception e) {
            Toast.makeText(activityContext, "Webview not found, Please install from Play Store", Toast.LENGTH_SHORT).show();

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.webview")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.webview")));
            }

            // Returns before any of the bound views below are used.
            return;
        }
        tvToolBarTitle.setText("Notification");
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("Type");
            urlLink = intent.getStringExtra("urlLink");
            notification = intent.getParcelableExtra("notificationDetail");
            // getBooleanExtra defaults to true, so a caller that leaves out the extra gets the
            // notification layout.
            isNotification= intent.getBooleanExtra("isNotification",true);
        }
        // In feedback mode the advisor, shop and message views are filled only when
        // getThirdPartyCustomInfo() is non-null; otherwise they keep their layout text.
        if(!isNotification){
            tvToolBarTitle.setText("Feedback Detail");
            llFeedbackDetails.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
            if(notification.getThirdPartyCustomInfo() !=null){
                tvadvisorCode.setText(notification.getThirdPartyCustomInfo().getAdvisorCode());
                tvadvisorName.setText(notification.getThirdPartyCustomInfo().getAdvisorName());
                tvshopCode.setText(notification.getThirdPartyCustomInfo().getShopCode());
                tvshopName.setText(notification.getThirdPartyCustomInfo().getShopName());
                tvMessage.setText(notification.getContent().getMessage());
            }

        }
        // The type match is case-insensitive, so "PDF" and "pdf" both take the document branch.
        // Only the PDF branch hides svImageTextDetails, so an image is shown alongside the
        // feedback panel.
        if (type.equalsIgnoreCase("image")) {
            ivContent.setVisibility(View.VISIBLE);
            // Picasso shows the loading placeholder in ivContent until the download completes,
            // then replaces it.
            Picasso.get().load(urlLink).placeholder(R.drawable.loading_progress_intermediate).into(ivContent);
        } else if (type.equalsIgnoreCase("pdf")) {
            wvDocumentViewer.setVisibility(View.VISIBLE);
            svImageTextDetails.setVisibility(View.GONE);
            loadDocumentViewer();
        } else if (type.equalsIgnoreCase("video")) {
            // The video opens in whichever app handles video/mp4, and this screen stays underneath
            // it. Without such an app, the unsupported-file toast is shown.
            Intent openVideo = new Intent(Intent.ACTION_VIEW);
            openVideo.setDataAndType(Uri.parse(urlLink), "video/mp4");
            try {
                startActivity(openVideo);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activityContext, "File Not Supported", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activityContext, "File Not Supported", Toast.LENGTH_LONG).show();
        }

        // The analytics event always carries the type; the ID is added only when it is non-empty.
        HashMap<String, Object> notifMap = new HashMap<>();
        notifMap.put("Notification Type", type);
        if (!TextUtils.isEmpty(notification.getId()))
            notifMap.put("Notification ID", notification.getId());
        AnalyticsManager.getInstance(this).trackEvent("Notification Detail", notifMap);
        // Every open of an unread notification sends the mark-read call asynchronously, and it
        // does not hold up the content shown above.
        if (!notification.isRead()) {
            markNotificationRead();
        }
    }

    /**
     * For id 0 this builds a horizontal progress dialog with a 0–100 range and shows it before
     * returning it. Any other id gets null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                ProgressDialog pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning from the external video player counts as another
        // screen view.
        AnalyticsManager.getInstance(this).trackScreenView("Notification Detail", "");
    }


    /**
     * Configures the WebView for the viewer page. JavaScript is turned on because that page is
     * scripted, overview mode with a wide viewport fits the page to the screen width, and built-in
     * zoom allows pinch zoom.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadDocumentViewer() {
        WebSettings webSettings = wvDocumentViewer.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        // Pairs the shared Utility progress indicator with page loads: each onPageStarted shows it
        // and each onPageFinished dismisses it.
        wvDocumentViewer.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Utility.getInstance().dismissProgress();
                Logger.d("Loaded");

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.d("Loading");
                Utility.getInstance().showDefaultProgress(activityContext);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation, including links inside the viewer, loads in this same WebView
                // rather than a browser. Returning true tells the WebView that the URL was handled
                // here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        // The attachment address goes to the viewer as its url parameter, and embedded=true
        // requests the frameless page suited to a WebView.
        wvDocumentViewer.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + urlLink);

    }
}
