/*
 * Fills a RecyclerView row per MachineItem from fields the caller has already computed: header and
 * divider flags, index, name, IoT MAC and hours left, then the newest monitoring reading. The five
 * reading values follow MonitoringDialog's arrays by index. TYPES picks each value, LABELS and
 * UNITS frame it, value extracts it and outOfRange colors it. Every value view and the chart
 * button get a listener from click, which builds a Bundle for chartClickListener only when tapped.
 * addItem swaps the whole list and rebinds all rows.
 */
package kr.co.selbetro.Util.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.selbetro.Data.Company.Machine.MachineItem;
import kr.co.selbetro.Data.Company.Machine.Product.MonitoringData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.CustomView.MonitoringDialog;

/**
 * The machines of a place, grouped by air line (a header on the first machine of each line, a
 * divider after the last), each with its consumable time and its live monitoring values. A tap on
 * a value, or on the chart button, hands the machine and the chart type to the listener. Positions
 * are the positions of the list given to addItem, whose items the caller updates in place.
 */
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ItemViewHolder> {

    /**
     * Receives mc_idx, mac, pt_idx, cp_idx and chart_type, called from a tap on the main thread.
     */
    public interface chartClickListener {
        void clickBtn(Bundle bundle);
    }

    private ArrayList<MachineItem> items = new ArrayList<>();
    private Context context;
    private chartClickListener listener;

    public ContentAdapter(Context context, chartClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout content_airlineLL, content_valueLL;
        TextView content_airlineTV, content_indexTV, content_nameTV, content_chartTV, content_infoTV,
                content_stateTV, content_timeTV;
        /**
         * Slot i shows MonitoringDialog.TYPES[i], so the array is sized from TYPES.
         */
        TextView[] values = new TextView[MonitoringDialog.TYPES.length];
        View content_lineV;

        ItemViewHolder(View itemView) {
            super(itemView);
            content_airlineLL = itemView.findViewById(R.id.content_airlineLL);
            content_airlineTV = itemView.findViewById(R.id.content_airlineTV);
            content_indexTV = itemView.findViewById(R.id.content_indexTV);
            content_nameTV = itemView.findViewById(R.id.content_nameTV);
            content_chartTV = itemView.findViewById(R.id.content_chartTV);
            content_infoTV = itemView.findViewById(R.id.content_infoTV);
            content_stateTV = itemView.findViewById(R.id.content_stateTV);
            content_timeTV = itemView.findViewById(R.id.content_timeTV);
            content_valueLL = itemView.findViewById(R.id.content_valueLL);
            content_lineV = itemView.findViewById(R.id.content_lineV);
            // Order must follow MonitoringDialog.TYPES, since slot i is labeled and read as
            // TYPES[i]; the loop fills only ids.length slots, so this list and TYPES must stay the
            // same length.
            int[] ids = {R.id.content_temp_ntcTV, R.id.content_temp_ntc2TV, R.id.content_temp_ptTV, R.id.content_pressureTV, R.id.content_currentTV};
            for (int i = 0; i < ids.length; i++) {
                values[i] = itemView.findViewById(ids[i]);
            }
        }

        void onBind(final MachineItem data) {
            content_airlineLL.setVisibility(data.isShow_position() ? View.VISIBLE : View.GONE);
            content_airlineTV.setText(data.getMcAirline());
            content_lineV.setVisibility(data.isLast_position() ? View.VISIBLE : View.GONE);
            // An index of 0 or below leaves the view blank; 3 shows "3".
            content_indexTV.setText(data.getIndex() > 0 ? data.getIndex() + "" : "");
            // Falls back to the product name when the machine has no name of its own.
            content_nameTV.setText(data.getMcNameStr() != null ? data.getMcNameStr() : data.getPdName());
            // A machine with no MAC and 120 hours left reads "IoT 미연결 · 소모품 교체까지 120시간".
            content_infoTV.setText((data.getMcIotMac() == null ? "IoT 미연결" : data.getMcIotMac())
                    + " · 소모품 교체까지 " + data.getMcLastHour() + "시간");
            // The chart button always opens the first type.
            content_chartTV.setOnClickListener(click(data, MonitoringDialog.TYPES[0]));

            // The first element is the reading shown. Null covers a missing monitoring object, a
            // missing array and an empty one, checked in that order so nothing null is
            // dereferenced.
            MonitoringData reading = data.getMonitoring() == null || data.getMonitoring().getArrayitem() == null
                    || data.getMonitoring().size() == 0 ? null : data.getMonitoring().get(0);
            // Holders are recycled, so each branch resets every view it controls; without that, a
            // machine with no data would keep another row's values.
            if (reading == null) {
                content_valueLL.setVisibility(View.GONE);
                content_timeTV.setText("");
                // With no MAC the state is blank; with one, isRunning picks between "no data
                // received" and "waiting to receive".
                content_stateTV.setText(data.getMcIotMac() == null ? "" : data.isRunning() ? "수신된 데이터가 없습니다." : "수신 대기중");
                return;
            }
            content_valueLL.setVisibility(View.VISIBLE);
            // A, B and C are running, stopped and trip; any other code, or none, leaves the state
            // blank.
            content_stateTV.setText("A".equals(reading.getState()) ? "기동중" : "B".equals(reading.getState()) ? "기동정지"
                    : "C".equals(reading.getState()) ? "트립" : "");
            content_timeTV.setText(reading.getTime());
            for (int i = 0; i < values.length; i++) {
                String type = MonitoringDialog.TYPES[i];
                // A null value shows as "-", but the unit is still appended after it.
                String value = MonitoringDialog.value(reading, type);
                values[i].setText(MonitoringDialog.LABELS[i] + " " + (value == null ? "-" : value) + MonitoringDialog.UNITS[i]);
                // outOfRange also receives a null value and decides its color; in range is dark
                // grey (#FF444444).
                values[i].setTextColor(MonitoringDialog.outOfRange(data, type, value) ? Color.RED : Color.parseColor("#FF444444"));
                // Reassigned on each bind so a recycled view opens the chart of the machine it now
                // shows.
                values[i].setOnClickListener(click(data, type));
            }
        }
    }

    /** The machine's ids, its mac ("" without one) and the chart type, for the listener. */
    private View.OnClickListener click(final MachineItem data, final String chart_type) {
        // The Bundle is built at tap time, so it carries the machine's fields as they are then,
        // not as they were at bind time.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("mc_idx", data.getMcIdx());
                // An empty string stands for no MAC, so the receiver never gets null for this key.
                bundle.putString("mac", data.getMcIotMac() == null ? "" : data.getMcIotMac());
                bundle.putString("pt_idx", data.getPtIdx());
                bundle.putString("cp_idx", data.getCpIdx());
                bundle.putString("chart_type", chart_type);
                listener.clickBtn(bundle);
            }
        };
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Positions index straight into items, in the order addItem received them.
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Replaces the rows; the items stay the caller's, so its later changes show on a rebind. */
    public void addItem(ArrayList<MachineItem> data) {
        // Copies references into the adapter's own list, so adding to or removing from the
        // caller's list later needs another addItem; an empty list clears the view.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }
}
