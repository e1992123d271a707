/*
 * Renders one invoice per row; every text field goes through Common.isNull before display and the
 * amount through won. won is public and static, and EstListRecyclerAdapter and
 * InvoiceItemRecyclerAdapter import it for their own amounts. addItem replaces the rows and
 * redraws them all.
 */
package kr.co.selbetro.Util.Adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.selbetro.Data.DealList.DealListData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Common;

/**
 * Invoice (거래명세표) rows of a place: code, transaction date, customer, airline, amount and items.
 */
public class DealListRecyclerAdapter extends RecyclerView.Adapter<DealListRecyclerAdapter.ItemViewHolder> {
    private ArrayList<DealListData> items = new ArrayList<>();
    Context context;
    Handler handler;

    public DealListRecyclerAdapter(Context context, Handler handler) {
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

        void onBind(DealListData data) {
            codeTV.setText(Common.getInstance().isNull(data.getIvCode()));
            dateTV.setText("거래일 " + Common.getInstance().isNull(data.getOkDt()));
            companyTV.setText(Common.getInstance().isNull(data.getCuName()));
            airlineTV.setText("AIRLINE : " + Common.getInstance().isNull(data.getCpAirline()));
            // The invoice's amount comes from its esPrice field, formatted by won.
            priceTV.setText(won(data.getEsPrice()));
            itemTV.setText(Common.getInstance().isNull(data.getItemStr()));
        }
    }

    /** "1,234,000원" for "1234000"; "" when there is no amount. */
    public static String won(String price) {
        // Parses as a double and truncates toward zero, so "1500.9" shows 1,500원. A double past
        // the int range saturates at Integer.MAX_VALUE, and text that is not a number throws
        // NumberFormatException.
        return TextUtils.isEmpty(price) ? "" : Common.getInstance().moneyFormatToWon((int) Double.parseDouble(price)) + "원";
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deal_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(ArrayList<DealListData> lst) {
        // Clears first, so each call replaces the rows instead of appending to them.
        items.clear();
        items.addAll(lst);
        notifyDataSetChanged();
    }
}
