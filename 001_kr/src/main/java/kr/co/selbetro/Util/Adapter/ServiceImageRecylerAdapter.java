/*
 * Shows one row per ServiceImageData, each holding its own nested RecyclerView of photos. The
 * holder builds that inner PlanImageRecyclerAdapter once, when the row view is created, and each
 * bind only refills it with the URLs from the data's FileDatum list; the outer list is replaced
 * wholesale by addItem.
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

import kr.co.selbetro.Data.ImageList.FileDatum;
import kr.co.selbetro.Data.ServiceList.ServiceImageData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Common;

/**
 * Service photo rows: the work (completion date, place, customer, workers, request text) above the
 * photos attached to it, which open enlarged on a tap.
 */
public class ServiceImageRecylerAdapter extends RecyclerView.Adapter<ServiceImageRecylerAdapter.ItemViewHolder> {
    private ArrayList<ServiceImageData> items = new ArrayList<>();
    Context context;

    public ServiceImageRecylerAdapter(Context context) {
        this.context = context;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView service_img_dateTV, service_img_companyTV, service_img_workerTV, service_img_memoTV;
        RecyclerView service_img_listRV;
        PlanImageRecyclerAdapter images;

        ItemViewHolder(View itemView) {
            super(itemView);
            service_img_dateTV = itemView.findViewById(R.id.service_img_dateTV);
            service_img_companyTV = itemView.findViewById(R.id.service_img_companyTV);
            service_img_workerTV = itemView.findViewById(R.id.service_img_workerTV);
            service_img_memoTV = itemView.findViewById(R.id.service_img_memoTV);
            service_img_listRV = itemView.findViewById(R.id.service_img_listRV);
            // An 80 dp tile converted to pixels for this screen, e.g. 200 px at density 2.5; four
            // tiles' width, 800 px there, is the size handed to the inner adapter.
            int tile = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
            // Created per holder rather than per bind, so a recycled row reuses the same inner
            // adapter and only its contents change.
            images = new PlanImageRecyclerAdapter(context, tile * 4, "hide", "");
            service_img_listRV.setAdapter(images);
        }

        void onBind(ServiceImageData data) {
            service_img_dateTV.setText(Common.getInstance().isNull(data.getWoSucdt()));
            service_img_companyTV.setText(Common.getInstance().isNull(data.getCuName()) + " [ " + Common.getInstance().isNull(data.getCpName()) + " ]");
            String worker = Common.getInstance().isNull(data.getWrWorkerName());
            // A second worker is added only when non-empty, e.g. "A" and "B" give "A, B";
            // otherwise the first name stands alone.
            if (!TextUtils.isEmpty(data.getWrWorkerName2())) {
                worker = worker + ", " + data.getWrWorkerName2();
            }
            service_img_workerTV.setText("작업자 : " + worker);
            service_img_memoTV.setText(Common.getInstance().isNull(data.getWoMemo()));
            ArrayList<String> urls = new ArrayList<>();
            // A null file list leaves urls empty, and that empty list is still passed to the inner
            // adapter rather than skipped.
            if (data.getFileDatum() != null) {
                for (FileDatum file : data.getFileDatum()) urls.add(file.getUrl());
            }
            images.addItem(urls);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces all rows and redraws every one.
     */
    public void addItem(ArrayList<ServiceImageData> lst) {
        items.clear();
        items.addAll(lst);
        notifyDataSetChanged();
    }
}
