/*
 * Feeds a list of RetailNotification objects to a RecyclerView, one card per item.
 * onCreateViewHolder inflates notification_list_item, and the ViewHolder binds its views through
 * ButterKnife. onBindViewHolder then fills the title, message, schedule time, attachment icon and
 * unread dot from each notification and its content. Card taps go to an optional
 * OnItemClickListener, which can be set at any time after construction.
 */
package alrelio.retailer.godrej.main;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.NotificationContent;
import alrelio.retailer.godrej.model.RetailNotification;
import alrelio.retailer.godrej.utils.TimeUtils;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list is kept by reference and read directly by getItemCount and
     * onBindViewHolder, so a caller that changes it must notify the adapter.
     */
    private ArrayList<RetailNotification> notifications;
    private OnItemClickListener onItemClickListener;

    NotificationAdapter(Context context, ArrayList<RetailNotification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    /**
     * With no listener set, taps are ignored; otherwise the listener gets the card view and the
     * position captured at bind time.
     */
    private void onNotificationClick(ViewHolder holder, int position, View v) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(holder.cvNotif, position);
    }


    @Override
    public int getItemCount() {
        return notifications.size();
    }

    void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_list_item, parent, false);
        return new NotificationAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // When content is null, none of the holder's views are touched, so they keep whatever
        // state they already have.
        NotificationContent content = notifications.get(position).getContent();

        if (content != null) {

            // TextUtils.isEmpty treats null and "" alike, so the paperclip icon shows only for a
            // non-empty attachment string.
            if (TextUtils.isEmpty(content.getAttachment()))
                holder.ivFileAttached.setVisibility(View.GONE);
            else
                holder.ivFileAttached.setVisibility(View.VISIBLE);

            RetailNotification notification = notifications.get(position);

            // The comparison ignores case, so "UNREAD" and "unread" both show the dot; getStatus
            // must not return null here.
            if (notification.getStatus().equalsIgnoreCase("Unread"))
                holder.ivUnread.setVisibility(View.VISIBLE);
            else
                holder.ivUnread.setVisibility(View.GONE);

            holder.tvNotifTitle.setText(content.getTitle());
            holder.tvDescription.setText(content.getMessage());
            // The pattern gives a two-digit day, abbreviated month name, four-digit year and
            // 24-hour hours and minutes.
            holder.tvTime.setText(TimeUtils.formatIsoWithPattern(notification.getScheduleDate(), "dd MMM yyyy HH:mm"));
            // Linkify scans the text already in the view, so it has to run after setText or the
            // links would be lost.
            Linkify.addLinks(holder.tvDescription, Linkify.WEB_URLS);
            holder.cvNotif.setOnClickListener(v -> onNotificationClick(holder, position, v));
        }
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor through the generated ViewBinding
     * class, so they are usable as soon as the holder exists.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cvNotif)
        CardView cvNotif;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvNotifTitle)
        TextView tvNotifTitle;
        @BindView(R.id.tvDescription)
        TextView tvDescription;
        @BindView(R.id.ivFileAttached)
        ImageView ivFileAttached;
        @BindView(R.id.ivUnread)
        ImageView ivUnread;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the screen that owns the adapter and registered through
     * setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(CardView view, int position);
    }
}
