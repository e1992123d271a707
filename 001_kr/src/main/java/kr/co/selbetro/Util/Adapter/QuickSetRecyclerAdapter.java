/*
 * Shows quick-set rows from QuicksetData, and can also show estimates by turning each
 * EstimateListData into a QuicksetData first. Both paths end in addItem, which replaces the list;
 * taps are wired in the holder's onBind and report the row's index in a Bundle to MyOnItemClick.
 */
package kr.co.selbetro.Util.Adapter;

import static kr.co.selbetro.Util.Adapter.DealListRecyclerAdapter.won;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.selbetro.Data.EstimateList.EstimateListData;
import kr.co.selbetro.Data.EstimateList.QuicksetData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Common;
import kr.co.selbetro.Util.MyOnItemClick;

/**
 * Quick set rows (title, content, amount, date). A tapped row hands its qs_idx to the callback.
 * EstimateDialog shows estimates in the same rows (code, items, amount, date; es_idx as qs_idx).
 */
public class QuickSetRecyclerAdapter extends RecyclerView.Adapter<QuickSetRecyclerAdapter.ItemViewHolder> {
    private ArrayList<QuicksetData> items = new ArrayList<>();
    Context context;
    Handler handler;
    MyOnItemClick callback;

    public QuickSetRecyclerAdapter(Context context, Handler handler, MyOnItemClick callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView codeTV, dateTV, itemTV, priceTV;

        ItemViewHolder(View itemView) {
            super(itemView);
            codeTV = itemView.findViewById(R.id.codeTV);
            dateTV = itemView.findViewById(R.id.dateTV);
            itemTV = itemView.findViewById(R.id.itemTV);
            priceTV = itemView.findViewById(R.id.priceTV);
        }

        void onBind(QuicksetData data) {
            codeTV.setText(Common.getInstance().isNull(data.getQsTitle()));
            dateTV.setText(Common.getInstance().isNull(data.getInsDt()));
            itemTV.setText(Common.getInstance().isNull(data.getQsContent()));
            // The amount goes through DealListRecyclerAdapter's won helper, the same formatting
            // the deal list uses.
            priceTV.setText(won(data.getEsPrice()));
            // The listener is rebuilt on every bind and captures this row's data object, so a
            // recycled view always reports the data it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The key is always "qs_idx" in both modes, so a receiver reads this one key
                    // whether the row came from a quick set or an estimate.
                    bundle.putString("qs_idx", data.getQsIdx());
                    callback.onClick(bundle);
                }
            });
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_set, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(ArrayList<QuicksetData> lst) {
        items.clear();
        items.addAll(lst);
        notifyDataSetChanged();
    }

    /**
     * Copies five fields per estimate into a fresh QuicksetData in list order, e.g. two estimates
     * give two rows, and an empty list clears the adapter.
     */
    public void addEstimates(ArrayList<EstimateListData> lst) {
        ArrayList<QuicksetData> rows = new ArrayList<>();
        for (EstimateListData estimate : lst) {
            QuicksetData row = new QuicksetData();
            row.setQsIdx(estimate.getEsIdx());
            row.setQsTitle(estimate.getEsCode());
            row.setQsContent(estimate.getItemStr());
            row.setEsPrice(estimate.getEsPrice());
            row.setInsDt(estimate.getInsDt());
            rows.add(row);
        }
        // Going through addItem means any quick sets shown before are dropped, not merged.
        addItem(rows);
    }
}
