/*
 * Picks photos from the gallery for a TakePhotoActivity: pick opens the system picker with
 * multiple selection, and getImages turns its answer into ImageInfos, at most as many as pick was
 * given. Each picked image is copied into the app's temp folder, so later steps (size, compression,
 * upload) work on a plain file whatever kind of URI the gallery returned.
 */
package com.galrolix.kingforerepair.photo;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galrolix.hplib.util.FileCache;
import com.galrolix.hplib.util.LogUtils;
import com.galrolix.kingforerepair.bean.ImageInfo;
import com.galrolix.kingforerepair.photo.app.TakePhotoActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoPicker {

    public static final int REQUEST_CODE = 1002;

    private static PhotoPicker instance;

    private int limit;

    public static synchronized PhotoPicker getInstance() {
        if (instance == null) {
            instance = new PhotoPicker();
        }
        return instance;
    }

    /**
     * 从相册选择图片，最多 limit 张
     */
    public void pick(TakePhotoActivity takePhoto, int limit) {
        this.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        takePhoto.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 解析相册返回的图片
     */
    public ArrayList<ImageInfo> getImages(Context context, Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        ArrayList<ImageInfo> images = new ArrayList<>();
        for (int i = 0; i < uris.size() && images.size() < limit; i++) {
            String path = FileCache.getTempFile("PICK" + System.currentTimeMillis() + "_" + i + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uris.get(i));
                 OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                images.add(new ImageInfo(path));
            } catch (IOException e) {
                LogUtils.logError("读取图片失败：" + uris.get(i));
            }
        }
        return images;
    }
}
