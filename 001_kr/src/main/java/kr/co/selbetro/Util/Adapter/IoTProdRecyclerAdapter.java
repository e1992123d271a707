/*
 * Shows one row per IotProdData. Each row has a name line, a bracketed second name and a nested
 * RecyclerView of that entry's machine items, which its own IoTProdDetailRecyclerAdapter drives.
 * Callers fill the list with addAll, extend it with addItemMore or replace one entry with
 * updateIotData. Binding the last row calls OnLoadMoreListener. Tapping a row's info area sends
 * the entry's map values and the first machine item's cpIdx and ptIdx to OnClickListener. The
 * activity and handler given to the constructor are passed to every nested adapter.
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
import java.util.NoSuchElementException;

import kr.co.selbetro.Data.Company.Machine.MachineItem;
import kr.co.selbetro.Data.MainViewList.IotProdData;
import kr.co.selbetro.R;

public class IoTProdRecyclerAdapter extends  RecyclerView.Adapter<IoTProdRecyclerAdapter.ItemViewHolder>{

    public interface OnLoadMoreListener {
        void onLoadMore(int currentItem);
    }

    public interface OnClickListener {
        void onClick(String cp_mapx, String cp_mapy, String cpIdx, String ptIdx);
    }

    private ArrayList<IotProdData> items = new ArrayList<>();

    private IoTProdRecyclerAdapter.OnLoadMoreListener onLoadMoreListener;
    private IoTProdRecyclerAdapter.OnClickListener onClickListener;

    private Activity activity;
    Handler handler;

    public IoTProdRecyclerAdapter(Activity activity, Handler handler, IoTProdRecyclerAdapter.OnLoadMoreListener onLoadMoreListener, IoTProdRecyclerAdapter.OnClickListener onClickListener) {

        this.onLoadMoreListener = onLoadMoreListener;
        this.onClickListener = onClickListener;
        this.activity = activity;
        this.handler = handler;

    }

    /**
     * Each holder builds its nested adapter once, in the constructor, and keeps it for every bind;
     * onBindViewHolder refills it with addAll.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView iot_company_nameTV, iot_company_cp_nameTV;
        RecyclerView iot_listRV;
        LinearLayout iot_cp_infoLL;
        IoTProdDetailRecyclerAdapter ioTProdDetailRecyclerAdapter;

        ItemViewHolder(View itemView) {
            super(itemView);

            iot_company_nameTV = itemView.findViewById(R.id.iot_company_nameTV);
            iot_company_cp_nameTV = itemView.findViewById(R.id.iot_company_cp_nameTV);
            iot_listRV = itemView.findViewById(R.id.iot_listRV);
            iot_cp_infoLL = itemView.findViewById(R.id.iot_cp_infoLL);
            // 업체별 기기 목록 어댑터
            ioTProdDetailRecyclerAdapter = new IoTProdDetailRecyclerAdapter(activity, handler);

            iot_listRV.setAdapter(ioTProdDetailRecyclerAdapter);

        }

        void onBind(IotProdData data){
            iot_listRV.setItemViewCacheSize(data.getMachineItems().size());
            iot_company_nameTV.setText(data.getPtName());
            iot_company_cp_nameTV.setText("[ " + data.getCpName() + " ]");
        }

    }

    @NonNull
    @Override
    public IoTProdRecyclerAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_iot_list, parent, false);
        return new IoTProdRecyclerAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IoTProdRecyclerAdapter.ItemViewHolder holder, final int position) {

        holder.onBind(items.get(position));

        holder.ioTProdDetailRecyclerAdapter.addAll(items.get(position).getMachineItems());

        // This runs after onBind, so the nested list's cache size ends up as the number of outer
        // rows, whatever machine count onBind set. For example, 3 companies give a cache size of
        // 3.
        holder.iot_listRV.setItemViewCacheSize(items.size());

        // Fires each time the last position is bound and passes that position on, so binding that
        // row again calls the listener again.
        if (position == getItemCount() - 1 && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(position);
        }

        holder.iot_cp_infoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at click time through the bound position and takes machine item
                // 0, so an entry with no machine items makes get(0) throw.
                onClickListener.onClick(items.get(position).getCpMapx(), items.get(position).getCpMapy(),
                        items.get(position).getMachineItems().get(0).getCpIdx(),
                        items.get(position).getMachineItems().get(0).getPtIdx());
            }
        });

    }

    public void addAll(ArrayList<IotProdData> lst){
        items.clear();
        items.addAll(lst);
        notifyDataSetChanged();
    }

    public void addItemMore(ArrayList<IotProdData> lst){
        items.addAll(lst);
        // Notifies the appended rows as inserted, e.g. 10 old plus 5 new items inserts positions
        // 10 to 14.
        notifyItemRangeInserted(items.size() - lst.size(), lst.size());
    }

    public void clearItem(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void updateIotData(IotProdData item) {
        // indexOf matches by equals, and the match is then replaced by the given object. A missing
        // item throws NoSuchElementException instead of being added.
        int index = items.indexOf(item);

        if (index < 0) {
            throw new NoSuchElementException("Cannot find data " + item);
        }

        items.set(index, item);
        notifyItemChanged(index);
    }
}
