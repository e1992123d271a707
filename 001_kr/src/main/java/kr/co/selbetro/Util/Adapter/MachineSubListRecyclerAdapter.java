/*
 * Lists the machines of one airline row and opens each one's settings page on the agency portal in
 * WebviewAct. The click listener is made once per holder and reads item, which onBind updates, so
 * a tap always acts on the machine the row shows now. The page address is built from agency_id,
 * user_id and the machine's ids. The inner page is wrapped as an encoded query value of the outer
 * one.
 */
package kr.co.selbetro.Util.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;

import kr.co.selbetro.Activity.WebviewAct;
import kr.co.selbetro.Data.Company.Machine.MachineItem;
import kr.co.selbetro.R;

/**
 * The machines of one airline row of 보유기종 관리. A tap opens the machine's page on the agency
 * portal, the same page MachineListRecyclerAdapter's "plus" opens for a new machine.
 */
public class MachineSubListRecyclerAdapter extends RecyclerView.Adapter<MachineSubListRecyclerAdapter.ItemViewHolder> {
    private ArrayList<MachineItem> items = new ArrayList<>();
    Context context;
    /**
     * Both go into the host name and path of every page this adapter opens.
     */
    String agency_id, user_id;

    public MachineSubListRecyclerAdapter(Context context, String agency_id, String user_id) {
        this.context = context;
        this.agency_id = agency_id;
        this.user_id = user_id;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_machine_sub, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the whole list rather than appending to it.
     */
    public void addItem(ArrayList<MachineItem> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView sub_machine_nameTV, sub_machine_infoTV, sub_machine_timeTV;
        /**
         * The machine bound last; null until the first onBind.
         */
        MachineItem item;

        ItemViewHolder(View itemView) {
            super(itemView);
            sub_machine_nameTV = itemView.findViewById(R.id.sub_machine_nameTV);
            sub_machine_infoTV = itemView.findViewById(R.id.sub_machine_infoTV);
            sub_machine_timeTV = itemView.findViewById(R.id.sub_machine_timeTV);
            // Made once per holder; it reads item at tap time rather than capturing a machine.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The inner address is encoded as a whole, so its ? and & become part of one
                    // url value instead of splitting the outer query.
                    String incodeUrl = URLEncoder.encode("https://" + agency_id + ".agency-portal.example/setting/serial/write_machine/?mc_idx=" + item.getMcIdx()
                            + "&cp_idx=" + item.getCpIdx() + "&pt_idx=" + item.getPtIdx() + "&mc_airline=" + item.getMcAirline());
                    Intent intent = new Intent(context, WebviewAct.class);
                    intent.putExtra("title", "보유기종 관리");
                    // The outer address carries user_id in its path and the encoded inner page as
                    // its url parameter.
                    intent.putExtra("url", "https://" + agency_id + ".agency-portal.example/api/web/" + user_id + "/?url=" + incodeUrl);
                    context.startActivity(intent);
                }
            });
        }

        void onBind(MachineItem data) {
            item = data;
            // Falls back to the machine type when the product name is null or empty.
            sub_machine_nameTV.setText(TextUtils.isEmpty(data.getPdName()) ? data.getMcTtype() : data.getPdName());
            String info = data.getMcTtype();
            // QR is added only when the code exists and its text is not empty.
            if (data.getQrCode() != null && !TextUtils.isEmpty(data.getQrCode().toString())) {
                info += " · QR " + data.getQrCode();
            }
            // The MAC is added under the same rule; null and empty both skip it.
            if (!TextUtils.isEmpty(data.getMcIotMac())) {
                info += " · MAC " + data.getMcIotMac();
            }
            sub_machine_infoTV.setText(info);
            // Running time 120, cycle 500 and 380 hours left read "사용 120 / 500시간 (남은 380시간)".
            sub_machine_timeTV.setText("사용 " + data.getMcRunningtime() + " / " + data.getMcCycle() + "시간 (남은 " + data.getMcLastHour() + "시간)");
        }
    }
}
