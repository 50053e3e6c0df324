/*
 * Turns each ServiceCentre in a list into a card row showing the name with locality, the address,
 * the distance, a whole-number rating, and badges for authorised and partnered centres. The
 * adapter holds the list by reference, so the activity changes it in place and calls
 * notifyDataSetChanged. getView reuses recycled rows through a ViewHolder kept in the view's tag.
 * It sets every badge's visibility on each bind, so a reused row keeps nothing from its previous
 * item.
 */
package alrelio.retailer.godrej.retailer.addCustomer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.ServiceCentre;

public class ServiceCentreAdapter extends BaseAdapter {

    /**
     * This is the list the activity passes in and keeps filling; it is held as given, not copied.
     */
    private ArrayList<ServiceCentre> serviceCentres;

    ServiceCentreAdapter(ArrayList<ServiceCentre> serviceCentres){
        this.serviceCentres = serviceCentres;
    }

    @Override
    public int getCount() {
        return serviceCentres.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceCentres.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ServiceCentre serviceCenterListItem = serviceCentres.get(position);

        ViewHolder holder;

        // A recycled view already carries its holder in its tag. Otherwise the row is inflated,
        // bound once and tagged.
        if(convertView != null){
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_center_card_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }


        //Bind data
        int ratings = (int) ((Math.round(serviceCenterListItem.getRating()*10)/10.0));

        String locality = "";
        // Without a location name the title is just the firm name; with one it reads "Firm,
        // Location".
        if(serviceCenterListItem.getServiceLocationName() != null) locality = ", " + serviceCenterListItem.getServiceLocationName();

        String centerTitle = String.format("%s%s", serviceCenterListItem.getNameOfFirm(), locality);
        holder.tvCenterTitle.setText(centerTitle);

        String serviceCenterAddress = serviceCenterListItem.getAddress();
        // Each "||" in the address becomes ", ", so "A||B" shows as "A, B".
        serviceCenterAddress = serviceCenterAddress.replace("||", ", ");

        holder.tvAddress.setText(serviceCenterAddress);

        String kms =  "kms away";
        // Two decimals in the device's default locale, so 3.14159 gives "3.14 kms away".
        String distance = String.format("%.2f", serviceCenterListItem.getDistance());
        distance = distance + " " + kms;

        holder.tvDistance.setText(distance);
        holder.rbRatings.setRating(ratings);
        holder.tvRatingText.setText(String.valueOf(ratings));

        // The badge shows only when BrandAuthorised is 1; any other value hides it.
        if (serviceCenterListItem.getBrandAuthorised() == 1) {
            holder.ivAuthorizedCenter.setVisibility(View.VISIBLE);
            holder.tvAuthorized.setVisibility(View.VISIBLE);
        } else {
            holder.ivAuthorizedCenter.setVisibility(View.GONE);
            holder.tvAuthorized.setVisibility(View.GONE);
        }

        // The partner icon, text and divider show when IsNonPartner is 0 and hide otherwise.
        if (serviceCenterListItem.getIsNonPartner() == 0) {
            holder.vVerticalDivider.setVisibility(View.VISIBLE);
            holder.ivPartneredIcon.setVisibility(View.VISIBLE);
            holder.tvPartneredText.setVisibility(View.VISIBLE);
        } else {
            holder.vVerticalDivider.setVisibility(View.GONE);
            holder.ivPartneredIcon.setVisibility(View.GONE);
            holder.tvPartneredText.setVisibility(View.GONE);
        }

        // Runs after the partnered block, so the divider is hidden whenever the authorized badge
        // is hidden, whatever IsNonPartner is.
        if (holder.ivAuthorizedCenter.getVisibility() == View.GONE) {
            holder.vVerticalDivider.setVisibility(View.GONE);
        }


        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.tvCenterTitle)
        TextView tvCenterTitle;
        @BindView(R.id.ivAuthorizedCenter)
        ImageView ivAuthorizedCenter;
        @BindView(R.id.tvAuthorized)
        TextView tvAuthorized;
        @BindView(R.id.tvAddress)
        TextView tvAddress;
        @BindView(R.id.tvDistance)
        TextView tvDistance;
        @BindView(R.id.rbRatings)
        RatingBar rbRatings;
        @BindView(R.id.tvRatingText)
        TextView tvRatingText;
        @BindView(R.id.tvPartneredText)
        TextView tvPartneredText;
        @BindView(R.id.ivPartneredIcon)
        ImageView ivPartneredIcon;
        @BindView(R.id.vVerticalDivider)
        View vVerticalDivider;


        public ViewHolder(View view) {
            // Looks up the row's views once through the binding class and fills these fields.
            ButterKnife.bind(this, view);
        }

    }
}
