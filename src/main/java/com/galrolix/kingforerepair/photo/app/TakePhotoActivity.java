/*
 * Base for screens that add photos from the gallery: getTakePhoto is what PhotoPicker.pick
 * starts the picker from, and the picker's answer comes back here in onActivityResult and is
 * handed to onImagesSelected as ImageInfos.
 */
package com.galrolix.kingforerepair.photo.app;

import android.app.Activity;
import android.content.Intent;

import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.kingforerepair.bean.ImageInfo;
import com.galrolix.kingforerepair.photo.PhotoPicker;

import java.util.ArrayList;

public class TakePhotoActivity extends BaseActivity {

    public TakePhotoActivity getTakePhoto() {
        return this;
    }

    /**
     * 相册选图结果
     */
    public void onImagesSelected(ArrayList<ImageInfo> images) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            onImagesSelected(PhotoPicker.getInstance().getImages(this, data));
        }
    }
}
