/*
 * Base RecyclerView adapter that holds its items in its own list and reports item clicks.
 * Subclasses create holders through onCreateHolder and bind one item at a time through the typed
 * onBindViewHolder. Each row's view type comes from the item's viewType field, and setData
 * replaces the whole list and redraws it.
 */
package com.melvilor.english.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvilor.english.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类: 数据列表与条目点击
 */
public abstract class BaseRecyclerAdapter<T extends Entity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    /**
     * Subclasses that change this list directly must call a notify method themselves. setData does
     * that for its callers.
     */
    protected final List<T> data = new ArrayList<>();

    /**
     * Set in onAttachedToRecyclerView and passed to the click listener; it is null before the
     * adapter is attached.
     */
    private RecyclerView recyclerView;

    private ItemClickListener itemClickListener;

    public abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = onCreateHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            // Read when the click happens rather than when the holder is made, so a recycled
            // holder reports the row it shows now.
            int position = holder.getAdapterPosition();
            // NO_POSITION comes back while a row is being removed or the data awaits layout. Such
            // clicks, and every click when no listener is set, are dropped.
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(recyclerView, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).viewType;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Items are copied into the adapter's own list, so later changes to the caller's list do not
     * show up here. A null list clears the adapter, and notifyDataSetChanged redraws every row.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
