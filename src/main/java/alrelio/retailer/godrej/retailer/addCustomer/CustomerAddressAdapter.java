/*
 * A RecyclerView adapter that shows one row per customer address, highlights a single selected
 * address and reports row taps to one listener by position. The selection lives in
 * selectedAddress. It starts as the first address, setSelectedAddress replaces it and rebinds
 * every row, and onBindViewHolder compares each row's address to it by reference. The adapter
 * keeps the list reference it was given and reads from it for every count, bind and lookup.
 */
package alrelio.retailer.godrej.retailer.addCustomer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.ConsumerAddress;

public class CustomerAddressAdapter extends RecyclerView.Adapter<CustomerAddressAdapter.ViewHolder> {

  private ArrayList<ConsumerAddress> addresses;
  private CustomerAddressAdapter.OnItemClickListener onItemClickListener;
  /**
   * Package-visible so the list screen can read the current choice directly. It is null only when
   * the list was empty at construction.
   */
  ConsumerAddress selectedAddress;

  CustomerAddressAdapter(ArrayList<ConsumerAddress> addresses) {
    this.addresses = addresses;

    // An empty list gives no selection; for a list [a, b], a is selected until a tap changes it.
    selectedAddress = addresses.size() == 0 ? null : addresses.get(0);
  }

  /**
   * If no listener has been set, the tap is ignored.
   */
  private void notifyItemClick(int position, View view) {
    if (onItemClickListener != null)
      onItemClickListener.onItemClick(view, position);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_customer_address, parent, false);

    return new ViewHolder(itemView);
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public int getItemCount() {
    return addresses.size();
  }

  public ConsumerAddress getAddress(int position) {
    return addresses.get(position);
  }

  /**
   * Redraws all rows, not just the old and new ones, so the previous highlight is cleared too.
   */
  void setSelectedAddress(ConsumerAddress selectedAddress) {
    this.selectedAddress = selectedAddress;

    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    ConsumerAddress address = addresses.get(position);

    // The comparison is by identity, so only the exact instance taken from this list is
    // highlighted, never an equal copy.
    holder.itemView.setSelected(selectedAddress == address);

    holder.tvAddressType.setText(address.getAddressType());
    // getZipcode must return an integer type for %d. A null address or landmark prints as "null",
    // e.g. "12 Main Rd, null, 400001".
    holder.tvAddress.setText(String.format("%s, %s, %d", address.getAddress(), address.getLandmark(), address.getZipcode()));

    // The listener captures the position at bind time. After setSelectedAddress rebinds the rows,
    // each listener is replaced with the current position.
    holder.llAddress.setOnClickListener(v -> notifyItemClick(position, v));
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvAddressType)
    TextView tvAddressType;

    @BindView(R.id.tvAddress)
    TextView tvAddress;

    @BindView(R.id.llAddress)
    LinearLayout llAddress;

    public ViewHolder(View itemView) {
      super(itemView);

      // Fills the three @BindView fields from the row view through the holder's binding class.
      ButterKnife.bind(this, itemView);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }
}
