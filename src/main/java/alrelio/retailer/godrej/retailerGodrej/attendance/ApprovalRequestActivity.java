/*
 * Lists attendance records that await a decision and lets the user approve each one as a full or
 * half day, or reject it with a reason. onResume reloads the list from the server every time the
 * screen shows, and each successful decision reloads it again. Approving opens a dialog with a day
 * choice and a reason field. A full day with under 8 hours, or a half day with under 4, asks for
 * confirmation before anything is sent. Rejecting asks for a reason in a plain alert and sends
 * status 5. Every path ends in submitApproval.
 */
package alrelio.retailer.godrej.retailerGodrej.attendance;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.godrej.LeaveApproval;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class ApprovalRequestActivity extends BaseActivity {

    @BindView(R.id.rvApprovalList)
    RecyclerView rvApprovalList;

    @BindView(R.id.tvNoRequest)
    TextView tvNoRequest;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;

    /**
     * Replaced with a new list on each load rather than cleared.
     */
    private ArrayList<LeaveApproval> approvals = new ArrayList<>();

    private void showActionDialog(LeaveApproval approval) {

        // Builds the approve dialog for one record and wires its Approve button.
        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_approval_action);
        // The current window attributes are copied first and only width and height are overridden,
        // so the dialog spans the screen width and wraps its content height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        RadioButton radioFullDay = dialog.findViewById(R.id.rbFullDay);
        RadioButton radioHalfDay = dialog.findViewById(R.id.rbHalfDay);
        final RadioGroup radioGroupDays = dialog.findViewById(R.id.rgDays);
        final EditText etReason = dialog.findViewById(R.id.etReason);

        Button buttonApprove = dialog.findViewById(R.id.btnApprove);

        // The dialog is shown only while the activity is not finishing, so no window is added to
        // an activity that is going away.
        if (!((Activity) activityContext).isFinishing()) {
            dialog.show();
        }

        // The hours between check-in and the claimed time-out are computed once, when the dialog
        // opens, and passed to the approve handler.
        double totalHour = Double.valueOf(TimeUtils.hoursBetween(approval.getClaimTimeOut(), approval.getCheckInTime()));

        buttonApprove.setOnClickListener(view -> onApproveClicked(etReason, radioGroupDays, dialog, radioFullDay, radioHalfDay, totalHour, approval, view));
    }

    private void onApproveClicked(EditText etReason, RadioGroup radioGroupDays, Dialog dialog, RadioButton radioFullDay, RadioButton radioHalfDay, double totalHour, LeaveApproval approval, View view) {
        // A selected day and a non-empty trimmed reason are both required. Until then a toast
        // shows and the dialog stays open; valid input closes the dialog before anything is sent
        // or any warning is shown.
        String reason = etReason.getText().toString().trim();
        if (radioGroupDays.getCheckedRadioButtonId() == -1) {
            Toast.makeText(activityContext, "Please select day", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(reason)) {
            Toast.makeText(activityContext, "Please enter reason", Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            radioGroupDays.setOnCheckedChangeListener((radioGroup, i) -> {
                if (i == R.id.rbFullDay) {
                    radioFullDay.setBackgroundResource(R.color.divider_gray);
                    radioHalfDay.setBackgroundResource(R.drawable.bkg_login_number);
                } else {
                    radioFullDay.setBackgroundResource(R.drawable.bkg_login_number);
                    radioHalfDay.setBackgroundResource(R.color.divider_gray);
                }
            });
            // Status 1 marks a full day, 7 a half day; short hours need confirmation first
            int status;
            // Example: 7.5 hours with full day selected opens the 8-hour warning, while 4.5 hours
            // with half day sends status 7 at once.
            if (radioFullDay.isChecked()) {
                if (totalHour < 8.0) {
                    showWorkingHoursWarning("8", "full", reason, approval, 1);
                } else {
                    status = 1;
                    submitApproval(reason, approval, status);
                }
            } else if (totalHour < 4.0) {
                showWorkingHoursWarning("4", "half", reason, approval, 7);
            } else {
                status = 7;
                submitApproval(reason, approval, status);
            }
        }
    }

    private void submitWithReason(EditText etReason, LeaveApproval approval, DialogInterface dialogInterface, int i) {
        // With an empty reason only a toast shows and nothing is sent.
        String reason = etReason.getText().toString();
        if (TextUtils.isEmpty(reason)){
            Toast.makeText(activityContext, "Please enter reason", Toast.LENGTH_SHORT).show();
        }else{
            int status = 5;
            submitApproval(reason, approval, status);
        }
    }

    /**
     * The position indexes the same list that the adapter shows; the size check ignores clicks
     * when that list is empty.
     */
    private void onApproveItemClick(ArrayList<LeaveApproval> approvals, View view, int position) {
        if (approvals.size() > 0) {
            LeaveApproval approval = approvals.get(position);
            showActionDialog(approval);
        }
    }

    private void onReasonItemClick(ArrayList<LeaveApproval> approvals, View view, int position) {
        if (approvals.size() > 0) {
            LeaveApproval approval = approvals.get(position);
            showReasonDialog(approval);
        }
    }

    /**
     * Yes in the warning sends the status it was given (1 or 7) unchanged.
     */
    private void onWarningConfirmed(String reason, LeaveApproval approval, int status, DialogInterface dialogInterface, int i) {
        submitApproval(reason, approval, status);
    }

    private void showReasonDialog(LeaveApproval approval) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText edittext = new EditText(activityContext);

        alert.setTitle("Enter Reason");
        alert.setView(edittext);

        alert.setPositiveButton("Yes", (dialogInterface, i) -> submitWithReason(edittext, approval, dialogInterface, i));

        // No only closes the alert; nothing is sent.
        alert.setNegativeButton("No", (dialogInterface, i) -> {
        });

        alert.show();
    }

    /**
     * A new adapter is made on each load; the accept and reject handlers look up the record by
     * position in the list passed in here.
     */
    private void showApprovals(ArrayList<LeaveApproval> arrayList) {

        final ApprovalRequestAdapter approvalRequestAdapter = new ApprovalRequestAdapter(arrayList);
        rvApprovalList.setLayoutManager(new LinearLayoutManager(activityContext));
        rvApprovalList.setAdapter(approvalRequestAdapter);

        approvalRequestAdapter.setOnAcceptClickListener((view, position) -> onApproveItemClick(arrayList, view, position));

        approvalRequestAdapter.setOnRejectClickListener((view, position) -> onReasonItemClick(arrayList, view, position));
    }


    /**
     * Called from onResume and again after each successful submission.
     */
    public void loadApprovalList() {
        if (!isNetworkAvailable()) {
            // When offline the method returns after a toast, before the progress dialog is shown.
            Toast.makeText(activityContext, "Please check data connectivity", Toast.LENGTH_SHORT).show();
            return;
        }

        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("RetailUserID", getRetailUserId());
        RestClient.instance
                .getApiService()
                .getApprovalList(Utility.getInstance().getAccessToken(), paramMap)
                .enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<LeaveApproval>>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<ArrayList<LeaveApproval>> response) {
                        Utility.getInstance().dismissProgress();
                        if (!response.isSuccess()) {
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // A new list each load, so the shown adapter's rows are not emptied under
                            // it; no data counts as an empty list.
                            approvals = response.getData() == null ? new ArrayList<>() : response.getData();
                            // The list is hidden with the empty state, so the rows of the
                            // previous load do not stay on screen.
                            if (ObjectUtil.isEmptyArrayList(approvals)) {
                                tvNoRequest.setVisibility(View.VISIBLE);
                                rvApprovalList.setVisibility(View.GONE);
                            } else {
                                tvNoRequest.setVisibility(View.GONE);
                                rvApprovalList.setVisibility(View.VISIBLE);
                                showApprovals(approvals);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the decision for one attendance record. CheckInDate joins the date, a literal "T", the
     * time and the India time zone offset into one timestamp string.
     */
    public void submitApproval(String reason, LeaveApproval approval, int status) {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, "Please check data connectivity", Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.getInstance().showDefaultProgress(activityContext);

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("RetailUserID", getRetailUserId());
        paramMap.put("AttendanceStatus", status);
        paramMap.put("ApprovedFor", approval.getSalesmanId());
        paramMap.put("Reason", reason);
        paramMap.put("ServiceLocationEngineerAttendanceID", approval.getServiceLocationEngineerAttendanceId());
        paramMap.put("CheckInDate", approval.getAttendanceDate()+"T"+approval.getCheckInTime()+TimeUtils.getIndiaOffset());

        RestClient.instance
                .getApiService()
                .salesmenTimeoutApproval(Utility.getInstance().getAccessToken(), paramMap)
                .enqueue(new RetrofitCallback<AlrelioResponse>() {
                    @Override
                    protected void onSuccess(AlrelioResponse response) {
                        Utility.getInstance().dismissProgress();
                        // A failed submission shows a generic retry message and leaves the list as
                        // it is.
                        if (!response.isSuccess()) {
                            Toast.makeText(activityContext, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activityContext, "Timeout Request Processed Successfully", Toast.LENGTH_SHORT).show();
                            // Success fetches the list again, so the screen shows what the server
                            // now returns.
                            loadApprovalList();
                        }
                    }
                });
    }

    /**
     * The alert cannot be cancelled, so the user has to answer it; hour and dayType are put into
     * the message, for example "8" and "full".
     */
    public void showWorkingHoursWarning(String hour, String dayType, String reason, LeaveApproval leaveApproval, int status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setCancelable(false);
        builder.setMessage("The working hours are less than " + hour + " hours. Are you sure you want to mark this as " + dayType + " day ? ");

        builder.setPositiveButton("Yes", (dialogInterface, i) -> onWarningConfirmed(reason, leaveApproval, status, dialogInterface, i));
        builder.setNegativeButton("No", (dialog, id) -> {

        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_request);
        tvToolBarTitle.setText(R.string.approval_requests);
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate refreshes the list each time the screen comes back
        // to the front.
        super.onResume();
        AnalyticsManager.getInstance(this).trackScreenView("Approval Request", "");
        loadApprovalList();
    }
}
