/*
 * Lists LatelyData rows, each showing a combined name line, an address and an optional CEO line; a
 * null entry stands for a trailing progress row. Binding the last position calls
 * OnLoadMoreListener and blocks further calls until setMoreLoading(false). setProgressMore adds or
 * removes the null progress row, and addItemMore appends a page. A row tap goes to MyOnItemClick
 * as a Bundle when a callback was given, or otherwise to the handler as a Message.
 * setGridLayoutManager must be called before the list scrolls, because the listener from
 * setRecyclerView reads that manager.
 */
package kr.co.selbetro.Util.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.selbetro.Data.Lately.LatelyData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.MyOnItemClick;

public class LatelyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener{
        void onLoadMore();
    }
    public int showPosition = 0;

    boolean first = false;

    MyOnItemClick callback;

    private OnLoadMoreListener onLoadMoreListener;

    private ArrayList<LatelyData> items = new ArrayList<>();

    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder: 1 inflates
     * item_lately, and anything else inflates item_progress.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    private boolean isMoreLoading = false;
    private int visibleThreshold = 1;

    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    int lastVisibleItem;

    Context context;
    Handler handler;
    private GridLayoutManager mGridLayoutManager;

    /**
     * With no callback, row taps go to this handler as messages.
     */
    public LatelyRecyclerAdapter(Context context, Handler handler, OnLoadMoreListener onLoadMoreListener) {

        this.onLoadMoreListener = onLoadMoreListener;

        this.context = context;

        this.handler = handler;

    }

    public LatelyRecyclerAdapter(Context context, Handler handler, OnLoadMoreListener onLoadMoreListener, MyOnItemClick callback) {

        this.onLoadMoreListener = onLoadMoreListener;

        this.context = context;

        this.handler = handler;

        this.callback = callback;

    }

    /**
     * Leaves handler and onLoadMoreListener null, so no load-more call happens, and taps take the
     * callback path while it is non-null.
     */
    public LatelyRecyclerAdapter(Context context, MyOnItemClick callback){

        this.context = context;

        this.callback = callback;

    }

    public void setGridLayoutManager(GridLayoutManager gridLayoutManager)
    {
        mGridLayoutManager = gridLayoutManager;
    }

    public void setRecyclerView(RecyclerView mView)
    {
        // Stores the child count, total count and first and last visible positions on every
        // scroll. mGridLayoutManager must be set by then, or the read throws.
        mView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mGridLayoutManager.getItemCount();
                firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, as added by setProgressMore(true), is the progress type 0; any other entry
        // is type 1.
        return items.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == VIEW_ITEM) {
            viewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lately, parent, false));
        } else {
            viewHolder = new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false));
        }

        return viewHolder;
    }

    public void addAll(ArrayList<LatelyData> lst){
        items.clear();
        items.addAll(lst);

        notifyDataSetChanged();

    }

    public void addItemMore(ArrayList<LatelyData> lst){

        items.addAll(lst);
        // Notifies the appended rows as inserted, e.g. 20 old plus 10 new items inserts 20 to 29.
        notifyItemRangeInserted(items.size() - lst.size(), lst.size());
    }

    public void clearItem(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Progress holders bind nothing, yet the load-more check below still runs for them when
        // they sit in the last position.
        if (holder instanceof ItemViewHolder) {

            (((ItemViewHolder)holder)).onBind(items.get(position));

        }
        // The last row shown asks for the next page, once until the reply sets isMoreLoading back.
        if (!isMoreLoading && position == getItemCount() - 1 && onLoadMoreListener != null) {
            isMoreLoading = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    public void setMoreLoading(boolean isMoreLoading) {
        this.isMoreLoading = isMoreLoading;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setProgressMore(final boolean isProgress) {
        if (isProgress) {
            // new Handler() uses the calling thread's Looper, so this must run on a looper thread.
            // The null is added and announced in a later message, not during this call.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    items.add(null);
                    notifyItemInserted(items.size() - 1);
                }
            });
        } else {
            try {
                // Removes whatever element is last, then notifies the old last index; for example,
                // 11 entries become 10 and position 10 is removed. On an empty list, remove(-1)
                // throws and the exception is dropped.
                items.remove(items.size() - 1);
                notifyItemRemoved(items.size());
            } catch (Exception ignored){}

        }
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar pBar;

        public ProgressViewHolder(View v) {
            super(v);
            pBar = (ProgressBar) v.findViewById(R.id.pBar);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView name, addr, ceo;

        /**
         * These fields keep the last bound row's values, because the click listener is set once
         * per holder and reads them at tap time.
         */
        String cp_idx, pt_idx, lat, lng;

        String pt_name, pt_code, pt_ceo, pt_condition, pt_field, pt_type, pt_gu;
        String cp_name, cp_addr, cp_addr_sub, cp_airline;

        ItemViewHolder(View itemView){
            super(itemView);

            name = itemView.findViewById(R.id.name);
            addr = itemView.findViewById(R.id.addr);
            ceo = itemView.findViewById(R.id.ceo);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a callback, the bundle carries the full pt_ and cp_ set filled in
                    // onBind. Without one, a what=1 Message carries cp_idx, pt_idx, lat and lng to
                    // the handler.
                    if (callback != null) {

                        Bundle bundle = new Bundle();

                        bundle.putString("pt_idx", pt_idx);
                        bundle.putString("pt_name", pt_name);
                        bundle.putString("pt_code", pt_code);
                        bundle.putString("pt_ceo", pt_ceo);
                        bundle.putString("pt_condition", pt_condition);
                        bundle.putString("pt_field", pt_field);
                        bundle.putString("pt_type", pt_type);
                        bundle.putString("pt_gu", pt_gu);
                        bundle.putString("cp_idx", cp_idx);
                        bundle.putString("cp_name", cp_name);
                        bundle.putString("cp_addr", cp_addr);
                        bundle.putString("cp_addr_sub", cp_addr_sub);
                        bundle.putString("cp_airline", cp_airline);

                        callback.onClick(bundle);
                    } else {
                        Message msg = new Message();

                        Bundle bundle = new Bundle();

                        bundle.putString("cp_idx", cp_idx);
                        bundle.putString("pt_idx", pt_idx);
                        bundle.putString("lat", lat);
                        bundle.putString("lng", lng);

                        msg.setData(bundle);
                        msg.what = 1;

                        handler.sendMessage(msg);
                    }
                }
            });
        }

        void onBind(LatelyData data){
            name.setText(data.getPtName() + " - " + data.getCpName());
            addr.setText(data.getCpAddr());

            // cp_idx and pt_idx are set on every bind, because both click paths send them.
            cp_idx = data.getCpIdx();
            pt_idx = data.getPtIdx();

            // The other pt_ and cp_ fields are filled only when a callback exists, which matches
            // the only path that sends them.
            if (callback != null) {
                pt_name = data.getPtName();
                pt_code = data.getPtCode();
                pt_ceo = data.getPtCeo();
                pt_condition = data.getPtCondition();
                pt_field = data.getPtField();
                pt_type = data.getPtType();
                pt_gu = data.getPtGu();

                cp_name = data.getCpName();
                cp_addr = data.getCpAddr();
                cp_addr_sub = data.getCpAddrSub();
                cp_airline = data.getCp_airline();
            }

            // The CEO line is written only when a name is present, with the 대표 suffix, and
            // cleared otherwise.
            if(!TextUtils.isEmpty(data.getPtCeo())){
                ceo.setText(data.getPtCeo() + " 대표");
            }else {
                ceo.setText("");
            }

            // lat and lng take getCpMapx and getCpMapy as given, and only the handler path sends
            // them.
            lat = data.getCpMapx();
            lng = data.getCpMapy();
        }

    }
}
