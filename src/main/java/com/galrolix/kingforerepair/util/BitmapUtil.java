/*
 * Shrinks images for thumbnails: compressFile checks a file on disk and decodes it, then
 * compressBitmap scales the bitmap so it covers the target width and height, lowers JPEG quality
 * until the bytes fit a size limit, and writes them to the save path. Compression runs under a
 * lock on the class. compressBitmap recycles the bitmap it is given, so callers must not use that
 * bitmap afterwards. getImageSize reads only the dimensions, without decoding pixels.
 */
package com.galrolix.kingforerepair.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.galrolix.hplib.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    /**
     * 获取图片宽高 [width,height]
     */
    public static int[] getImageSize(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // bitmap; if the file can't be decoded, both are set to -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        return new int[]{options.outWidth, options.outHeight};
    }

    public static boolean compressFile(String filePath, String savePath, int thumbWidth, int thumbHeight, long thumbFileSize) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return false;
        }
        // A file already at or under the size limit is left alone and reported as false, so false
        // means nothing was written, not only that an error occurred.
        if (file.length() <= thumbFileSize) {
            return false;
        }
        // decodeFile returns null for an unreadable image, which compressBitmap turns into false.
        Bitmap src = BitmapFactory.decodeFile(filePath);
        return compressBitmap(src, savePath, thumbWidth, thumbHeight, thumbFileSize);
    }


    /**
     * 压缩图片文件，质量压缩
     */
    public static boolean compressBitmap(Bitmap bitmap, String savePath, int width, int height, long thumbFileSize) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        synchronized (BitmapUtil.class) {
            boolean result = false;
            int actualWidth = bitmap.getWidth();
            int actualHeight = bitmap.getHeight();
            float wScale = ((float) width) / actualWidth;
            float hScale = ((float) height) / actualHeight;
            // The larger ratio keeps both sides at or above the target: 4000x3000 to 800x800 gives
            // 0.2 and about 0.267, so the copy is about 1067x800.
            float scale = Math.max(wScale, hScale);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            System.gc();
            Bitmap compresedBitmap = Bitmap.createBitmap(bitmap, 0, 0, actualWidth, actualHeight, matrix, false);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;
            compresedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            while (baos.toByteArray().length > thumbFileSize) { // 循环判断如果压缩后图片是否大于指定大小,大于继续压缩
                baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
                quality -= 10;// 图片质量每次减少10
                quality = Math.max(0, quality);// 如果图片质量小于0，则赋值为0
                compresedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 将压缩后的图片保存到baos中
                // Quality steps 100, 90, ... down to 0, so there are at most ten extra passes; at
                // 0 the loop stops and the bytes are written even if they are still over the
                // limit.
                if (quality == 0) {
                    break;
                }
            }
            LogUtils.logError("-------options=" + quality);
            File thumbFile = new File(savePath);
            try (FileOutputStream fos = new FileOutputStream(thumbFile)) {
                fos.write(baos.toByteArray());
                fos.flush();
                // result is set only after the write and flush succeed, so a failed write returns
                // false once the stack trace is printed.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // Both bitmaps are freed whether or not the write worked; the isRecycled check skips a
            // second recycle when createBitmap handed back the source bitmap itself.
            if (!compresedBitmap.isRecycled()) {
                compresedBitmap.recycle();
            }
            return result;
        }
    }
}
