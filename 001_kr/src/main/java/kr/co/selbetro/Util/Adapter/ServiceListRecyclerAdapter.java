/*
 * Binds ServiceData rows for a service history screen, each row carrying two nested
 * PlanImageRecyclerAdapter strips for before and after photos. The strips are created once per
 * holder; each bind collects URLs through urls and pushes them through show, which also hides a
 * strip and its label when it has nothing. The outer list is replaced by addItem or emptied by
 * clearItem, and pt_name must be set before binding for rows without their own customer name.
 */
package kr.co.selbetro.Util.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.co.selbetro.Data.ServiceList.FileAfter;
import kr.co.selbetro.Data.ServiceList.FileBefore;
import kr.co.selbetro.Data.ServiceList.ServiceData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Common;

/**
 * Service history rows of one place: schedule, status, worker, request text, airline, amount and
 * the request (before) and work (after) photos, which open enlarged on a tap.
 */
public class ServiceListRecyclerAdapter extends RecyclerView.Adapter<ServiceListRecyclerAdapter.ItemViewHolder> {
    private ArrayList<ServiceData> items = new ArrayList<>();
    Context context;
    /**
     * The place's partner name and index, set by the list screen; the name heads rows without a
     * customer name of their own.
     */
    public String pt_name;
    public String cp_idx;

    public ServiceListRecyclerAdapter(Context context) {
        this.context = context;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView service_statusTV, service_companyTV, service_dateTV, service_workerTV, service_memoTV,
                service_airlineTV, service_priceTV, service_beforeTV, service_afterTV;
        RecyclerView service_beforeRV, service_afterRV;
        PlanImageRecyclerAdapter before, after;

        ItemViewHolder(View itemView) {
            super(itemView);
            service_statusTV = itemView.findViewById(R.id.service_statusTV);
            service_companyTV = itemView.findViewById(R.id.service_companyTV);
            service_dateTV = itemView.findViewById(R.id.service_dateTV);
            service_workerTV = itemView.findViewById(R.id.service_workerTV);
            service_memoTV = itemView.findViewById(R.id.service_memoTV);
            service_airlineTV = itemView.findViewById(R.id.service_airlineTV);
            service_priceTV = itemView.findViewById(R.id.service_priceTV);
            service_beforeTV = itemView.findViewById(R.id.service_beforeTV);
            service_afterTV = itemView.findViewById(R.id.service_afterTV);
            service_beforeRV = itemView.findViewById(R.id.service_beforeRV);
            service_afterRV = itemView.findViewById(R.id.service_afterRV);
            // Read-only strips: a non-empty type hides the remove buttons.
            int tile = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources().getDisplayMetrics());
            before = new PlanImageRecyclerAdapter(context, tile * 4, "hide", "");
            after = new PlanImageRecyclerAdapter(context, tile * 4, "hide", "");
            service_beforeRV.setAdapter(before);
            service_afterRV.setAdapter(after);
        }

        void onBind(ServiceData data) {
            // The status getter returns an object, not a String, so it is turned into text with
            // toString, and null becomes an empty label.
            service_statusTV.setText(data.getWrStatusStr() == null ? "" : data.getWrStatusStr().toString());
            // A customer name wins; only when it is null or empty does pt_name take its place,
            // e.g. no customer name and pt_name "P" shows "P [ place ]".
            String company = TextUtils.isEmpty(data.getCuName()) ? Common.getInstance().isNull(pt_name) : data.getCuName();
            service_companyTV.setText(company + " [ " + Common.getInstance().isNull(data.getCpName()) + " ]");
            // Day and time are joined with one space, each passed through isNull first.
            service_dateTV.setText(Common.getInstance().isNull(data.getWrStartdtDay()) + " " + Common.getInstance().isNull(data.getWrStartdtTime()));
            service_workerTV.setText("담당 : " + Common.getInstance().isNull(data.getWrWorkerName()));
            service_memoTV.setText(Common.getInstance().isNull(data.getWoMemo()));
            service_airlineTV.setText("AIRLINE : " + Common.getInstance().isNull(data.getCpAirline()));
            String price = data.getEsPrice();
            // The price string is parsed as a double and truncated to int before formatting, e.g.
            // "12500.7" becomes 12500 followed by "원"; null or empty shows nothing, and a
            // non-numeric string makes Double.parseDouble throw NumberFormatException.
            service_priceTV.setText(TextUtils.isEmpty(price) ? "" : Common.getInstance().moneyFormatToWon((int) Double.parseDouble(price)) + "원");
            // Each strip gets only its own photos by passing null for the other side of urls.
            show(service_beforeTV, service_beforeRV, before, urls(data.getFileBefore(), null));
            show(service_afterTV, service_afterRV, after, urls(null, data.getFileAfter()));
        }
    }

    /**
     * Concatenates the URLs of both lists, before ones first; a null list is skipped, so two nulls
     * give an empty list.
     */
    private static ArrayList<String> urls(List<FileBefore> before, List<FileAfter> after) {
        ArrayList<String> urls = new ArrayList<>();
        if (before != null) for (FileBefore f : before) urls.add(f.getUrl());
        if (after != null) for (FileAfter f : after) urls.add(f.getUrl());
        return urls;
    }

    /**
     * Label and strip share one visibility, GONE when urls is empty so the row collapses, VISIBLE
     * otherwise; the adapter is refilled in both cases, including with an empty list.
     */
    private static void show(TextView label, RecyclerView strip, PlanImageRecyclerAdapter adapter, ArrayList<String> urls) {
        int visibility = urls.isEmpty() ? View.GONE : View.VISIBLE;
        label.setVisibility(visibility);
        strip.setVisibility(visibility);
        adapter.addItem(urls);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(ArrayList<ServiceData> lst) {
        items.clear();
        items.addAll(lst);
        notifyDataSetChanged();
    }

    /**
     * Empties the rows; pt_name and cp_idx keep their values.
     */
    public void clearItem() {
        items.clear();
        notifyDataSetChanged();
    }
}
