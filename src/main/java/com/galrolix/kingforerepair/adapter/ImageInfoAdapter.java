/*
 * Lays out picked images as a grid of square tiles, with a trailing add tile while there is room.
 * getItemCount adds that extra slot until items reach maxCount. Example with maxCount 3: 0 items
 * give 1 tile, 2 give 3, and 3 give 3 with no add tile. Image tiles load from a local file path or
 * a URL via Picasso and carry a delete button. The delete button reports its position to an
 * optional delete listener.
 */
package com.galrolix.kingforerepair.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.hplib.util.DateUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.ImageInfo;

import java.io.File;

public class ImageInfoAdapter extends BaseRecycleAdapter<ImageInfo> {
    private int maxCount;

    public ImageInfoAdapter(Context context, int maxCount) {
        super(context);

        // Upper bound on the number of images, which decides whether the add tile is shown.
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        return (items.size() == maxCount? maxCount: items.size() + 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida, parent, false);
        // A third of the parent's measured width after a 10dp margin; any result above 120dp is
        // replaced by a flat 100dp tile.
        int width = (parent.getMeasuredWidth() - DateUtils.dpToPx(10.0F))/3;
        if (width > DateUtils.dpToPx(120.0F)) {
            width = DateUtils.dpToPx(100.0F);
        }
        // Width and height are the same value, so every tile is square.
        convertView.setLayoutParams(new ViewGroup.LayoutParams(width, width));//创建对应的布局
        ImageInfoHolder viewHolder = new ImageInfoHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ImageInfoHolder imageInfoHolder = (ImageInfoHolder) holder;

        // The slot just past the last image is the add tile; it only exists while items.size() is
        // below maxCount, and it has no delete button.
        if (position == items.size()) {
            Picasso.with(context).load(R.drawable.icon_addpic_unfocused).fit().into(imageInfoHolder.image);
            imageInfoHolder.deleteImage.setVisibility(View.GONE);

        } else {
            ImageInfo imageInfo = items.get(position);
            // Local images load from the file path and remote ones from the URL. An empty path or
            // URL falls back to image_default, which also serves as the placeholder while a real
            // image loads.
            if (imageInfo.isLocal()) {
                if (!TextUtils.isEmpty(imageInfo.getPath())) {
                    Picasso.with(context).load(new File(imageInfo.getPath())).fit().centerCrop().placeholder(R.drawable.image_default).into(imageInfoHolder.image);
                } else {
                    Picasso.with(context).load(R.drawable.image_default).fit().into(imageInfoHolder.image);
                }
            } else {
                if (!TextUtils.isEmpty(imageInfo.getUrl())) {
                    Picasso.with(context).load(imageInfo.getUrl()).fit().centerCrop().placeholder(R.drawable.image_default).into(imageInfoHolder.image);
                } else {
                    Picasso.with(context).load(R.drawable.image_default).fit().into(imageInfoHolder.image);
                }
            }
            imageInfoHolder.deleteImage.setVisibility(View.VISIBLE);

            // The position is captured at bind time; the delete listener receives it to remove the
            // item and must refresh the adapter itself.
            imageInfoHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteClickListener != null) {
                        deleteClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public class ImageInfoHolder extends BaseViewHolder {
        public ImageView image;
        public ImageView deleteImage;
        public ImageInfoHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_grida_image);
            deleteImage = (ImageView) view.findViewById(R.id.img_del);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Package-private and null until setOnDeleteClickListener is called, in which case delete taps
     * do nothing.
     */
    ImageInfoAdapter.OnItemClickListener deleteClickListener;

    public void setOnDeleteClickListener(ImageInfoAdapter.OnItemClickListener listener) {
        this.deleteClickListener = listener;
    }

}
