/*
 * Shows invoices as tappable rows, and a tap hands that row's iv_idx to the MyOnItemClick callback
 * inside a Bundle. addItem replaces the whole list and redraws it. onCreateViewHolder inflates
 * item_transaction, and onBind fills five text views. Common.isNull turns null strings into empty
 * text, and DealListRecyclerAdapter.won formats the amount.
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

import kr.co.selbetro.Data.PlanDetail.InvoiceData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Common;
import kr.co.selbetro.Util.MyOnItemClick;

/**
 * Invoice rows to pick from (code, customer, airline, date, amount, items). A tapped row hands its
 * iv_idx to the callback.
 */
public class TransactionRecyclerAdapter extends RecyclerView.Adapter<TransactionRecyclerAdapter.ItemViewHolder> {
    /**
     * The backing list. Only addItem changes it, and always replaces every row, so this adapter
     * never appends.
     */
    private ArrayList<InvoiceData> items = new ArrayList<>();
    Context context;
    Handler handler;
    MyOnItemClick callback;

    public TransactionRecyclerAdapter(Context context, Handler handler, MyOnItemClick callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * Holds the five text views of one row. They are looked up once, when the row view is
     * inflated, so rebinding a recycled row only sets text.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView codeTV, dateTV, companyTV, itemTV, priceTV;

        ItemViewHolder(View itemView) {
            super(itemView);
            codeTV = itemView.findViewById(R.id.codeTV);
            dateTV = itemView.findViewById(R.id.dateTV);
            companyTV = itemView.findViewById(R.id.companyTV);
            itemTV = itemView.findViewById(R.id.itemTV);
            priceTV = itemView.findViewById(R.id.priceTV);
        }

        /**
         * Runs on every bind, including recycled rows. Each view is reset from data, and the click
         * listener is replaced rather than added.
         */
        void onBind(InvoiceData data) {
            codeTV.setText(Common.getInstance().isNull(data.getIvCode()));
            // The transaction date once the invoice is settled, else the day it was written.
            dateTV.setText(Common.getInstance().isNull(data.getOkDt() == null || data.getOkDt().isEmpty() ? data.getInsDt() : data.getOkDt()));
            // Customer and airline show as "name (airline)"; with both null the row shows " ()".
            companyTV.setText(Common.getInstance().isNull(data.getCuName()) + " (" + Common.getInstance().isNull(data.getCpAirline()) + ")");
            itemTV.setText(Common.getInstance().isNull(data.getItemStr()));
            priceTV.setText(won(data.getEsPrice()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The callback receives only iv_idx, so the receiver has to look the invoice
                    // up by it. A null iv_idx puts null in the Bundle.
                    bundle.putString("iv_idx", data.getIvIdx());
                    callback.onClick(bundle);
                }
            });
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // position stays within 0..getItemCount()-1 because items only changes together with
        // notifyDataSetChanged.
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the elements of lst, so later changes to the caller's list do not show until addItem
     * is called again. An empty lst empties the screen.
     */
    public void addItem(ArrayList<InvoiceData> lst) {
        items.clear();
        items.addAll(lst);
        notifyDataSetChanged();
    }
}
