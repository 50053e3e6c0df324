/*
 * Shows one row per SubSetCategory with the product name, an editable count, plus and minus
 * buttons and, in some cases, the updater's name. The adapter keeps no count logic of its own:
 * plus, minus and each text change are forwarded with the row's EditText and position to listeners
 * set by the activity, which writes the counts back into the list it handed in. Every bind swaps
 * the row's TextWatcher so that a recycled row reports only for its current position.
 */
package alrelio.retailer.godrej.retailerGodrej.competition;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.godrej.SubSetCategory;

public class SubSetCategoryAdapter extends RecyclerView.Adapter<SubSetCategoryAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so counts the activity writes show on the next bind.
     */
    private ArrayList<SubSetCategory> items;
    private OnPlusClickListener plusListener;
    private OnMinusClickListener minusListener;
    private OnEditTextChangeListener editTextChangeListener;

    SubSetCategoryAdapter(ArrayList<SubSetCategory> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subset_category, null));
    }

    /**
     * Passes the row's EditText so the listener can change the text and the watcher then stores
     * the count.
     */
    private void onPlusClick(ViewHolder holder, int position, View view) {
        if (plusListener != null) {
            plusListener.onPlusClicked(holder.etCount, position);
        }
    }

    private void onMinusClick(ViewHolder holder, int position, View view) {
        if (minusListener != null) {
            minusListener.onMinusClicked(holder.etCount, position);
        }
    }

    private void onItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClicked(position);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubSetCategory item = items.get(position);
        // The watcher of the holder's earlier item goes first, so this setText reports nothing.
        holder.etCount.removeTextChangedListener(holder.countWatcher);
        holder.tvProduct.setText(item.getProductName());
        holder.etCount.setText(String.valueOf(item.getCount()));
        // The name and its title show only when the item has a non-empty name and the stored
        // RetailUserID isn't 6; with no stored id the default -1 applies, so they show.
        if(!TextUtils.isEmpty(item.getName()) && Hawk.get("RetailUserID", -1) != 6){
            holder.tvName.setText(item.getName());
            holder.tvUpdateTitle.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.VISIBLE);
        }else {
            holder.tvUpdateTitle.setVisibility(View.GONE);
            holder.tvName.setVisibility(View.GONE);
        }
        // These handlers capture this bind's position and are replaced on every bind.
        holder.tvMinus.setOnClickListener(view -> onMinusClick(holder, position, view));
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
        holder.tvPlus.setOnClickListener(view -> onPlusClick(holder, position, view));
        // Kept in countWatcher so the next bind can detach it. It fires on every keystroke, so
        // typing "12" calls the listener for "1" and again for "12".
        holder.etCount.addTextChangedListener(holder.countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (editTextChangeListener != null) {
                    editTextChangeListener.onEditTextChanged(holder.etCount, position);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    //region interface OnItemClickListener
    public interface OnMinusClickListener {
        void onMinusClicked(EditText editText, int position);
    }

    public interface OnPlusClickListener {
        void onPlusClicked(EditText editText, int position);
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public interface OnEditTextChangeListener {
        void onEditTextChanged(EditText editText, int position);
    }

    private OnItemClickListener itemClickListener;

    void setOnEditTextChangeListener(OnEditTextChangeListener listener) {
        this.editTextChangeListener = listener;
    }

    void setOnPlusClickListener(OnPlusClickListener listener) {
        this.plusListener = listener;
    }

    void setOnMinusClickListener(OnMinusClickListener listener) {
        this.minusListener = listener;
    }

    //endregion

    @Override
    public int getItemCount() {
        // Reads the list size on each call, so it tracks the list the adapter holds.
        return items.size();
    }

    /**
     * Views are bound in the constructor; countWatcher is the listener each bind must remove
     * before the row is reused.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvProduct)
        TextView tvProduct;
        @BindView(R.id.etCount)
        EditText etCount;
        @BindView(R.id.tvMinus)
        TextView tvMinus;
        @BindView(R.id.tvPlus)
        TextView tvPlus;
        @BindView(R.id.tvUpdateTitle)
        TextView tvUpdateTitle;
        @BindView(R.id.tvName)
        TextView tvName;
        TextWatcher countWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
