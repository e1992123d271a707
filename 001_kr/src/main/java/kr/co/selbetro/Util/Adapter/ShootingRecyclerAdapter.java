/*
 * Shows image URLs through Picasso in fixed-height rows. Callers hand in the list with addItem or
 * addMoreItem and attach one shared View.OnClickListener through itemClick, which identifies the
 * tapped image by the Integer position stored as the row's tag.
 */
package kr.co.selbetro.Util.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import kr.co.selbetro.R;

/**
 * Image list adapter; each row is an eighth of the given height, e.g. itemHeight 1600 gives 200 px
 * rows.
 */
public class ShootingRecyclerAdapter extends RecyclerView.Adapter<ShootingRecyclerAdapter.ItemViewHolder>{

    private ArrayList<String> items = new ArrayList<>();

    public View.OnClickListener itemClick;
    /**
     * A list the caller fills alongside items; removeItem keeps the two aligned by removing the
     * same index from both.
     */
    public ArrayList<String> dataImgNo = new ArrayList<>();

    Context context;
    Handler handler;
    /**
     * Total height the rows divide among themselves; read once per holder at creation.
     */
    int itemHeight;

    public ShootingRecyclerAdapter(Context context, int itemHeight){
        this.context = context;
        this.itemHeight = itemHeight;
    }

    public ShootingRecyclerAdapter(Context context, Handler handler, int itemHeight){
        this.context = context;
        this.handler = handler;
        this.itemHeight = itemHeight;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The position is stored as the view tag so the shared itemClick listener can tell which
        // image was tapped.
        holder.itemView.setTag(position);
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the whole list rather than appending to it.
     */
    public void addItem(ArrayList<String> data){
        items.clear();
        items.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, unlike addItem, which replaces it.
     */
    public void addMoreItem(ArrayList<String> data){
        // Notifies the whole set rather than the inserted range, so every visible row is rebound.
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * position must be a valid index into items, otherwise ArrayList.remove throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position){
        items.remove(position);
        // Only removed when an entry exists at that index, so a shorter dataImgNo does not throw.
        if(dataImgNo.size()>position){
            dataImgNo.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Only items is emptied; dataImgNo keeps its entries.
     */
    public void clearItem(){
        items.clear();
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView img;

        ItemViewHolder(View itemView){
            super(itemView);

            img = itemView.findViewById(R.id.img);

            // Integer division, so a height not divisible by 8 rounds down, e.g. 1001 gives 125 px
            // rows.
            itemView.getLayoutParams().height = itemHeight/8;
        }

        void onBind(final String data){

            // The app's one shared loader: a failed load, or any exception thrown while starting it, shows no_img.
            try {
                Picasso.with(context).load(data).error(R.drawable.no_img).into(img);
            } catch (Exception ex){
                img.setImageResource(R.drawable.no_img);
            }

            // Set on every bind, so a listener assigned after the rows were created still takes
            // effect.
            itemView.setOnClickListener(itemClick);
        }
    }
}
