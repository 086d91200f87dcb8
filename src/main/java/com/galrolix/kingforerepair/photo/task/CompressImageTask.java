/*
 * Compresses one picked photo into the temp folder in the background. On success the copy's path
 * is stored as the image's compress path; files already small enough are left as they are.
 * onCompressed runs on the main thread when the work is done, either way.
 */
package com.galrolix.kingforerepair.photo.task;

import android.os.AsyncTask;

import com.galrolix.hplib.util.FileCache;
import com.galrolix.kingforerepair.bean.ImageInfo;
import com.galrolix.kingforerepair.util.BitmapUtil;

import java.io.File;

public class CompressImageTask extends AsyncTask<Void, Void, Void> {

    private ImageInfo imageInfo;

    public CompressImageTask(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String path = imageInfo.getPath();
        String savePath = FileCache.getTempFile("compress_" + new File(path).getName());
        if (BitmapUtil.compressFile(path, savePath, 1280, 1280, 300 * 1024)) {
            imageInfo.setCompressPath(savePath);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onCompressed(aVoid);
    }

    protected void onCompressed(Void aVoid) {
    }
}
