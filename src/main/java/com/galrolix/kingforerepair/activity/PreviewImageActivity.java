/*
 * Shows a swipeable full-screen gallery of ImageInfo items, starting at a given index. start packs
 * the list, an ImageBDInfo and the index into intent extras. onCreate sets up the window, then
 * loadData reads those extras back and attaches ImagePagerAdapter to the pager. Each page is a
 * PhotoView that takes either a local file or a URL, with a default drawable when that source is
 * empty. Tapping a page closes the activity. currentImage follows the selected page.
 */
package com.galrolix.kingforerepair.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.hplib.util.LogUtils;
import com.galrolix.hplib.util.WindowUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.ImageBDInfo;
import com.galrolix.kingforerepair.bean.ImageInfo;
import com.galrolix.kingforerepair.preview.PhotoGestureHelper;
import com.galrolix.kingforerepair.preview.PhotoView;
import com.galrolix.kingforerepair.view.HackyViewPager;

import java.io.File;
import java.util.ArrayList;

public class PreviewImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    private ViewPager viewPager;
    private ArrayList<ImageInfo> images;
    private RelativeLayout rootLayout;
    private ImagePagerAdapter pagerAdapter;
    private int startIndex = 0;

    protected ImageInfo currentImage;
    protected ImageBDInfo bdInfo;
    protected float dragOffsetX = 0;
    protected float dragOffsetY = 0;

    /**
     * images travels as a Serializable extra, so every ImageInfo in it has to be serializable.
     * index must be a valid position in images.
     */
    public static void start(Context context, ImageBDInfo bdInfo, ArrayList<ImageInfo> images, int index) {
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra("data", images);
        intent.putExtra("bdinfo", bdInfo);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowUtils.setupWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        initViews();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_view);
        viewPager = (HackyViewPager) findViewById(R.id.hvp_content);
        viewPager.addOnPageChangeListener(this);

    }

    private void loadData() {
       // index defaults to 0 when the extra is missing. The "data" extra must be present and
       // non-empty, because images.size() and images.get(startIndex) run before anything else
       // checks it.
       startIndex = getIntent().getIntExtra("index", 0);
       images = (ArrayList<ImageInfo>)getIntent().getSerializableExtra("data");
       LogUtils.logError(images.size()+"数量");
       currentImage = images.get(startIndex);
        bdInfo = (ImageBDInfo) getIntent().getSerializableExtra("bdinfo");

       pagerAdapter = new ImagePagerAdapter();
       viewPager.setAdapter(pagerAdapter);
       // Jumps to the requested page after the adapter is set, so the pager opens at startIndex
       // instead of the first image.
       viewPager.setCurrentItem(startIndex);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentImage in step with the page the user swipes to.
        currentImage = images.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public int getCount() {
            // The page count comes straight from the list taken from the intent, so the adapter
            // reflects that list as loaded.
            return images.size();
        }

        /**
         * Builds a new PhotoView for each page and chooses its source. Local items use getPath as
         * a File and remote items use getUrl. An empty path or URL falls back to
         * R.drawable.image_default. Every branch ends its Picasso chain with photoView as the target.
         */
        public View createPage(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageInfo imageInfo = images.get(position);
            if (imageInfo.isLocal()) {
                if (!TextUtils.isEmpty(imageInfo.getPath())) {
                    Picasso.with(PreviewImageActivity.this)
                            .load(new File(imageInfo.getPath()))
                            .centerInside()
                            .fit()
                            .into(photoView);
                } else {
                    Picasso.with(PreviewImageActivity.this)
                            .load(R.drawable.image_default)
                            .centerInside()
                            .fit()
                            .into(photoView);
                }
            } else {
                if (!TextUtils.isEmpty(imageInfo.getUrl())) {
                    Picasso.with(PreviewImageActivity.this)
                            .load(imageInfo.getUrl())
                            .centerInside()
                            .fit()
                            .into(photoView);
                } else {
                    Picasso.with(PreviewImageActivity.this)
                            .load(R.drawable.image_default)
                            .centerInside()
                            .fit()
                            .into(photoView);
                }

            }

            // A single tap anywhere on the photo finishes the activity, which is the only way out
            // built into the pager itself.
            photoView.setOnViewTapListener(new PhotoGestureHelper.PhotoViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    PreviewImageActivity.this.finish();
                }
            });
            // The page must be added to the container here, because PagerAdapter leaves adding to
            // instantiateItem.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that createPage returned. destroyItem receives that same object.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so an identity check is enough to match a
            // page to its view.
            return view == object;
        }
    }

}
