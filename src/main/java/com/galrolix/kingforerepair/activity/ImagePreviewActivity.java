/*
 * Shows a list of images full screen, one per page, in a HackyViewPager that is the whole content
 * view. The caller passes the list under pic, the start page under selectedIndex and the source
 * kind under localOrInter. Each page is a PhotoView built when the pager asks for it and removed
 * when the pager drops it; it loads either a local file or a remote address.
 */
package com.galrolix.kingforerepair.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galrolix.kingforerepair.preview.PhotoView;
import com.galrolix.kingforerepair.view.HackyViewPager;

import java.util.ArrayList;

/**
 * 图片预览界面
 */
public class ImagePreviewActivity extends AppCompatActivity {
    private ViewPager pager;

    private ArrayList<String> imageUrls;

    private Context context;

    private int startIndex;

    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and fullscreen flags are set before setContentView, which Android
        // requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        // getCount returns the size of this list, so the pager has exactly one page per entry.
        imageUrls = getIntent().getStringArrayListExtra("pic");
        startIndex =  getIntent().getIntExtra("selectedIndex", 0);
        // Only the exact value local is read as file paths; any other value, including a missing
        // extra, takes the remote branch.
        source =  getIntent().getStringExtra("localOrInter");
        pager = new HackyViewPager(this);
        setContentView(pager);
        pager.setAdapter(new PreviewPagerAdapter());
        pager.setCurrentItem(startIndex);
        pager.setBackgroundColor(Color.BLACK);
    }

    class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        /**
         * Identity comparison works because instantiateItem returns the PhotoView itself as the
         * page key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that createPage added, so the container holds only the
            // pages the pager is currently keeping.
            container.removeView((View) object);
        }

        public View createPage(ViewGroup container, int position) {

            final PhotoView photoView = new PhotoView(container.getContext());

            ImageSize size = new ImageSize(960, 720);

            if ("local".equals(source)) {
                    //加载本地图片
                    ImageLoader.getInstance().displayImage("file://" + imageUrls.get(position),photoView, size);
            }else {
                //显示接口上的图片
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(100)).build();
                ImageLoader.getInstance().loadImage(imageUrls.get(position),
                        size,
                        options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                // The bitmap goes onto the photoView captured for this page, not
                                // onto the view argument.
                                photoView.setImageBitmap(loadedImage);
                            }
                        });
            }
            // The view is added to the container before it is returned, which PagerAdapter expects
            // of instantiateItem.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }
    }
}
