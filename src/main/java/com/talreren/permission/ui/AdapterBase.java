/*
 * Keeps its own copy of the list; getView reuses or inflates a row through ViewHolder and passes
 * it to the subclass's convert with the item and its position.
 */
package com.talreren.permission.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 通用适配器, 子类在 convert 中绑定一条数据
 */
public abstract class AdapterBase<T> extends BaseAdapter {

    protected final Context context;
    private final int layoutId;
    private final List<T> data = new ArrayList<>();

    public AdapterBase(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    public void setData(List<T> list) {
        data.clear();
        // A null list throws here, after the old data has already been cleared.
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when setData reorders the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null on first use, so a row is inflated; otherwise the holder stored in
        // its tag is reused.
        ViewHolder holder = ViewHolder.get(convertView, parent, layoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
