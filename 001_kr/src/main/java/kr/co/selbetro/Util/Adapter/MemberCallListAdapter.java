/*
 * Lists managers as rows showing position, name and phone number. With the three-argument
 * constructor, tapping a row packs that manager's fields into a Bundle for the callback. Without
 * it, rows do nothing when tapped. The call icon on every row asks for confirmation and then opens
 * the dialer with the manager's number. addItem replaces the whole list.
 */
package kr.co.selbetro.Util.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.selbetro.Data.Company.ManagerList.ManagerData;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.MyOnItemClick;

public class MemberCallListAdapter extends RecyclerView.Adapter<MemberCallListAdapter.ItemViewHolder> {
    private ArrayList<ManagerData> items = new ArrayList<>();
    MyOnItemClick callback;
    Context context;
    /**
     * Stored by the constructors but not read anywhere in this adapter.
     */
    Handler handler;
    Bundle bundle;
    public MemberCallListAdapter(Context context, Handler handler) {
        this.context=context;
        this.handler=handler;
    }

    /**
     * A tapped row sends the manager to the callback: ptm_idx, department, position, name, phone,
     * email and photo (the stored file name).
     */
    public MemberCallListAdapter(Context context, Handler handler, MyOnItemClick callback) {
        this(context, handler);
        this.callback = callback;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_member_call_list, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, final int position) {
        itemViewHolder.onBind(items.get(position));
        final ImageView manager_callIV=itemViewHolder.mb_callIV;
        // The row click listener is attached only when a callback was given.
        if (callback != null) {
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The manager is looked up by the position captured at bind time, when the row
                    // is tapped.
                    ManagerData data = items.get(position);
                    // A new Bundle is built on each tap and also kept in the bundle field.
                    bundle = new Bundle();
                    bundle.putString("ptm_idx", data.getPtmIdx());
                    bundle.putString("department", data.getPtmDepartment());
                    bundle.putString("position", data.getPtmPosition());
                    bundle.putString("name", data.getPtmName());
                    bundle.putString("phone", data.getPtmPhone());
                    bundle.putString("email", data.getPtmEmail());
                    bundle.putString("photo", data.getPtmPhoto());
                    callback.onClick(bundle);
                }
            });
        }

        manager_callIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a null phone gets the toast; any non-null value, even an empty one, goes on
                // to the confirmation dialog.
                if( items.get(position).getPtmPhone()==null){
                    Toast.makeText(context,"전화번호가 없습니다.",Toast.LENGTH_LONG).show();
                }
                else{
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setTitle("누리서비스 작업자");
                    dialogBuilder.setMessage("전화연결 하시겠습니까?");
                    dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                //전화걸기
                                Uri uri=Uri.parse("tel:"+items.get(position).getPtmPhone());
                                context.startActivity(new Intent(Intent.ACTION_DIAL,uri));
                                dialog.dismiss();
                            }catch (Exception e){
                                Toast.makeText(context, "전화번호 형식이 올바르지 않습니다.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.show();
                }
            }
        });
    }
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Clears before adding, so the list always matches the given data exactly.
     */
    public void addItem(ArrayList<ManagerData> data){
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearItem(){
        items.clear();
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mb_positionTV,mb_nameTV,mb_telTV;
        ImageView mb_callIV;
        ItemViewHolder(View itemView) {
            super(itemView);
            mb_positionTV=(TextView)itemView.findViewById(R.id.mb_positionTV);
            mb_nameTV=(TextView)itemView.findViewById(R.id.mb_nameTV);
            mb_telTV=(TextView)itemView.findViewById(R.id.mb_telTV);
            mb_callIV=(ImageView)itemView.findViewById(R.id.mb_callIV);
        }
        /**
         * Only position, name and phone are shown; the other fields reach the callback only
         * through the Bundle.
         */
        void onBind(ManagerData data){
            mb_positionTV.setText(data.getPtmPosition());
            mb_nameTV.setText(data.getPtmName());
            mb_telTV.setText(data.getPtmPhone());
        }
    }
}
