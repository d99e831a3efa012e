/*
 * Feeds a list of Store records to a list view, one row per store built from item_store. Row views
 * are reused through a ViewHolder kept in each view's tag. Names and addresses come straight from
 * the model, and the picture is loaded through the image Api with the same default drawable given
 * in both drawable arguments.
 */
package com.elrivo.six.client.book.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivo.six.R;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.image.IImageApi;
import com.galrono.manager.model.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店列表的 adapter：门店图片、名称和地址
 */
public class StoreAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before setData. setData then keeps the caller's own list
     * rather than a copy, so later edits to that list show after notifyDataSetChanged.
     */
    private List<Store> data = new ArrayList<Store>();

    private Context context;

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    public StoreAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and the current rows are kept.
     */
    public void setData(List<Store> stores) {
        if (stores != null) {
            data = stores;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Store getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow a store across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached in a ViewHolder on the tag. Otherwise the holder from that earlier
        // inflation is reused and findViewById is skipped.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_store, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Store store = data.get(position);
        holder.nameTv.setText(store.name);
        // District and street address are joined with no separator, e.g. "DistrictA" + "No. 5
        // Road" gives "DistrictANo. 5 Road".
        holder.addressTv.setText(store.district_name + store.address);
        ApiProxy.getApiManager(IImageApi.class).loadImage(context, store.avatar, holder.avatarImg,
                R.drawable.default_image_bg_360, R.drawable.default_image_bg_360);
        return convertView;
    }

    /**
     * Looks up the three child views once per inflated row; the ids must exist in item_store or
     * the fields stay null.
     */
    private class ViewHolder {
        public ImageView avatarImg;
        public TextView nameTv, addressTv;

        private ViewHolder(View convertView) {
            avatarImg = (ImageView) convertView.findViewById(R.id.item_store_avatar);
            nameTv = (TextView) convertView.findViewById(R.id.item_store_name);
            addressTv = (TextView) convertView.findViewById(R.id.item_store_address);
        }
    }
}
