/*
 * Shows product models in a RecyclerView, one row per model as its description followed by its
 * code in parentheses, and narrows the list as the user types. It keeps two lists: allModels, the
 * full set given to the constructor, and models, the one on screen. getFilter builds matches from
 * allModels, and publishResults swaps them into models. Row clicks report the adapter position
 * together with the list currently shown, so callers index into the filtered list.
 */
package alrelio.retailer.godrej.retailerGodrej;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.godrej.ModelDetails;
import alrelio.retailer.godrej.utils.ObjectUtil;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> implements Filterable {
    /**
     * The list currently shown; it is replaced by each published filter result.
     */
    private List<ModelDetails> models;
    /**
     * Never reassigned. It starts as the same list object as models and as the caller's list, so
     * changes the caller makes to that list show up in every later filter.
     */
    private List<ModelDetails> allModels;
    private Activity activity;
    private OnItemClickListener itemClickListener;


    public SearchAdapter(Activity activity, ArrayList<ModelDetails> modelDetails) {
        this.models = modelDetails;
        this.allModels = modelDetails;
        this.activity = activity;
    }

    /**
     * Indexes the shown list, so after filtering the same position can refer to a different model
     * than in the full list.
     */
    public ModelDetails getModel(int position) {
        return models.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        ModelDetails modelDetails = getModel(position);
        // For example, a description "Split AC" with code "AC123" shows as "Split AC (AC123)".
        vh.modelText.setText(String.format("%s (%s)", modelDetails.getSalesProductDescription(), modelDetails.getModelCode()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View container = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_autocomplete_view, viewGroup, false);
        ViewHolder holder = new ViewHolder(container);
        holder.modelText = container.findViewById(R.id.txtModel);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Reports 0 whenever ObjectUtil.isEmptyList treats models as empty.
        if (ObjectUtil.isEmptyList(models))
            return 0;
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView modelText;

        public ViewHolder(View view) {
            super(view);
            // The listener is set once per holder. getAdapterPosition is read at click time, so a
            // recycled row reports the position it currently shows.
            view.setOnClickListener(v -> {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, getAdapterPosition(), models);
            });
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Each filter starts again from the full list, so successive queries do not narrow
                // results cumulatively. The shown list itself changes only in publishResults.
                List<ModelDetails> models = allModels;

                final FilterResults filterResults = new FilterResults();
                final List<ModelDetails> results = new ArrayList<>();
                activity.runOnUiThread(() -> {
                    if (!ObjectUtil.isEmptyList(models)) {
                        for (ModelDetails itemModel : models) {
                            // performing search on all content and converting to lower case
                            if ((itemModel.toString().toLowerCase().contains(charSequence.toString()))) {
                                results.add(itemModel);
                            }
                        }
                    }

                    // count is set to the number of matches; an empty list of matches gives count
                    // 0.
                    filterResults.count = results.size();
                    filterResults.values = results;

                });

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                activity.runOnUiThread(() -> {
                    // Null values leave the shown list unchanged, while an empty result list
                    // clears the view.
                    if (!ObjectUtil.isNull(results.values)) {
                        models = (List<ModelDetails>) results.values;
                        notifyDataSetChanged();
                    }
                });
            }
        };
    }

    public interface OnItemClickListener {
        /**
         * position is an index into modelDetails, the list currently displayed.
         */
        void onItemClick(View v, int position, List<ModelDetails> modelDetails);
    }
}
