/*
 * Inflates a row layout once, stores itself in the row's tag, and caches child views by id so
 * later binds skip findViewById. The setters chain.
 */
package com.talreren.permission.ui;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView 条目的 ViewHolder, 缓存条目里的 View
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(ViewGroup parent, int layoutId) {
        // With attachToRoot false, the parent supplies only layout params, and the ListView adds
        // the row itself.
        convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(View convertView, ViewGroup parent, int layoutId) {
        // A recycled view whose tag is not a ViewHolder made here fails this cast.
        return convertView == null ? new ViewHolder(parent, layoutId) : (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // An id that is not found is cached as null, and the setters then throw on it.
            views.put(viewId, view);
        }
        // Unchecked cast: a wrong target type shows up as ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }
}
