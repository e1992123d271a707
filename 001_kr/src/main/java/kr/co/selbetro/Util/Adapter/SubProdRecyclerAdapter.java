/*
 * Binds SubProdData places into rows whose lower part is built by hand: on each bind the holder
 * clears its machine container and inflates one item_sub_prod_machine view per MachineItem across
 * all AlMachineDatum groups. Four caller-supplied listeners handle the outside actions: load-more
 * on binding the last row, the place header tap, a machine's reset tap and the sales link. The
 * list is replaced by addAll, extended by addItemMore, or emptied by clearItem.
 */
package kr.co.selbetro.Util.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.selbetro.Data.Company.Machine.AlMachineDatum;
import kr.co.selbetro.Data.Company.Machine.MachineItem;
import kr.co.selbetro.Data.MainViewList.SubProdData;
import kr.co.selbetro.R;

/**
 * Consumables rows: one place each, with its machines grouped by airline listed below. A tap on the
 * place header centres the map on it, each machine offers a running-time reset, and the sales link
 * opens the place's sales history. Binding the last row asks the listener for more.
 */
public class SubProdRecyclerAdapter extends RecyclerView.Adapter<SubProdRecyclerAdapter.ItemViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore(int currentItem);
    }

    /**
     * Passes the place's map coordinates together with its place, partner and zip values, all as
     * the strings the data holds.
     */
    public interface OnClickListener {
        void onClick(String cp_mapx, String cp_mapy, String cpIdx, String ptIdx, String cpZip);
    }

    /**
     * Receives the exact MachineItem whose reset control was tapped.
     */
    public interface resetListener {
        void onClick(MachineItem item);
    }

    public interface enterpriseListener {
        void onClick(SubProdData data);
    }

    private ArrayList<SubProdData> items = new ArrayList<>();

    private SubProdRecyclerAdapter.OnLoadMoreListener onLoadMoreListener;
    private SubProdRecyclerAdapter.OnClickListener onClickListener;
    private SubProdRecyclerAdapter.resetListener resetListener;
    private SubProdRecyclerAdapter.enterpriseListener enterpriseListener;

    private Activity activity;
    Handler handler;

    public SubProdRecyclerAdapter(Activity activity, Handler handler, SubProdRecyclerAdapter.OnLoadMoreListener onLoadMoreListener,
                                  SubProdRecyclerAdapter.OnClickListener onClickListener, SubProdRecyclerAdapter.resetListener resetListener,
                                  SubProdRecyclerAdapter.enterpriseListener enterpriseListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        this.onClickListener = onClickListener;
        this.resetListener = resetListener;
        this.enterpriseListener = enterpriseListener;
        this.activity = activity;
        this.handler = handler;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView sub_company_nameTV, sub_cp_nameTV, sub_addrTV, sub_machine_cntTV, sub_salesTV;
        LinearLayout sub_cp_infoLL, sub_machineLL;

        ItemViewHolder(View itemView) {
            super(itemView);
            sub_company_nameTV = itemView.findViewById(R.id.sub_company_nameTV);
            sub_cp_nameTV = itemView.findViewById(R.id.sub_cp_nameTV);
            sub_addrTV = itemView.findViewById(R.id.sub_addrTV);
            sub_machine_cntTV = itemView.findViewById(R.id.sub_machine_cntTV);
            sub_salesTV = itemView.findViewById(R.id.sub_salesTV);
            sub_cp_infoLL = itemView.findViewById(R.id.sub_cp_infoLL);
            sub_machineLL = itemView.findViewById(R.id.sub_machineLL);
        }

        void onBind(SubProdData data) {
            sub_company_nameTV.setText(data.getPtName());
            sub_cp_nameTV.setText("[ " + data.getCpName() + " ]");
            sub_addrTV.setText(data.getCpAddr());
            // A null machine count prints as 0.
            sub_machine_cntTV.setText("보유기기 " + (data.getMachineCnt() == null ? "0" : data.getMachineCnt()) + "대");

            // One line per machine, every airline group in order.
            sub_machineLL.removeAllViews();
            // Clearing the container just before this matters because holders are recycled, and
            // without it an earlier place's machines would stay under this one; no machine list
            // then leaves it empty and ends the bind here.
            if (data.getMachineItems() == null) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            for (AlMachineDatum group : data.getMachineItems()) {
                // A group with no items is skipped without stopping the remaining groups.
                if (group.getItems() == null) {
                    continue;
                }
                for (final MachineItem machine : group.getItems()) {
                    // Inflated with the container as parent for layout params but not attached,
                    // then added explicitly; the name falls back to the product name when the
                    // machine name is null, and a remaining time of zero or less prints the
                    // expired text instead of hours and days, e.g. 35 hours with 2 days shows both
                    // numbers.
                    View row = inflater.inflate(R.layout.item_sub_prod_machine, sub_machineLL, false);
                    ((TextView) row.findViewById(R.id.sub_mc_nameTV)).setText(
                            machine.getMcNameStr() != null ? machine.getMcNameStr() : machine.getPdName());
                    ((TextView) row.findViewById(R.id.sub_mc_timeTV)).setText(
                            "사용 " + hours(machine.getMcRunningtime()) + " / 교체주기 " + hours(machine.getMcCycle()));
                    ((TextView) row.findViewById(R.id.sub_mc_lastTV)).setText(machine.getMcLastHour() > 0
                            ? "잔여 " + machine.getMcLastHour() + "시간 (" + machine.getMcLastDay() + "일)"
                            : "소모품 만료");
                    // Each row's reset tap captures its own final machine, so the callback
                    // receives the item of that line; resetListener must be non-null.
                    row.findViewById(R.id.sub_mc_resetTV).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetListener.onClick(machine);
                        }
                    });
                    // Rows appear in group order, then in item order within each group.
                    sub_machineLL.addView(row);
                }
            }
        }
    }

    /**
     * Appends the hour unit and turns null into 0, e.g. "120" gives "120시간" and null gives "0시간".
     */
    private static String hours(String value) {
        return (value == null ? "0" : value) + "시간";
    }

    @NonNull
    @Override
    public SubProdRecyclerAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_prod, parent, false);
        return new SubProdRecyclerAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubProdRecyclerAdapter.ItemViewHolder holder, final int position) {
        holder.onBind(items.get(position));

        // Fires each time the last row binds, with that row's position; a null listener turns
        // paging off.
        if (position == getItemCount() - 1 && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(position);
        }

        // The header and sales taps look up items by the bound position when tapped, and both
        // listeners are used without a null check.
        holder.sub_cp_infoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubProdData data = items.get(position);
                onClickListener.onClick(data.getCpMapx(), data.getCpMapy(), data.getCpIdx(), data.getPtIdx(), data.getCpZip());
            }
        });
        holder.sub_salesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterpriseListener.onClick(items.get(position));
            }
        });
    }

    public void addAll(ArrayList<SubProdData> lst) {
        items.clear();
        items.addAll(lst);
        notifyDataSetChanged();
    }

    /**
     * Appends and notifies only the new range, e.g. 30 places plus 15 inserts positions 30 to 44.
     */
    public void addItemMore(ArrayList<SubProdData> lst) {
        int start = items.size();
        items.addAll(lst);
        notifyItemRangeInserted(start, lst.size());
    }

    public void clearItem() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
