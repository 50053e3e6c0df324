/*
 * Shows shops in a RecyclerView, one row per shop with its name, address line, advisor count and a
 * check-in marker, and narrows the list by a text query. allShops is the full set the filter
 * searches, while shops is what the rows show, and publishing a filter result replaces shops. Row
 * taps go to one optional listener with a position in the shown list, and getShop resolves that
 * position against the same list.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.godrej.Shop;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder>
    implements Filterable {

  /**
   * The list currently shown. It starts as the same object as allShops, and publishResults swaps
   * in a new filtered list.
   */
  private ArrayList<Shop> shops;
  private ArrayList<Shop> allShops;

  private OnItemClickListener onItemClickListener;

  /**
   * Both fields point at the caller's list, so until the first filter run a change to that list
   * shows up in both.
   */
  ShopAdapter(ArrayList<Shop> shops) {
    this.shops = shops;
    this.allShops = shops;
  }

  private void dispatchItemClick(int position, View view) {
    if (this.onItemClickListener != null) {
      this.onItemClickListener.onItemClick(view, position);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
    Shop shop = shops.get(position);

    holder.tvShopName.setText(shop.getShopName());
    // Example: address MG Road, landmark Near Park and zip code 560001 give "MG Road, Near Park,
    // 560001". The %d needs an integral zip code value.
    holder.tvAddress.setText(String.format("%s, %s, %d", shop.getAddress(), shop.getLandmark(),
        shop.getZipCode()));
    holder.tvRetailer.setText("Total Advisors - " + shop.getSalesmenCount());

    // Visibility is set in both cases because a recycled row would otherwise keep the marker from
    // its previous shop.
    holder.rlCheckIn.setVisibility(shop.isCheckIn() ? View.VISIBLE : View.GONE);

    holder.rlParent.setOnClickListener(v -> dispatchItemClick(position, v));
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_shop, parent, false);
    return new ViewHolder(view);
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    Logger.v("Adapter onItem");
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public int getItemCount() {
    return shops.size();
  }

  @Override
  public Filter getFilter() {
    return new Filter() {


      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {

        // Each query searches the full list, so typing a new query does not narrow the previous
        // result. The shown list itself changes only in publishResults, on the main thread.
        FilterResults results = new FilterResults();
        ArrayList<Shop> filteredShops = new ArrayList<>();

        // Lowercasing both the query and the fields makes the match case-insensitive. An empty
        // query is contained in every string, so it returns all shops. Example: query PARK becomes
        // park and matches a shop whose landmark is Opp. Park.
        charSequence = charSequence.toString().toLowerCase();

        for (Shop shop : allShops) {
          if (shop.getShopName().toLowerCase().contains(charSequence.toString())
              || shop.getLandmark().toLowerCase().contains(charSequence.toString())) {
            filteredShops.add(shop);
          }
        }

        results.count = filteredShops.size();
        results.values = filteredShops;

        return results;
      }

      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        shops = (ArrayList<Shop>) filterResults.values;

        if (filterResults.count > 0) {
          notifyDataSetChanged();
        } else {
          notifyDataSetChanged();
        }
      }
    };
  }

  public Shop getShop(int position) {
    return shops.get(position);
  }

  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rlCheckIn)
    RelativeLayout rlCheckIn;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.rlParent)
    RelativeLayout rlParent;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvRetailer)
    TextView tvRetailer;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
