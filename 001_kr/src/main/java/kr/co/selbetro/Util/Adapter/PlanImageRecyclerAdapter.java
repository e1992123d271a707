/*
 * Shows image URLs as tiles one quarter of itemHeight tall, loaded with Picasso into image views
 * with a rounded border. Tapping a tile loads the image again as a bitmap and shows it in a
 * zoomable dialog. Tapping a tile's remove button only reports its position to the
 * OnItemClickListener, which is expected to call removeItem. A non-empty type, set by the
 * four-argument constructor, hides every remove button, giving a view-only list. dataImgNo is a
 * list kept next to items and trimmed at the same index on removal.
 */
package kr.co.selbetro.Util.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import kr.co.selbetro.R;

public class PlanImageRecyclerAdapter extends RecyclerView.Adapter<PlanImageRecyclerAdapter.ItemViewHolder> {
    Context context;
    Handler handler;
    /**
     * Stays null until setOnItemClickListener is called; until then, remove taps are ignored.
     */
    private OnItemClickListener mListener = null ;
    public ArrayList<String> items = new ArrayList<>();
    /**
     * Full height of the list area; each tile is given a quarter of it.
     */
    int itemHeight;
    /**
     * Filled by callers, not by this adapter; it is expected to line up index by index with items.
     */
    public ArrayList<String> dataImgNo = new ArrayList<>();
    String type;

    public PlanImageRecyclerAdapter(Context context, int itemHeight) {
        this.context = context;
        this.itemHeight = itemHeight;
    }

    public PlanImageRecyclerAdapter(Context context, int itemHeight, String type,String type2) {
        this.context = context;
        this.itemHeight = itemHeight;
        this.type =type;
    }

    public PlanImageRecyclerAdapter(Context context, Handler handler, int itemHeight) {
        this.context = context;
        this.handler = handler;
        this.itemHeight=itemHeight;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    // RecyclerView의 핵심인 ViewHolder 입니다.
    // 여기서 subView를 setting 해줍니다.
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_image, parent, false);
        return new ItemViewHolder(view);
    }

    // Item Layout에 Data를 Set하는 부분입니다.
    // OnCreateViewHolder에서 생성된 View와 실제 Data를 연결합니다.
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.onBind(items.get(position));

    }

    // RecyclerView의 총 개수 입니다.
    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addMoreItem(ArrayList<String> data){
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addItem(ArrayList<String> data){
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Removes the same index from both lists. dataImgNo is trimmed only if it is long enough. For
     * example, with 3 items and 2 entries, removing index 2 changes only items.
     */
    public void removeItem(int position){
        items.remove(position);
        if(dataImgNo.size()>position){
            dataImgNo.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties only items; dataImgNo keeps its entries.
     */
    public void clearItem(){
        items.clear();
        notifyDataSetChanged();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        Button remove;
        // Picasso holds a Target only weakly: this keeps the tapped tile's target until its bitmap arrives.
        Target target;

        ItemViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            remove = itemView.findViewById(R.id.remove);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the tile's current index even after earlier
                    // removals; NO_POSITION, seen while the list is being updated, is skipped.
                    int pos = getAdapterPosition() ;
                    if (pos != RecyclerView.NO_POSITION) {
                        // 리스너 객체의 메서드 호출.
                        if (mListener != null) {
                            mListener.onItemClick(v, pos);
                        }
                    }
                }
            });

            // type is read when the holder is created, so it has to be set by the constructor
            // before any holder exists.
            if(!TextUtils.isEmpty(type)){
                remove.setVisibility(View.GONE);
            }
        }

        void onBind(final String data) {

            // Integer division: with an itemHeight of 800, each tile is 200 pixels tall.
            itemView.getLayoutParams().height = itemHeight/4;

            // The cast requires this drawable resource to be a shape drawable; clipping to the
            // outline rounds the image's corners along the border.
            GradientDrawable drawable = (GradientDrawable) context.getDrawable(R.drawable.border_black_round);
            img.setBackground(drawable);
            img.setClipToOutline(true);
            // If building the request throws, the fallback image is set directly instead.
            try {
                // The app's one shared loader; a failed load shows no_img.
                Picasso.with(context)
                        .load(data)
                        .error(R.drawable.no_img)
                        .into(img);
            }catch(Exception e){
                img.setImageResource(R.drawable.no_img);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tile loads the URL again into a Target so the dialog gets a full bitmap
                    // rather than the tile's scaled view.
                    RequestCreator temp = Picasso.with(context)
                            .load(data);


                    try{

                        temp.into(target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                                // The dialog is built and shown only after the bitmap arrives.
                                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

                                View view ;

                                view = LayoutInflater.from(context).inflate(R.layout.dlg_image, null);
                                final TouchImageView iv = (TouchImageView) view.findViewById(R.id.imageview);
                                iv.setImageBitmap(bitmap);

                                dialogBuilder.setView(view);
                                dialogBuilder.show();


                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });
                    }catch (Exception e){

                    }

                }
            });

        }
    }
}
