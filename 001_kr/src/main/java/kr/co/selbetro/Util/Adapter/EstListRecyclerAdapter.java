/*
 * Renders one estimate per row in the same shape as the invoice list, and uses its won helper
 * through a static import for the amount. Each text field passes through Common.isNull first.
 * addItem replaces every row and redraws the list.
 */
package kr.co.selbetro.Util.Adapter;

import static kr.co.selbetro.Util.Adapter.DealListRecyclerAdapter.won;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.selbetro.Data.EstimateList.EstimateListData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Common;

/**
 * Estimate (견적서) rows of a place: code, registration date, work type, airline, amount and items.
 */
public class EstListRecyclerAdapter extends RecyclerView.Adapter<EstListRecyclerAdapter.ItemViewHolder> {
    private ArrayList<EstimateListData> items = new ArrayList<>();
    Context context;
    Handler handler;

    public EstListRecyclerAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView codeTV, dateTV, companyTV, airlineTV, priceTV, itemTV;

        ItemViewHolder(View itemView) {
            super(itemView);
            codeTV = itemView.findViewById(R.id.codeTV);
            dateTV = itemView.findViewById(R.id.dateTV);
            companyTV = itemView.findViewById(R.id.companyTV);
            airlineTV = itemView.findViewById(R.id.airlineTV);
            priceTV = itemView.findViewById(R.id.priceTV);
            itemTV = itemView.findViewById(R.id.itemTV);
        }

        void onBind(EstimateListData data) {
            codeTV.setText(Common.getInstance().isNull(data.getEsCode()));
            // The date shown is the registration date, where invoices show a transaction date.
            dateTV.setText("등록일 " + Common.getInstance().isNull(data.getInsDt()));
            // Work type and customer share one view, joined by a single space.
            companyTV.setText(Common.getInstance().isNull(data.getWoTypeStr()) + " " + Common.getInstance().isNull(data.getCuName()));
            airlineTV.setText("AIRLINE : " + Common.getInstance().isNull(data.getCpAirline()));
            // won gives "" for a missing amount, so the view is left blank rather than showing 0원.
            priceTV.setText(won(data.getEsPrice()));
            itemTV.setText(Common.getInstance().isNull(data.getItemStr()));
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_estimate_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(ArrayList<EstimateListData> lst) {
        // Clears before copying, so a call replaces rather than appends.
        items.clear();
        items.addAll(lst);
        notifyDataSetChanged();
    }
}
