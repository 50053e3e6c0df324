/*
 * Lists brands for a shop. Each row has an icon loaded from a URL built from stored config, the
 * brand name and a count, optionally with minus and plus controls. Three optional listeners
 * receive minus, plus and row taps along with the bound position. The adapter itself never changes
 * a count, so a listener must update the Brand and call setBrands or a notify method before the
 * row shows the new value.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.Brand;
import alrelio.retailer.godrej.model.Config;

public class ShopBrandAdapter extends RecyclerView.Adapter<ShopBrandAdapter.ViewHolder> {

  /**
   * Fixed at construction. True shows the minus and plus buttons and enables the count view; false
   * hides them and disables it.
   */
  private boolean showControls;

  private Config config;

  private OnMinusClickListener onMinusClickListener;
  private OnPlusClickListener onPlusClickListener;
  private OnItemClickListener onItemClickListener;
  private ArrayList<Brand> brands;

  ShopBrandAdapter(Context context, boolean showControls, ArrayList<Brand> brands) {
    this.showControls = showControls;
    this.brands = brands;
    // Read once from Hawk storage under the key Config. onBindViewHolder dereferences it for every
    // row.
    config = Hawk.get("Config");

  }

  /**
   * Passes the holder's minus view rather than the clicked view v. The position is the one
   * captured at bind time.
   */
  private void onMinusClicked(ViewHolder holder, int position, View v) {
    if (this.onMinusClickListener != null) {
      this.onMinusClickListener.onMinusClick(holder.tvMinus, position);
    }
  }

  private void onPlusClicked(ViewHolder holder, int position, View v) {
    if (this.onPlusClickListener != null) {
      this.onPlusClickListener.onPlusClick(holder.tvPlus, position);
    }
  }

  private void onItemClicked(ViewHolder holder, int position, View v) {
    if (this.onItemClickListener != null) {
      this.onItemClickListener.onItemClick(holder.rlParent, position);
    }
  }

  /**
   * Replaces the list and redraws every row. The list is kept by reference, not copied.
   */
  void setBrands(ArrayList<Brand> brands) {
    this.brands = brands;
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
    Brand brand = brands.get(position);

    // Example: brand ID 12 named Nova gives the base URL, then the bucket, then "/12-nova.", then
    // the configured extension. Only the name is lowercased.
    String brandIcon = config.getS3baseUrl() + config.getBrandBucket() + "/" + brand.getBrandID()
        + "-" + brand.getBrandName().toLowerCase() + "."
        + config.getBrandIconExt();

    // The placeholder shows until the image arrives. fit() scales the image to the view's measured
    // size, and centerInside() keeps the whole icon visible without cropping.
    Picasso.get()
        .load(brandIcon)
        .placeholder(R.drawable.place_holder_device)
        .fit()
        .centerInside()
        .into(holder.ivBrandIcon);

    // Both branches set all three controls explicitly, so each bind leaves the row in a known
    // state.
    if (showControls) {

      holder.tvMinus.setVisibility(View.VISIBLE);
      holder.tvPlus.setVisibility(View.VISIBLE);
      holder.etCount.setEnabled(true);
    } else {
      holder.tvMinus.setVisibility(View.GONE);
      holder.tvPlus.setVisibility(View.GONE);
      holder.etCount.setEnabled(false);
    }

    holder.tvBrand.setText(brand.getBrandName());
    holder.etCount.setText(String.valueOf(brand.getCount()));

    // Listeners are reattached on every bind, so each row's click carries the position it was last
    // bound to.
    holder.tvMinus.setOnClickListener(v -> onMinusClicked(holder, position, v));
    holder.tvPlus.setOnClickListener(v -> onPlusClicked(holder, position, v));
    holder.rlParent.setOnClickListener(v -> onItemClicked(holder, position, v));
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_shop_brand, parent, false);
    return new ViewHolder(view);
  }

  void setOnMinusClickListener(OnMinusClickListener onMinusClickListener) {
    this.onMinusClickListener = onMinusClickListener;
  }

  void setOnPlusClickListener(OnPlusClickListener onPlusClickListener) {
    this.onPlusClickListener = onPlusClickListener;
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public int getItemCount() {
    return brands.size();
  }

  public interface OnMinusClickListener {
    void onMinusClick(TextView tvMinus, int position);
  }

  public interface OnPlusClickListener {
    void onPlusClick(TextView tvPlus, int position);
  }

  public interface OnItemClickListener {
    void onItemClick(RelativeLayout rlParent, int position);
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ivBrandIcon)
    ImageView ivBrandIcon;
    @BindView(R.id.tvBrand)
    TextView tvBrand;
    @BindView(R.id.etCount)
    TextView etCount;
    @BindView(R.id.tvMinus)
    TextView tvMinus;
    @BindView(R.id.tvPlus)
    TextView tvPlus;
    @BindView(R.id.rlParent)
    RelativeLayout rlParent;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
