/*
 * Lets an ItemTouchHelper reorder rows by long-press drag, up or down only, with swiping off.
 * Drops are allowed only between holders of the same view type. Each accepted move passes the
 * source and target adapter positions to ItemTouchHelperAdapter.onItemMove.
 */
package kr.co.selbetro.Util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemMoveCallback extends ItemTouchHelper.Callback {

    //드래그&드랍 어댑터 콜백
    private final ItemTouchHelperAdapter adapter;

    public ItemMoveCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView,
                               @NonNull RecyclerView.ViewHolder current,
                               @NonNull RecyclerView.ViewHolder target){
        if(current.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move happened, so the adapter must have moved
        // the item in onItemMove.
        adapter.onItemMove(source.getAdapterPosition(),
                target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder,
                         int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled(){
        return true;
    }
    @Override
    public boolean isItemViewSwipeEnabled(){
        return false;
    }
}
