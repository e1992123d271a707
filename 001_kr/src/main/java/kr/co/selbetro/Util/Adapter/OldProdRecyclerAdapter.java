/*
 * Shows a paged list of OldProdData rows in a RecyclerView. The owning screen fills it with addAll
 * for a new query and addItemMore for each further page, and binding the final row calls
 * OnLoadMoreListener so the screen can fetch that next page. Row taps pass the place's map
 * coordinates to OnClickListener; the Activity and Handler are only stored.
 */
package kr.co.selbetro.Util.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.selbetro.Data.MainViewList.OldProdData;
import kr.co.selbetro.R;

/**
 * Old machine rows; a tap centres the map on the machine's place. Binding the last row asks the
 * listener for more.
 */
public class OldProdRecyclerAdapter extends RecyclerView.Adapter<OldProdRecyclerAdapter.ItemViewHolder> {

    /**
     * Receives the adapter position of the row just bound as the last one; it fires on every bind
     * of that row, so the callee must cope with repeated calls before new data arrives.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int currentItem);
    }

    /**
     * Gets the place's coordinates exactly as the data holds them, as strings, with no parsing
     * here.
     */
    public interface OnClickListener {
        void onClick(String cp_mapx, String cp_mapy);
    }

    private ArrayList<OldProdData> items = new ArrayList<>();

    private OldProdRecyclerAdapter.OnLoadMoreListener onLoadMoreListener;
    private OldProdRecyclerAdapter.OnClickListener onClickListener;

    private Activity activity;
    Handler handler;

    public OldProdRecyclerAdapter(Activity activity, Handler handler, OldProdRecyclerAdapter.OnLoadMoreListener onLoadMoreListener, OldProdRecyclerAdapter.OnClickListener onClickListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        this.onClickListener = onClickListener;
        this.activity = activity;
        this.handler = handler;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView old_company_nameTV, old_cp_nameTV, old_pd_nameTV, old_makedtTV, old_waitTV, old_addrTV;

        ItemViewHolder(View itemView) {
            super(itemView);
            old_company_nameTV = itemView.findViewById(R.id.old_company_nameTV);
            old_cp_nameTV = itemView.findViewById(R.id.old_cp_nameTV);
            old_pd_nameTV = itemView.findViewById(R.id.old_pd_nameTV);
            old_makedtTV = itemView.findViewById(R.id.old_makedtTV);
            old_waitTV = itemView.findViewById(R.id.old_waitTV);
            old_addrTV = itemView.findViewById(R.id.old_addrTV);
        }

        void onBind(OldProdData data) {
            old_company_nameTV.setText(data.getPtName());
            old_cp_nameTV.setText("[ " + data.getCpName() + " ]");
            // The airline is appended in parentheses only when present, e.g. name "X" with airline
            // "Y" shows "X (Y)"; a null airline leaves just the name.
            old_pd_nameTV.setText(data.getPdName() + (data.getMcAirline() == null ? "" : " (" + data.getMcAirline() + ")"));
            // A missing manufacture date prints "-" rather than the word null.
            old_makedtTV.setText("제조일 " + (data.getMcMakedt() == null ? "-" : data.getMcMakedt()));
            old_waitTV.setText(data.getWaitStr());
            old_addrTV.setText(data.getCpAddr());
        }
    }

    @NonNull
    @Override
    public OldProdRecyclerAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_old_prod, parent, false);
        return new OldProdRecyclerAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OldProdRecyclerAdapter.ItemViewHolder holder, final int position) {
        holder.onBind(items.get(position));

        if (position == getItemCount() - 1 && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(position);
        }

        // Unlike the load-more listener, onClickListener is not null-checked, so one must have
        // been supplied; the row is read from items again at tap time by the bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(items.get(position).getCpMapx(), items.get(position).getCpMapy());
            }
        });
    }

    /**
     * Despite the name, replaces the contents and redraws every row; addItemMore is the appending
     * call.
     */
    public void addAll(ArrayList<OldProdData> lst) {
        items.clear();
        items.addAll(lst);
        notifyDataSetChanged();
    }

    /**
     * Appends a page and announces only the new range, e.g. 20 rows plus 10 notifies positions 20
     * to 29, so existing rows are not rebound.
     */
    public void addItemMore(ArrayList<OldProdData> lst) {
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
