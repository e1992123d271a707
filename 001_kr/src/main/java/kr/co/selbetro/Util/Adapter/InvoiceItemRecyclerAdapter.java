/*
 * Lists the invoice's items and lets the user reorder and edit them. getItemViewType marks machine
 * rows as type 1, which both the drag callback and onBind read; onBind then adds the machine name
 * to the row. onItemMove reorders the backing list as a row is dragged. getItems hands back that
 * same list, so the caller sees the new order. Taps go to MyModifyClick with the row's Item.
 */
package kr.co.selbetro.Util.Adapter;

import static kr.co.selbetro.Util.Adapter.DealListRecyclerAdapter.won;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.co.selbetro.Data.PlanDetail.Item;
import kr.co.selbetro.R;
import kr.co.selbetro.Util.Common;
import kr.co.selbetro.Util.ItemTouchHelperAdapter;
import kr.co.selbetro.Util.MyModifyClick;

/**
 * Invoice rows (name, option, count, price, supply, VAT, sum). A tapped row goes to MyModifyClick.
 * Machine rows (is_mc "Y") are their own view type, so a drag (ItemMoveCallback) moves a row only
 * among rows of its kind.
 */
public class InvoiceItemRecyclerAdapter extends RecyclerView.Adapter<InvoiceItemRecyclerAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    private ArrayList<Item> items = new ArrayList<>();
    MyModifyClick callback;

    public InvoiceItemRecyclerAdapter(MyModifyClick callback) {
        this.callback = callback;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameTV, optionTV, countTV, amountTV, sumTV;

        ItemViewHolder(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.nameTV);
            optionTV = itemView.findViewById(R.id.optionTV);
            countTV = itemView.findViewById(R.id.countTV);
            amountTV = itemView.findViewById(R.id.amountTV);
            sumTV = itemView.findViewById(R.id.sumTV);
        }

        void onBind(Item data) {
            // The holder's view type is the one getItemViewType gave its position, so only "Y"
            // rows get the bracketed machine name.
            String machine = getItemViewType() == 1 ? " [" + Common.getInstance().isNull(data.getMcName()) + "]" : "";
            nameTV.setText(Common.getInstance().isNull(data.getPdName()) + machine);
            optionTV.setText(Common.getInstance().isNull(data.getPdOption()));
            // A count of 2 at "15000" reads "2개 × 15,000원".
            countTV.setText(data.getPdCnt() + "개 × " + won(data.getPrice()));
            amountTV.setText("공급가 " + won(data.getSupplyPrice()) + " / 부가세 " + won(data.getVat()));
            sumTV.setText("합계 " + won(data.getSumPrice()));
            // Set on every bind so the recycled row reports the Item it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.modifyClick(data);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only an exact "Y" counts; null or any other value is an ordinary row.
        return "Y".equals(items.get(position).getIsMc()) ? 1 : 0;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types share one layout; they differ only in the name suffix.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemMove(int start, int target) {
        // Remove then insert: moving 0 to 2 in [a, b, c] gives [b, c], then [b, c, a], which
        // matches what notifyItemMoved animates.
        items.add(target, items.remove(start));
        notifyItemMoved(start, target);
    }

    public ArrayList<Item> getItems() {
        // The adapter's own list, not a copy; edits made through it skip the notify calls.
        return items;
    }

    public void addItem(List<Item> lst) {
        // Clears, then addAll appends and notifies once.
        items.clear();
        addAll(lst);
    }

    public void addAll(List<Item> lst) {
        items.addAll(lst);
        notifyDataSetChanged();
    }

    public void removeItem(Item item) {
        // Removes the first item equal to the given one; with no match the list is unchanged but
        // still redrawn.
        items.remove(item);
        notifyDataSetChanged();
    }
}
