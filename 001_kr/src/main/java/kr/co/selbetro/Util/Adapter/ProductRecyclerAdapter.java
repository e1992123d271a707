/*
 * Lists ProductData results, each row showing name, code and spec; addItem swaps in a whole new
 * result set, clearItem empties it, and a tap passes the tapped product to MyProductClick.
 */
package kr.co.selbetro.Util.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.selbetro.Data.Company.Machine.Product.ProductData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.MyProductClick;

/**
 * Products of a catalogue search; a tap hands the product to the MyProductClick callback.
 */
public class ProductRecyclerAdapter extends RecyclerView.Adapter<ProductRecyclerAdapter.ItemViewHolder> {
    /**
     * Callers' lists are copied element by element into this one, so later changes to a passed
     * list do not show until the next addItem.
     */
    private ArrayList<ProductData> items = new ArrayList<>();
    Context context;
    MyProductClick callback;

    public ProductRecyclerAdapter(Context context, MyProductClick callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, final int position) {
        // The listener is re-created on each bind and reads items by this position at tap time;
        // callback must be non-null before any row is tapped.
        itemViewHolder.onBind(items.get(position));
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.myProductClick(items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the whole list rather than appending to it.
     */
    public void addItem(ArrayList<ProductData> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws, leaving no rows; context and callback stay set.
     */
    public void clearItem() {
        items.clear();
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView product_nameTV, product_codeTV, product_specTV;

        ItemViewHolder(View itemView) {
            super(itemView);
            product_nameTV = itemView.findViewById(R.id.product_nameTV);
            product_codeTV = itemView.findViewById(R.id.product_codeTV);
            product_specTV = itemView.findViewById(R.id.product_specTV);
        }

        /**
         * Each text is set straight from its getter; no null fallback is applied here.
         */
        void onBind(ProductData data) {
            product_nameTV.setText(data.getPdName());
            product_codeTV.setText(data.getPdCode());
            product_specTV.setText(data.getPdSpec());
        }
    }
}
