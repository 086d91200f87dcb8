/*
 * Shows a list of image URLs, each loaded by Picasso into the img_data view of an item_img_list
 * row. The request uses fit and centerCrop, with image_default as the placeholder.
 */
package com.galrolix.kingforerepair.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.kingforerepair.R;

public class ImgListAdapter extends BaseRecycleAdapter<String> {

    protected ImgListAdapter() {
        super(null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_img_list, parent, false);

        ImgViewHolder imgViewHolder = new ImgViewHolder(convertView);
        return imgViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ImgViewHolder viewHolder = (ImgViewHolder) holder;
        String url = items.get(position);
        // fit() waits until the ImageView has been measured and sizes the decoded image to it, and
        // centerCrop fills the view by trimming the longer side.
        Picasso.with(context).load(url).fit().centerCrop().placeholder(R.drawable.image_default).into(viewHolder.image);

    }

    class ImgViewHolder extends BaseViewHolder {
        /**
         * The only view bound per row, found once when the holder is created.
         */
        ImageView image;

        public ImgViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_data);
        }
    }
}
