/*
 * Generic RecyclerView adapter base that keeps its own item list and passes the adapter-wide click
 * and long-click listeners to each BaseViewHolder as it is bound. Subclasses must create holders
 * that extend BaseViewHolder and must call super.onBindViewHolder, because the cast there fails
 * for any other holder type. Holders report taps with their current adapter position, and
 * listeners use that position to look up the item in getItems.
 */
package com.galrolix.hplib.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setItems and addItems copy into this list instead of keeping the caller's list, while
     * getItems returns it live, so outside edits need a notify call before they show.
     */
    protected ArrayList<T> items = new ArrayList<>();
    protected Context context;

    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;

    public BaseRecycleAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public void setItems(ArrayList<T> items) {
        // Replaces the whole content; a null or empty argument leaves the list empty and still
        // refreshes.
        this.items.clear();
        if (items!=null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<T> items) {
        if (items!=null && items.size() > 0) {
            this.items.addAll(items);
        }
        // Reports a full data change even when nothing was appended.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // Listeners are copied on every bind, so a listener set later reaches a holder only when
        // that holder is bound again.
        baseViewHolder.clickListener = onItemClickListener;
        baseViewHolder.longClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public OnItemClickListener clickListener;
        public OnItemLongClickListener longClickListener;

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // A negative position, which RecyclerView reports while the holder's item is being
                // removed or is not yet laid out, drops the tap.
                if (getAdapterPosition() < 0) {
                    return;
                }
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                if (getAdapterPosition() < 0) {
                    return false;
                }

                longClickListener.onItemLongClick(v, getAdapterPosition());
                // Returning true consumes the long press so no normal click follows; false lets it
                // pass on when there is no listener or the position is invalid.
                return true;
            } else {
                return false;
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }
}
