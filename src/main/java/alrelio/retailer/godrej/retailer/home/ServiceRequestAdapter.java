/*
 * Shows a customer's devices as job cards in a RecyclerView and opens a detail screen when a card
 * is tapped. onCreateViewHolder inflates a row whose views ButterKnife binds into a ViewHolder,
 * and onBindViewHolder fills it from the CustomerDevices at that position, choosing background,
 * labels and icons from the service type ID and the delivery date. A tap on the card builds a
 * ConsumerProductRetailer from the device and starts MoreDetailsActivity with it, the customer,
 * the device and the fromMyCustomer flag. A tap on the complete-job button goes to an optional
 * listener.
 */
package alrelio.retailer.godrej.retailer.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.ConsumerProductRetailer;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.model.CustomerDevices;
import alrelio.retailer.godrej.model.SubCategory;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;

public class ServiceRequestAdapter extends RecyclerView.Adapter<ServiceRequestAdapter.ViewHolder> {

    private Context context;
    private ArrayList<CustomerDevices> devicesList;
    private Customer customer;
    /**
     * One instance is shared by all cards and rewritten on every tap, so each field set in
     * openMoreDetails must be set or cleared each time or a value from an earlier device would
     * carry over.
     */
    private ConsumerProductRetailer consumerProductRetailer = new ConsumerProductRetailer();
    /**
     * Passed unchanged to MoreDetailsActivity as the fromMyCustomer extra.
     */
    private boolean fromMyCustomer;
    /**
     * While null, taps on the complete-job button are ignored.
     */
    private OnCompleteJobClickListener completeJobListener;

    public ServiceRequestAdapter(Context context, ArrayList<CustomerDevices> devicesList, Customer customer, boolean fromMyCustomer) {
        this.context = context;
        this.devicesList = devicesList;
        this.customer = customer;
        this.fromMyCustomer = fromMyCustomer;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must not be null, and changes to it show only after the
        // adapter is notified.
        return devicesList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        CustomerDevices devices = devicesList.get(position);

        SubCategory category = new SubCategory();
        // A SubCategory carrying only the device's subcategory ID is built just to look up the
        // icon URL.
        category.setProductSubCategoryID(devices.getProductSubCategoryID());

        Picasso.get().load(Utility.getInstance().getSubCategoryIconUrl(category)).placeholder(R.drawable.place_holder_device)
                .fit().centerInside().into(viewHolder.ivSubCategory);

        viewHolder.tvCategoryName.setText(devices.getProductSubCategory());
        viewHolder.tvBrand.setText(devices.getBrandName());
        // A null or empty name shows the text Name instead.
        viewHolder.tvName.setText(devices.getName() != null && !devices.getName().isEmpty() ? devices.getName() : "Name");
        viewHolder.tvProductName.setText(devices.getProductName());


        // The label and icons set here for a non-zero type are written again further down, so the
        // card's final state comes from the later blocks, where the last write wins.
        if (devices.getServiceTypeID() == 0) {
            viewHolder.rlServiceType.setVisibility(View.GONE);
            viewHolder.rlAddress.setVisibility(View.GONE);
        } else {
            viewHolder.tvServiceType.setText(Utility.getInstance().getServiceTypeName(devices.getServiceTypeID()));
            Picasso.get().load(Utility.getInstance().getServiceIcon(devices.getServiceTypeID())).placeholder(R.drawable.place_holder_device)
                    .fit().centerInside().into(viewHolder.ivServiceType);
            Picasso.get().load(Utility.getInstance().getServiceSideImage(devices.getServiceTypeID())).placeholder(R.drawable.place_holder_device)
                    .fit().centerInside().into(viewHolder.ivServiceType1);
        }

        String landmark = devices.getLandmark();
        String zipCode = devices.getZipcode();
        // Landmark and zip code are joined with no separator, and a null part prints as the text
        // null; the address row is hidden at the end of this method in every case.
        viewHolder.tvAddress.setText(String.format("%s%s", landmark, zipCode));


        if(devices.getServiceTypeID() == 0) {
            viewHolder.rlServiceType.setVisibility(View.GONE);
            viewHolder.rlRequestIndicator.setVisibility(View.GONE);
        }

        // Visibility and background are set on every bind because rows are reused; a card that
        // last showed a service must not keep the green background or the in-progress label.
        viewHolder.rlServiceType.setVisibility(View.GONE);
        viewHolder.tvInProgress.setVisibility(View.INVISIBLE);
        if (devices.getServiceTypeID() != 0) {
            viewHolder.rlParent.setBackgroundResource(R.drawable.bkg_green);
            viewHolder.tvInProgress.setVisibility(View.VISIBLE);
            viewHolder.rlServiceType.setVisibility(View.VISIBLE);
            Picasso.get().load(Utility.getInstance().getServiceIcon(devices.getServiceTypeID())).placeholder(R.drawable.place_holder_device)
                    .fit().centerInside().into(viewHolder.ivServiceType);


            // With the patterns passed here, a slot from 10 to 12 yields "<date> | 10-12 PM": the
            // from hour carries a leading space and no AM/PM marker. With no scheduled date the
            // string stays empty and the label ends in "<type name> - ".
            String requestedDate = "";
            if (devices.getScheduledDateTime() != null) {
                requestedDate = devices.getScheduledDateTime() != null ? TimeUtils.formatIsoWithPattern(devices.getScheduledDateTime(), "dd MMM, yyyy |") : "";
                requestedDate += TimeUtils.convertTimeToPattern(devices.getScheduledFromTime(), " h") + "-" +
                        TimeUtils.convertTimeToPattern(devices.getScheduledToTime(), "h a");
            }


            viewHolder.tvServiceType.setText(String.format("%s - %s", Utility.getInstance().getServiceTypeName(devices.getServiceTypeID()), requestedDate));
        } else {
            viewHolder.rlParent.setBackgroundResource(R.drawable.bkg_job_card);
            viewHolder.rlServiceType.setVisibility(View.GONE);
            viewHolder.tvInProgress.setVisibility(View.INVISIBLE);
        }

        // A delivery date overrides the label set above: ID 6 shows as Demo with the scheduled
        // date, IDs 5, 3 and 7 as Installation, Breakdown and Servicing with the normalized
        // delivery date, and any other ID, 0 included, as Request with that date.
        if(devices.getDeliveryDate() != null) {
            Picasso.get().load(Utility.getInstance().getServiceIcon(devices.getServiceTypeID())).placeholder(R.drawable.place_holder_device)
                .fit().centerInside().into(viewHolder.ivServiceType);        
            if(devices.getServiceTypeID() == 6) {
                viewHolder.tvServiceType.setText(String.format("Demo - %s", TimeUtils.formatIsoWithPattern(devices.getScheduledDateTime(), "dd MMM, yyyy")));
            } else if(devices.getServiceTypeID() == 5) {
                viewHolder.tvServiceType.setText(String.format("Installation - %s", TimeUtils.formatDateWithPattern(TimeUtils.normalizeDate(devices.getDeliveryDate()), "dd MMM, yyyy")));
            } else if(devices.getServiceTypeID() == 3) {
                viewHolder.tvServiceType.setText(String.format("Breakdown - %s", TimeUtils.formatDateWithPattern(TimeUtils.normalizeDate(devices.getDeliveryDate()), "dd MMM, yyyy")));
            } else if(devices.getServiceTypeID() == 7) {
                viewHolder.tvServiceType.setText(String.format("Servicing - %s", TimeUtils.formatDateWithPattern(TimeUtils.normalizeDate(devices.getDeliveryDate()), "dd MMM, yyyy")));
            } else {
                viewHolder.tvServiceType.setText(String.format("Request - %s", TimeUtils.formatDateWithPattern(TimeUtils.normalizeDate(devices.getDeliveryDate()), "dd MMM, yyyy")));    
            }
        }

        // Whatever the service type, the request indicator, the complete-job button and the
        // address row all end hidden, overriding the earlier settings.
        viewHolder.rlRequestIndicator.setVisibility(View.GONE);
        viewHolder.btnCompleteJob.setVisibility(View.GONE);
        viewHolder.rlAddress.setVisibility(View.GONE);

        // The lambda captures this device, so a tap opens the item bound here.
        viewHolder.rlParent.setOnClickListener((view) -> {
            openMoreDetails(devices, view);
        });
        // The position passed on is the one at bind time.
        viewHolder.btnCompleteJob.setOnClickListener((view) -> {
            onCompleteJobClicked(viewHolder, position, view);
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivSubCategory)
        ImageView ivSubCategory;
        @BindView(R.id.ivServiceType)
        ImageView ivServiceType;
        @BindView(R.id.tvCategoryName)
        TextView tvCategoryName;
        @BindView(R.id.tvProductName)
        TextView tvProductName;
        @BindView(R.id.tvAddress)
        TextView tvAddress;
        @BindView(R.id.tvServiceType)
        TextView tvServiceType;
        @BindView(R.id.tvInProgress)
        TextView tvInProgress;
        @BindView(R.id.tvBrand)
        TextView tvBrand;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.rlServiceType)
        RelativeLayout rlServiceType;
        @BindView(R.id.rlParent)
        RelativeLayout rlParent;
        @BindView(R.id.rlRequestIndicator)
        RelativeLayout rlRequestIndicator;
        @BindView(R.id.rlAddress)
        RelativeLayout rlAddress;
        @BindView(R.id.ivServiceType1)
        ImageView ivServiceType1;
        @BindView(R.id.btnCompleteJob)
        Button btnCompleteJob;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Copies the device's product details into the shared ConsumerProductRetailer and sends it,
     * the customer, the device and the flag as extras; MoreDetailsActivity must read these same
     * keys.
     */
    private void openMoreDetails(CustomerDevices devices, View view) {
        Intent intent = new Intent(context, MoreDetailsActivity.class);
        intent.putExtra("Customer", customer);

        consumerProductRetailer.setConsumerID(devices.getConsumerID());
        consumerProductRetailer.setConsumerProductID(devices.getConsumerProductID());
        consumerProductRetailer.setProductName(devices.getProductName());
        consumerProductRetailer.setModelNo(devices.getModelNo());
        consumerProductRetailer.setProductUniqueID(devices.getSerialNumber());
        // The warranty date is copied only when it is non-empty. Otherwise it is cleared, so an
        // earlier device's date does not stay.
        if (!TextUtils.isEmpty(devices.getWarrantyTill())) {
            consumerProductRetailer.setWarrantyTill(!devices.getWarrantyTill().equalsIgnoreCase("") ? devices.getWarrantyTill() : TimeUtils.formatIso8601Millis(new Date()));
        } else {
            consumerProductRetailer.setWarrantyTill(null);
        }
        consumerProductRetailer.setProductSubCategoryID(devices.getProductSubCategoryID());
        consumerProductRetailer.setBrandName(devices.getBrandName());
        consumerProductRetailer.setInvoiceNo(devices.getInvoiceNo());
        consumerProductRetailer.setInvoiceAmount(devices.getInvoiceAmount());
        // The delivery date is normalized before it is stored. It is cleared when null.
        if (devices.getDeliveryDate() != null) {
            consumerProductRetailer.setDeliveryDate(TimeUtils.normalizeDate(devices.getDeliveryDate()));
        } else {
            consumerProductRetailer.setDeliveryDate(null);
        }
        consumerProductRetailer.setRetailerLeadsProductID(devices.getRetailerLeadsProductID());
        intent.putExtra("ConsumerProductForRetailer", consumerProductRetailer);
        intent.putExtra("JobDetails", devices);
        intent.putExtra("fromMyCustomer", fromMyCustomer);
        context.startActivity(intent);
    }

    /**
     * Hands the listener the holder's button rather than the tapped view, together with the bound
     * position.
     */
    private void onCompleteJobClicked(ViewHolder holder, int position, View view) {
        if (completeJobListener != null) {
            completeJobListener.onCompleteJobClick(holder.btnCompleteJob, position);
        }
    }


    /**
     * Callback for taps on a card's complete-job button, receiving that button and the card's list
     * position.
     */
    public interface OnCompleteJobClickListener {

        void onCompleteJobClick(Button button, int position);
    }
}
