/*
 * Shows a list of image URIs as rows inflated from check_image_adapter. Each bind asks the
 * Universal Image Loader singleton for a 960x720 load and puts the bitmap on the ImageView only
 * while its tag still matches the URI. Taps on the image itself go to an optional
 * OnItemClickListener with the bound position. setImageList only swaps the list reference, so the
 * caller must notify the RecyclerView.
 */
package com.galrolix.kingforerepair.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galrolix.kingforerepair.R;

import java.util.List;

public class CheckImageAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Indexed directly by position both for the item count and for the URI to load; the caller's
     * reference is kept as is.
     */
    private List<String> imageList;

    private OnItemClickListener onItemClickListener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        bindImage((ViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }

    public CheckImageAdapter(Context context, List<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }


    /**
     * Every row uses the same layout, so viewType is not consulted.
     */
    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.check_image_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    public void bindImage(final ViewHolder holder, final int position) {
        // Stops get(position) from running against an empty list.
        if (imageList.size() == 0) return;
        //设置图片默认大小
        ImageSize targetSize = new ImageSize(960, 720);
        //设置图片显示属性
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).
                        imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
        //加载图片并显示
        holder.imageFinish.setTag(imageList.get(position));
        // loadImage does not write into the view; the bitmap arrives asynchronously in the
        // listener, which is why the URI was put in the tag first.
        ImageLoader.getInstance().loadImage(imageList.get(position),
                targetSize,
                options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        super.onLoadingComplete(imageUri, view, bitmap);
                        // A row rebound while loading holds a newer URI in its tag, so the older
                        // result fails equals and is discarded instead of showing the wrong
                        // picture.
                        if (imageUri.equals(holder.imageFinish.getTag())) holder.imageFinish.setImageBitmap(bitmap);
                    }
                });
        // Only the image is clickable here, not the whole row; the listener field is read at click
        // time, so it may be set after binding.
        holder.imageFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The id equals the position, so it does not stay with an image when the list is
        // reordered.
        return i;
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public void setImageList(List<String> imageList) {
        // Takes effect on screen only after the caller issues a notify call, since none happens
        // here.
        this.imageList = imageList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageFinish;

        public ViewHolder(View view) {
            super(view);
            imageFinish = (ImageView) view.findViewById(R.id.image_finish);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
