/*
 * Flattens the machine records of a list of CompanyData into one list and shows each record as an
 * expandable row, where only the row at showPosition may have its sub-list panel open. Tapping a
 * row's arrow area stores that row's index in showPosition and rebinds every row, so other rows
 * collapse and the tapped row toggles. Each view holder owns a nested
 * MachineSubListRecyclerAdapter filled with the record's items. Its buttons open a QR registration
 * screen or a web page, using the pt_idx and cp_idx kept from the holder's latest bind.
 */
package kr.co.selbetro.Util.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;

import kr.co.selbetro.Activity.FragmentActivity;
import kr.co.selbetro.Activity.WebviewAct;
import kr.co.selbetro.Data.Company.CompanyData;
import kr.co.selbetro.Data.Company.Machine.AlMachineDatum;
import kr.co.selbetro.Data.Company.Machine.MachineItem;
import kr.co.selbetro.R;

public class MachineListRecyclerAdapter extends RecyclerView.Adapter<MachineListRecyclerAdapter.ItemViewHolder> {
    /**
     * Index of the row allowed to show its panel; starts at 0, so the first row is the one opened
     * on first display.
     */
    public int showPosition = 0;
    /**
     * Set the first time the selected row is bound while its panel is already visible, so that
     * bind keeps it open; after that, a rebind of the selected row with a visible panel closes it.
     */
    boolean first = false;
    private ArrayList<CompanyData> parentsItems = new ArrayList<>();
    private ArrayList<AlMachineDatum> items = new ArrayList<>();

    Context context;
    String agency_id,user_id;

    public MachineListRecyclerAdapter(Context context,String agency_id,String user_id) {
        this.context = context;
        this.agency_id = agency_id;
        this.user_id = user_id;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_machine, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.onBind(items.get(position));

        // A new one-second fade-in is attached to the panel on every bind, so a panel that becomes
        // visible fades in.
        Animation show = new AlphaAnimation(0.0f, 1.0f);
        show.setDuration(1000);
        holder.subFrame.setAnimation(show);

        // The selected row toggles on its current panel visibility. Tapping it again therefore
        // closes an open panel (arrow down) and reopens a closed one (arrow up).
        if (showPosition == position){ //선택됐을때
            if (holder.subFrame.getVisibility() == View.VISIBLE){
                if (first) {
                    holder.subFrame.setVisibility(View.GONE);
                    holder.arrow.setImageResource(R.drawable.arrow_down);
                }
                else {
                    first = true;
                }
            }
            else {
                holder.subFrame.setVisibility(View.VISIBLE);
                holder.arrow.setImageResource(R.drawable.arrow_up);
            }
        }
        else { // 선택 안됐을때
            // Every unselected row is forced closed, which also resets recycled holders that were
            // open for another row.
            holder.subFrame.setVisibility(View.GONE);
            holder.arrow.setImageResource(R.drawable.arrow_down);
        }

        holder.arrowFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index changes here; the full refresh rebinds all rows. Example: row 2
                // is open and row 5 is tapped, so showPosition becomes 5, row 2 binds as
                // unselected and closes, and row 5 opens.
                if (showPosition != position){
                    showPosition = position;
                }
                notifyDataSetChanged();
            }
        });

    }

    // RecyclerView의 총 개수 입니다.
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends without clearing. Two companies with 3 and 2 machines add 5 rows, in company order,
     * then machine order. Call clearItem first to replace the list.
     */
    public void addItem(ArrayList<CompanyData> data){
        for( int i =0 ; i<data.size(); i++ ){
            for( int j =0 ; j<data.get(i).getAlMachineData().size(); j++ ){
                items.add(data.get(i).getAlMachineData().get(j));
            }
        }
        notifyDataSetChanged();
    }

    public void clearItem(){
        items.clear();
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView name,office,addr,time,line;
        LinearLayout subFrame , arrowFrame ;
        RecyclerView list;
        MachineSubListRecyclerAdapter adapter;
        ImageView arrow,add_qr,qrPlus,plus;

        String pt_idx ,cp_idx;

        ItemViewHolder(View itemView) {
            super(itemView);
            add_qr=(ImageView)itemView.findViewById(R.id.add_qr);
            arrow=(ImageView)itemView.findViewById(R.id.arrow);
            arrowFrame=(LinearLayout)itemView.findViewById(R.id.arrowFrame);
            plus=(ImageView)itemView.findViewById(R.id.plus);
            qrPlus=(ImageView)itemView.findViewById(R.id.qrPlus);
            name=(TextView)itemView.findViewById(R.id.name);
            office=(TextView)itemView.findViewById(R.id.office);
            addr=(TextView)itemView.findViewById(R.id.addr);
            time=(TextView)itemView.findViewById(R.id.time);
            line=(TextView)itemView.findViewById(R.id.line);
            subFrame = (LinearLayout)itemView.findViewById(R.id.subFrame);
            list=(RecyclerView) itemView.findViewById(R.id.list);
            // Each holder builds its own nested adapter once; onBind then feeds it the bound
            // record's items.
            adapter = new MachineSubListRecyclerAdapter(context,agency_id,user_id);
            list.setAdapter(adapter);

            Animation show = new AlphaAnimation(0.0f, 1.0f);
            show.setDuration(1000);
            subFrame.setAnimation(show);

            add_qr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FragmentActivity.class);
                    intent.putExtra("title", "QR코드 등록");
                    intent.putExtra("type", "qr");
                    intent.putExtra("value1", cp_idx);
                    // value2 carries the text of the line view, which onBind fills from
                    // getMcAirline.
                    intent.putExtra("value2", line.getText().toString());
                    context.startActivity(intent);
                }
            });

            qrPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FragmentActivity.class);
                    intent.putExtra("title", "QR코드 등록");
                    intent.putExtra("type", "qr");
                    intent.putExtra("value1", cp_idx);
                    intent.putExtra("value2", line.getText().toString());
                    context.startActivity(intent);
                }
            });

            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The inner page address, with cp_idx, pt_idx and the line text as query
                    // values, is URL-encoded whole so it can travel as the single url parameter of
                    // the agency's API address, which also carries user_id.
                    String incodeUrl = URLEncoder.encode("https://"+agency_id+".agency-portal.example/setting/serial/write_machine/?cp_idx="+cp_idx+"&pt_idx="+pt_idx+"&mc_airline="+line.getText().toString());

                    Intent intent = new Intent(context, WebviewAct.class);
                    intent.putExtra("title", "보유기종 관리");
                    intent.putExtra("url", "https://" + agency_id + ".agency-portal.example/api/web/" + user_id + "/?url="+incodeUrl);
                    context.startActivity(intent);
                }
            });
        }

        void onBind(AlMachineDatum data){
            name.setText( data.getPt_name());
            office.setText( data.getCp_name());
            addr.setText( data.getCp_addr());
            // Running hours and running days are joined into one label, for example 9 and 5 give
            // "9시간(주5일)".
            time.setText( data.getCp_running_time() + "시간(주"+data.getCp_running_day() +"일)");
            line.setText(data.getMcAirline());

            // The record's items are copied into a new list before being handed to the nested
            // adapter.
            ArrayList<MachineItem> item = new ArrayList<>();
            item.addAll(data.getItems());

            adapter.addItem(item);

            // Kept on the holder so the click handlers built in the constructor use the record
            // that was bound most recently.
            pt_idx = data.getPt_idx();
            cp_idx = data.getCp_idx();
        }
    }

}
