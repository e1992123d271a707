/*
 * Binds check-up requests into rows, each with a nested RecyclerView of photos. The nested
 * PlanImageRecyclerAdapter is made once per holder in the constructor, sized from a 70 dp tile,
 * and refilled with the row's photo URLs on every bind. Text fields pass through Common.isNull,
 * and an empty answer shows a waiting label. addItem replaces all rows.
 */
package kr.co.selbetro.Util.Adapter;

import android.content.Context;
import android.os.Handler;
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
import kr.co.selbetro.Data.ImageList.ImageListData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Common;

/**
 * Check-up request rows of a place: code, date, state, machine, the request and its answer, and the
 * photos sent with it (enlarged on a tap).
 */
public class ImageCheckListRecyclerAdapter extends RecyclerView.Adapter<ImageCheckListRecyclerAdapter.ItemViewHolder> {
    private ArrayList<ImageListData> items = new ArrayList<>();
    Context context;
    Handler handler;

    public ImageCheckListRecyclerAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView codeTV, dateTV, statusTV, machineTV, memoTV, answerTV;
        RecyclerView imagesRV;
        /**
         * One per holder, kept across recycling; onBind only swaps its URLs.
         */
        PlanImageRecyclerAdapter images;

        ItemViewHolder(View itemView) {
            super(itemView);
            codeTV = itemView.findViewById(R.id.codeTV);
            dateTV = itemView.findViewById(R.id.dateTV);
            statusTV = itemView.findViewById(R.id.statusTV);
            machineTV = itemView.findViewById(R.id.machineTV);
            memoTV = itemView.findViewById(R.id.memoTV);
            answerTV = itemView.findViewById(R.id.answerTV);
            imagesRV = itemView.findViewById(R.id.imagesRV);
            // 70 dp in pixels for the current screen; at density 3.0 that is 210 px, so the nested
            // adapter gets 840.
            int tile = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources().getDisplayMetrics());
            // Built in the constructor rather than onBind, so a recycled row keeps one adapter
            // instead of making a new one per bind.
            images = new PlanImageRecyclerAdapter(context, tile * 4, "hide", "");
            imagesRV.setAdapter(images);
        }

        void onBind(ImageListData data) {
            codeTV.setText(Common.getInstance().isNull(data.getCkCode()));
            dateTV.setText("등록일 " + Common.getInstance().isNull(data.getInsDt()));
            statusTV.setText(Common.getInstance().isNull(data.getCkStatusStr()));
            machineTV.setText(Common.getInstance().isNull(data.getMcName()) + " (" + Common.getInstance().isNull(data.getMcAirline()) + ")");
            memoTV.setText(Common.getInstance().isNull(data.getCkCont()));
            // isEmpty treats null and "" alike; both show "답변 대기".
            answerTV.setText(TextUtils.isEmpty(data.getCkAnswer()) ? "답변 대기" : "답변 : " + data.getCkAnswer());
            // A fresh list on each bind, so an earlier row's photos never carry over; null file
            // data gives an empty list.
            ArrayList<String> urls = new ArrayList<>();
            if (data.getFileData() != null) {
                for (FileDatum file : data.getFileData()) urls.add(file.getUrl());
            }
            // Hidden when empty, yet addItem still runs so the nested adapter drops a recycled
            // row's photos.
            imagesRV.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
            images.addItem(urls);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_check_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(ArrayList<ImageListData> lst) {
        items.clear();
        items.addAll(lst);
        notifyDataSetChanged();
    }
}
