/*
 * Lists the user's notifications, or feedback items when opened with an "action" extra, and routes
 * a tap to the matching viewer. Each onResume calls loadNotifications, which fetches the list and
 * splits it into current and archived lists. It binds one list to the RecyclerView and labels
 * btnNotificationFilter with the other, and filterNotification swaps them by reading that label.
 * handleNotificationClick opens a document, video, approval or message screen depending on the
 * item's content type, its notification type and the base user id. A successful mark-read reloads
 * the list.
 */
package alrelio.retailer.godrej.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.document.WebViewActivity;
import alrelio.retailer.godrej.model.RetailNotification;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.retailerGodrej.VideoPlayerActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.ApprovalRequestActivity;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.AlrelioDialogClick;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.rvNotification)
    RecyclerView rvNotification;
    @BindView(R.id.tvNoNotification)
    TextView tvNoNotification;
    @BindView(R.id.btnNotificationFilter)
    Button btnNotificationFilter;

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;

    /**
     * True for normal notifications and false for feedback mode. It is set once in onCreate from
     * whether the "action" extra is present, and passed to WebViewActivity as isNotification.
     */
    private boolean showNotifications = true;
    /**
     * Both lists are rebuilt on each successful non-empty load and stay null until the first one.
     * filterNotification and the click handler read them.
     */
    private ArrayList<RetailNotification> currentNotifications, archivedNotifications;

    /**
     * Unread counts per list, reset on each load in notification mode. They only decide which list
     * is shown first.
     */
    private int unreadCurrentCount = 0, unreadArchivedCount = 0;

    private void loadNotifications() {
        // With no network, the toast is shown and whatever list is on screen stays as it was.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> map = new HashMap<>();
        map.put("RetailUserID", getRetailUserId());
        // Feedback mode sends isFeedback as the string "true"; notification mode leaves the key
        // out.
        if (!showNotifications)
            map.put("isFeedback", "true");
        RestClient.instance.getApiService().getNotificationsList(Utility.getInstance().getAccessToken(), map)
                .enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<RetailNotification>>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<ArrayList<RetailNotification>> response) {
                        Utility.getInstance().dismissProgress();

                        // When the response is flagged unsuccessful, the server's msg is shown and
                        // the previous list stays on screen.
                        if (!response.isSuccess()) {
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ArrayList<RetailNotification> notifications = response.getData();
                        // An empty result hides the RecyclerView and the filter button and shows
                        // tvNoNotification.
                        if (ObjectUtil.isEmptyArrayList(notifications)) {
                            showEmptyState();
                            return;
                        }
                        tvNoNotification.setVisibility(View.GONE);
                        rvNotification.setVisibility(View.VISIBLE);
                        currentNotifications = new ArrayList<>();
                        archivedNotifications = new ArrayList<>();
                        // Each entry goes into exactly one list by isArchived(): false goes to
                        // currentNotifications, true to archivedNotifications.
                        for (RetailNotification notif : notifications) {
                            if (!notif.isArchived()) {
                                currentNotifications.add(notif);
                            } else {
                                archivedNotifications.add(notif);
                            }
                        }
                        // The button is shown only when archivedNotifications has entries.
                        btnNotificationFilter.setVisibility(archivedNotifications.size() == 0 ? View.GONE : View.VISIBLE);

                        // In feedback mode, the first non-empty list is shown, with
                        // currentNotifications checked first.
                        if (!showNotifications) {
                            if (currentNotifications.size() > 0) {
                                setListAdapter(currentNotifications);
                                btnNotificationFilter.setText(R.string.show_archived_feedback);
                            } else if (archivedNotifications.size() > 0) {
                                setListAdapter(archivedNotifications);
                                btnNotificationFilter.setText(R.string.show_current_feedback);
                            }
                        } else {
                            // The "Unread" match is exact and case-sensitive. A list holding
                            // unread entries wins over a merely non-empty one. The button label
                            // names the list a tap shows, and filterNotification depends on that
                            // label.
                            unreadCurrentCount = 0;
                            unreadArchivedCount = 0;
                            for (int i = 0; i < currentNotifications.size(); i++) {
                                if (currentNotifications.get(i).getStatus().equals("Unread")) {
                                    unreadCurrentCount = unreadCurrentCount + 1;
                                }
                            }
                            for (int i = 0; i < archivedNotifications.size(); i++) {
                                if (archivedNotifications.get(i).getStatus().equals("Unread")) {
                                    unreadArchivedCount = unreadArchivedCount + 1;
                                }
                            }
                            // Example: 3 current items, all read, and 2 archived items with 1
                            // unread give unreadCurrentCount 0 and unreadArchivedCount 1. The
                            // archived list is then shown, and the button offers the current list.
                            if (unreadCurrentCount > 0) {
                                setListAdapter(currentNotifications);
                                btnNotificationFilter.setText(R.string.show_archived_notification);
                            } else if (unreadArchivedCount > 0) {
                                setListAdapter(archivedNotifications);
                                btnNotificationFilter.setText(R.string.show_current_notification);
                            } else if (currentNotifications.size() > 0) {
                                setListAdapter(currentNotifications);
                                btnNotificationFilter.setText(R.string.show_archived_notification);
                            } else if (archivedNotifications.size() > 0) {
                                setListAdapter(archivedNotifications);
                                btnNotificationFilter.setText(R.string.show_current_notification);
                            }

                        }

                    }
                });
    }

    /**
     * Content type "text" is blanked first, so text items take the same message-dialog path as
     * items with no type. A non-empty type other than pdf, image, video or system matches no
     * branch, and the tap does nothing.
     */
    private void handleNotificationClick(ArrayList<RetailNotification> notifications, CardView view, int position) {
        String type = notifications.get(position).getContent().getType();
        String notifType = notifications.get(position).getNotificationType();

        String url = notifications.get(position).getContent().getAttachment();
        if (type.equalsIgnoreCase("text"))
            type = "";

        Logger.e("TYPE : " + type);

        RetailNotification notification = notifications.get(position);
        // Only for base user 6 does the notification type matter. "approval" opens the approval
        // screen and marks the item read only when its status is Unread.
        if (getBaseUserId() == 6) {
            if (!TextUtils.isEmpty(notifType) && notifType.equalsIgnoreCase("approval")) {
                startActivity(new Intent(activityContext, ApprovalRequestActivity.class));
                if (notification.getStatus().equalsIgnoreCase("Unread")) {
                    markNotificationRead(notification.getId());
                }
            } else if (!TextUtils.isEmpty(type)) {
                // pdf and image both go to WebViewActivity, which displays them differently by
                // type.
                if (type.equalsIgnoreCase("pdf") || type.equalsIgnoreCase("image")) {
                    openDocument(type, url, notifications.get(position), showNotifications);
                } else if (type.equalsIgnoreCase("video")) {
                    openVideo(type, url, notifications.get(position));
                } else if (type.equalsIgnoreCase("system")) {
                    showNotificationMessage(notification);
                }
            } else if (!TextUtils.isEmpty(notifType) && notifType.equalsIgnoreCase("timeoutApproval")) {
                showNotificationMessage(notification);
            } else {
                showNotificationMessage(notification);
            }
        } else {
            if (!TextUtils.isEmpty(type)) {
                if (type.equalsIgnoreCase("pdf") || type.equalsIgnoreCase("image")) {
                    openDocument(type, url, notifications.get(position), showNotifications);
                } else if (type.equalsIgnoreCase("video")) {
                    openVideo(type, url, notifications.get(position));
                } else if (type.equalsIgnoreCase("system")) {
                    showNotificationMessage(notification);
                }
            } else {
                showNotificationMessage(notification);
            }
        }
    }

    private void showEmptyState() {
        tvNoNotification.setVisibility(View.VISIBLE);
        rvNotification.setVisibility(View.GONE);
        btnNotificationFilter.setVisibility(View.GONE);
    }

    /**
     * The empty-URL check applies only in notification mode, so feedback items open
     * WebViewActivity even without an attachment, since that screen also shows the feedback
     * details. In notification mode an empty URL gets a toast and a mark-read call, and that call
     * reloads the list.
     */
    private void openDocument(String type, String url, RetailNotification
            notification, Boolean isNotification) {
        if (isNotification && TextUtils.isEmpty(url)) {
            showCustomToast(activityContext, "No Attachment Found", R.drawable.close, 3000);
            markNotificationRead(notification.getId());
            return;
        }

        Intent intent = new Intent(activityContext, WebViewActivity.class);
        intent.putExtra("Type", type);
        intent.putExtra("urlLink", url);
        intent.putExtra("isNotification", isNotification);
        intent.putExtra("notificationDetail", notification);
        // RequestCode travels as a plain extra. startActivity returns no result to this screen.
        intent.putExtra("RequestCode", 391);
        startActivity(intent);
    }

    /**
     * Unlike openDocument, the empty-URL check here applies in both modes.
     */
    private void openVideo(String type, String url, RetailNotification notif) {

        if (TextUtils.isEmpty(url)) {
            showCustomToast(activityContext, "No Attachment Found", R.drawable.close, 3000);
            markNotificationRead(notif.getId());
            return;
        }
        Intent intent = new Intent(activityContext, VideoPlayerActivity.class);
        intent.putExtra("Type", type);
        intent.putExtra("urlLink", url);
        intent.putExtra("notificationDetail", notif);
        intent.putExtra("RequestCode", 391);
        startActivity(intent);
    }

    /**
     * Marks the item read first if it is Unread, then shows a single-button dialog with the item's
     * title and message. OK only dismisses the dialog, and the reload from the mark-read call can
     * arrive while the dialog is still open.
     */
    private void showNotificationMessage(RetailNotification notification) {

        if (notification.getStatus().equalsIgnoreCase("Unread"))
            markNotificationRead(notification.getId());

        Utility.getInstance().showConfirmationDialog(activityContext, 0,
                false, new AlrelioDialogClick() {
                    @Override
                    public void onAllowClicked() {
                        Utility.getInstance().dismissConfirmationDialog();
                    }

                    @Override
                    public void onSkipClicked() {

                    }
                }, notification.getContent().getTitle(), notification.getContent().getMessage(), "OK");
    }

    /**
     * On success, loadNotifications runs again, so the lists, unread counts and button label are
     * rebuilt. The list shown is then whichever one the selection rules pick, not necessarily the
     * one being viewed.
     */
    private void markNotificationRead(String notificationId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("RetailUserID", getRetailUserId());
        map.put("NotificationID", notificationId);
        RestClient.instance.getApiService().markReadNotification(Utility.getInstance().getAccessToken(), map).enqueue(new RetrofitCallback<AlrelioResponse>() {
            @Override
            protected void onSuccess(AlrelioResponse response) {
                loadNotifications();
            }
        });
    }

    /**
     * Each call creates a new adapter and layout manager. The click lambda captures this
     * notifications list, so a tapped position indexes the list actually shown.
     */
    private void setListAdapter(ArrayList<RetailNotification> notifications) {
        NotificationAdapter notificationAdapter = new NotificationAdapter(activityContext, notifications);
        rvNotification.setLayoutManager(new LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false));
        rvNotification.setAdapter(notificationAdapter);
        notificationAdapter.setOnItemClickListener((v, position) -> handleNotificationClick(notifications, v, position));
    }

    /**
     * The button text decides the direction: an archived label shows archivedNotifications and
     * relabels the button to current, and any other label shows currentNotifications. Example: in
     * feedback mode, tapping show_archived_feedback switches the label to show_current_feedback.
     */
    @OnClick(R.id.btnNotificationFilter)
    public void filterNotification(Button button) {
        if (button.getText().toString().equalsIgnoreCase(getString(R.string.show_archived_notification)) || button.getText().toString().equalsIgnoreCase(getString(R.string.show_archived_feedback))) {
            setListAdapter(archivedNotifications);
            button.setText(showNotifications ? R.string.show_current_notification : R.string.show_current_feedback);
        } else {
            button.setText(showNotifications ? R.string.show_archived_notification : R.string.show_archived_feedback);
            setListAdapter(currentNotifications);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // Only the presence of the extra is checked; MyFirebaseMessagingService sets "action" for
        // feedback pushes.
        showNotifications = !getIntent().hasExtra("action");
        if (!showNotifications) {
            tvToolBarTitle.setText("FEEDBACK");
            // Sets the feedback label before the first load, so it is in place while the list is
            // still loading.
            btnNotificationFilter.setText(R.string.show_archived_feedback);
            tvNoNotification.setText("No Feedback :-)");
        } else {
            tvToolBarTitle.setText("NOTIFICATIONS");
        }


    }

    @Override
    protected void onResume() {
        // Reloading on each resume picks up read states changed while a viewer screen was open.
        super.onResume();
        loadNotifications();
        AnalyticsManager.getInstance(this).trackScreenView("Notification", "");
    }
}
