/*
 * Pages a list of service-schedule rows. addAll replaces the list, addItemMore appends a page and
 * clearItem empties it. Each time the last row is bound, the OnLoadMoreListener hears of it, and
 * it is expected to fetch the next page and pass it to addItemMore. Rows pass no data on a tap:
 * the host reads the tag of the tapped view, set in onBind, through the two public listeners. The
 * call icon only shows when type is "main".
 */
package kr.co.selbetro.Util.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.selbetro.Data.MainViewList.WorkerListData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Common;

/**
 * Service schedule rows. A row's tag is its wr_idx and the call button's tag its pt_idx; the two
 * public click listeners are read when a row is tapped, so they may be set after the rows. Binding
 * the last row asks the listener for more.
 */
public class WorkerListRecyclerAdapter extends RecyclerView.Adapter<WorkerListRecyclerAdapter.ItemViewHolder> {

    /**
     * Receives the position of the last bound row. It fires again whenever that row is rebound,
     * for instance after scrolling back down, so the implementation must handle repeated calls and
     * stop when no page is left.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int currentItem);
    }

    /**
     * Receives the row view itself. When this is null a tap on the row does nothing.
     */
    public View.OnClickListener itemClick;
    /**
     * Receives the call ImageView. When this is null a tap on the icon does nothing.
     */
    public View.OnClickListener callListClick;

    /**
     * Rows in display order. addAll and clearItem reset it; addItemMore appends.
     */
    private ArrayList<WorkerListData> items = new ArrayList<>();

    private WorkerListRecyclerAdapter.OnLoadMoreListener onLoadMoreListener;

    private Activity activity;
    Handler handler;
    /**
     * "main" on the main screen, where each row offers the call list of the place's managers.
     */
    String type;

    public WorkerListRecyclerAdapter(Activity activity, Handler handler, WorkerListRecyclerAdapter.OnLoadMoreListener onLoadMoreListener, String type) {
        this.onLoadMoreListener = onLoadMoreListener;
        this.activity = activity;
        this.handler = handler;
        this.type = type;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView worker_statusTV, worker_companyTV, worker_dateTV, worker_memoTV, worker_nameTV, worker_photoTV;
        ImageView worker_callIV;

        ItemViewHolder(View itemView) {
            super(itemView);
            worker_statusTV = itemView.findViewById(R.id.worker_statusTV);
            worker_companyTV = itemView.findViewById(R.id.worker_companyTV);
            worker_dateTV = itemView.findViewById(R.id.worker_dateTV);
            worker_memoTV = itemView.findViewById(R.id.worker_memoTV);
            worker_nameTV = itemView.findViewById(R.id.worker_nameTV);
            worker_photoTV = itemView.findViewById(R.id.worker_photoTV);
            worker_callIV = itemView.findViewById(R.id.worker_callIV);

            // Set once per holder, and they call through to the adapter's fields, so assigning
            // itemClick later also affects rows already on screen.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.onClick(v);
                    }
                }
            });
            worker_callIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callListClick != null) {
                        callListClick.onClick(v);
                    }
                }
            });
        }

        void onBind(WorkerListData data) {
            // Tags are reset on every bind; a recycled view would otherwise keep the previous
            // row's ids.
            itemView.setTag(data.getWrIdx());
            worker_callIV.setTag(data.getPtIdx());
            ((View) worker_callIV.getParent()).setVisibility("main".equals(type) ? View.VISIBLE : View.GONE);

            worker_statusTV.setText(data.getWrStatusStr());
            // With a customer name the text reads "customer [ place ]"; without one, only the
            // place name shows.
            String company = data.getCpName();
            if (!TextUtils.isEmpty(data.getCuName())) {
                company = data.getCuName() + " [ " + data.getCpName() + " ]";
            }
            worker_companyTV.setText(company);
            worker_dateTV.setText(Common.getInstance().isNull(data.getWrStartdtDay()) + " " + Common.getInstance().isNull(data.getWrStartdtTime()));
            worker_memoTV.setText(Common.getInstance().isNull(data.getWrMemoOrders()));
            String worker = Common.getInstance().isNull(data.getWrWorkerName());
            // Only a wr_check of exactly "Y" adds the marker. Any other value, including null,
            // shows the name alone.
            if ("Y".equals(data.getWrCheck())) {
                worker = worker + " (배정확인)";
            }
            worker_nameTV.setText(worker);
            // A null photo count shows as 0.
            worker_photoTV.setText("사진 " + (data.getWrPhotoCnt() == null ? "0" : data.getWrPhotoCnt()));
        }
    }

    @NonNull
    @Override
    public WorkerListRecyclerAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_worker_list, parent, false);
        return new WorkerListRecyclerAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkerListRecyclerAdapter.ItemViewHolder holder, int position) {
        holder.onBind(items.get(position));

        // position is the last index. For 20 rows that is 19, so the listener receives 19 and can
        // work out the next page from it. With no listener there is no paging.
        if (position == getItemCount() - 1 && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(position);
        }
    }

    public void addAll(ArrayList<WorkerListData> lst) {
        items.clear();
        items.addAll(lst);
        notifyDataSetChanged();
    }

    /**
     * Appends without touching existing rows. start is the old size, so 20 rows plus 10 new ones
     * report positions 20 to 29 as inserted. Binding the new last row then asks for another page.
     */
    public void addItemMore(ArrayList<WorkerListData> lst) {
        int start = items.size();
        items.addAll(lst);
        notifyItemRangeInserted(start, lst.size());
    }

    /**
     * Empties the list, so the next page added through addItemMore starts at position 0.
     */
    public void clearItem() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
