/*
 * Shows every machine of one IoT row with its newest monitoring reading, or a no-data line when it
 * has none. onBind checks the monitoring chain, then fills the state, the time and five measured
 * values. state maps the A, B and C codes to Korean labels, and value turns null into "-". The
 * adapter keeps the Activity and Handler it was given. addAll replaces the machine list and
 * redraws it.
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

import kr.co.selbetro.Data.Company.Machine.MachineItem;
import kr.co.selbetro.Data.Company.Machine.Product.MonitoringData;
import kr.co.selbetro.R;

/**
 * The machines of one IoT row with their latest monitoring reading (the first of getMonitoring(),
 * the newest), or "no data" while a machine has none.
 */
public class IoTProdDetailRecyclerAdapter extends RecyclerView.Adapter<IoTProdDetailRecyclerAdapter.ItemViewHolder> {

    private ArrayList<MachineItem> items = new ArrayList<>();

    private Activity activity;
    Handler handler;

    public IoTProdDetailRecyclerAdapter(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView iot_mc_nameTV, iot_macTV, iot_stateTV, iot_timeTV, iot_no_dataTV;
        TextView iot_temp_ntcTV, iot_temp_ntc2TV, iot_temp_ptTV, iot_pressureTV, iot_currentTV;
        LinearLayout iot_valueLL;

        ItemViewHolder(View itemView) {
            super(itemView);
            iot_mc_nameTV = itemView.findViewById(R.id.iot_mc_nameTV);
            iot_macTV = itemView.findViewById(R.id.iot_macTV);
            iot_stateTV = itemView.findViewById(R.id.iot_stateTV);
            iot_timeTV = itemView.findViewById(R.id.iot_timeTV);
            iot_no_dataTV = itemView.findViewById(R.id.iot_no_dataTV);
            iot_temp_ntcTV = itemView.findViewById(R.id.iot_temp_ntcTV);
            iot_temp_ntc2TV = itemView.findViewById(R.id.iot_temp_ntc2TV);
            iot_temp_ptTV = itemView.findViewById(R.id.iot_temp_ptTV);
            iot_pressureTV = itemView.findViewById(R.id.iot_pressureTV);
            iot_currentTV = itemView.findViewById(R.id.iot_currentTV);
            iot_valueLL = itemView.findViewById(R.id.iot_valueLL);
        }

        void onBind(MachineItem data) {
            // The machine's own name first, the product name when the machine has none.
            iot_mc_nameTV.setText(data.getMcNameStr() != null ? data.getMcNameStr() : data.getPdName());
            // No MAC leaves the line blank.
            iot_macTV.setText(data.getMcIotMac() == null ? "" : data.getMcIotMac());

            // Checked left to right, so each step runs only when the one before it is not null;
            // any gap counts as no data.
            if (data.getMonitoring() == null || data.getMonitoring().getArrayitem() == null || data.getMonitoring().size() == 0) {
                // Every view the other branch sets is reset here, since holders are recycled.
                iot_valueLL.setVisibility(View.GONE);
                iot_no_dataTV.setVisibility(View.VISIBLE);
                iot_stateTV.setText("");
                iot_timeTV.setText("");
                return;
            }
            // Index 0 is the reading shown.
            MonitoringData reading = data.getMonitoring().get(0);
            iot_valueLL.setVisibility(View.VISIBLE);
            iot_no_dataTV.setVisibility(View.GONE);
            iot_stateTV.setText(state(reading.getState()));
            iot_timeTV.setText(value(reading.getTime()));
            // Each value passes through value, so a missing one reads "노즐상부 -℃".
            iot_temp_ntcTV.setText("노즐상부 " + value(reading.getTempNtc()) + "℃");
            iot_temp_ntc2TV.setText("노즐하부 " + value(reading.getTempNtc2()) + "℃");
            iot_temp_ptTV.setText("PT100 " + value(reading.getTempPt()) + "℃");
            // Pressure is shown without a unit.
            iot_pressureTV.setText("압력 " + value(reading.getPressure1()));
            iot_currentTV.setText("전류 " + value(reading.getCurrent1()) + "A");
        }
    }

    /** The state codes the IoT filter of the main screen uses: A running, B stopped, C trip. */
    private static String state(String code) {
        if ("A".equals(code)) return "기동중";
        if ("B".equals(code)) return "기동정지";
        if ("C".equals(code)) return "트립";
        // Any other code is shown as received, and null as "-".
        return value(code);
    }

    private static String value(String value) {
        // Only null is replaced; an empty string stays empty.
        return value == null ? "-" : value;
    }

    @NonNull
    @Override
    public IoTProdDetailRecyclerAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_iot_detail, parent, false);
        return new IoTProdDetailRecyclerAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IoTProdDetailRecyclerAdapter.ItemViewHolder holder, int position) {
        holder.onBind(items.get(position));
    }

    public void addAll(ArrayList<MachineItem> lst) {
        // Clears first despite the name, so a call replaces the machines rather than adding to
        // them.
        items.clear();
        items.addAll(lst);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
