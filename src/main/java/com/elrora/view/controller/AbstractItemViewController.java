/*
 * Binds one data item of type T to a row View for an ArrayAdapter. A recycled row is reused as
 * given. Otherwise the subclass layout is inflated, a new holder is set as its tag, and the
 * subclass fills that holder. The data field is assigned last, so it is still null while the
 * holder is being filled.
 */
package com.elrora.view.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

public abstract class AbstractItemViewController<T> implements IListItemView {

    protected View convertView;
    protected Context context;
    protected ArrayAdapter adapter;
    protected AbstractItemViewController<T>.ViewHolder holder;
    public T data;

    protected AbstractItemViewController(ArrayAdapter adapter, View convertView, T data) {
        super();
        this.context = adapter.getContext();
        this.adapter = adapter;
        this.convertView = this.createConvertViewIfNeeded(convertView);
        // For a recycled row, this is the holder that was tagged when the row was first inflated.
        this.holder = (ViewHolder) this.convertView.getTag();
        this.data = data;
    }

    protected abstract AbstractItemViewController<T>.ViewHolder createViewHolder();

    protected abstract int getItemViewResId();

    protected abstract void handleUI();

    protected abstract void initViewHolder();

    private View createConvertViewIfNeeded(View view) {
        View convertView = view;
        if (convertView == null) {
            if (this.getItemViewResId() != 0) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                holder = this.createViewHolder();
                convertView = inflater.inflate(this.getItemViewResId(), null);
                convertView.setTag(holder);
                // This is set here so that initViewHolder, called next, can already find views in
                // this.convertView before the constructor assigns it.
                this.convertView = convertView;
                initViewHolder();
            }
        }

        return convertView;
    }

    @Override
    public View getView() {
        return this.convertView;
    }

    public class ViewHolder {
    }
}
