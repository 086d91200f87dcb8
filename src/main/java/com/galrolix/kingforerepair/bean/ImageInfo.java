/*
 * Models one image that may exist as a local file, as an uploaded online URL, or both, with its
 * size, dimensions, time and upload status. Instances come from a local path, from server JSON
 * with url and Id keys, or from a second JSON shape with onlineUrl, fileSize, width and height
 * keys that toJSONObject writes and createEntertainmentImageInfo reads back. Each instance can be
 * saved by Java serialization to a record file in the ImageInfo cache directory on a background
 * thread, and getLocalImageInfos reloads those records and deletes stale or broken ones.
 */
package com.galrolix.kingforerepair.bean;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galrolix.hplib.util.DateUtils;
import com.galrolix.hplib.util.FileCache;
import com.galrolix.hplib.util.TimeUtils;
import com.galrolix.kingforerepair.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageInfo implements Serializable {
    /**
     * -1 means no id; equals never matches on id while this value is -1.
     */
    private long id = -1;
    private String url;
    private String path;
    private long size;
    public float width;
    public float height;
    private long time;
    private int uploadStatus = 0;   //0:表示未上传，1上传成功
    /**
     * Path of the serialized record file; set by SerializeTask on first save or by
     * getLocalImageInfos on load, and used by remove and by later saves.
     */
    private String messagefilePath;
    private String compressPath;
    private boolean isLocal;
    private String upLoadPath;


    public ImageInfo() {
    }


    /**
     * Fields are filled only when the path names an existing file; otherwise every field keeps its
     * default, so the object has no path and isLocal stays false.
     */
    public ImageInfo(String path) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            this.path = path;
            isLocal = true;
            // Size and dimensions are read from the file once, here, and are not refreshed if the
            // file later changes.
            size = (long) FileCache.getFormattedSize(path, 1);
            int[] imageSize = BitmapUtil.getImageSize(path);
            this.width = imageSize[0];
            this.height = imageSize[1];
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * 获取原始在线URL
     */
    public String getUrl() {
        return url;
    }

    public String getUpLoadPath() {
        return upLoadPath;
    }

    public void setUpLoadPath(String upLoadPath) {
        this.upLoadPath = upLoadPath;
    }


    /**
     * 获取原始在线URL
     */
    public String getOriginalURL() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getMessagefilePath() {
        return messagefilePath;
    }

    public void setMessagefilePath(String messagefilePath) {
        this.messagefilePath = messagefilePath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * 0:表示未上传，1上传成功
     */
    public int getUploadStatus() {
        return uploadStatus;
    }

    /**
     * 0:表示未上传，1上传成功
     */
    public void setUploadStatus(int status) {
        this.uploadStatus = status;
    }


    @Override
    public String toString() {
        return "ImageInfo{" +
                "url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * Two images are equal when their URLs match, else when their local paths match, else when
     * both ids match and are not -1; a null url or path on this object skips that test, and
     * objects of other types fall back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ImageInfo) {
            ImageInfo info = (ImageInfo) obj;
            //比较在线URL地址
            if (url != null && url.equals(info.getUrl())) {
                return true;
            }
            //比较本地Path
            if (path != null && path.equals(info.getPath())) {
                return true;
            }
            //比较ID
            return id != -1 && id == info.getId();
        }
        return super.equals(obj);
    }

    /**
     * Parses a server record in which url and Id are required: a missing or mistyped key throws
     * inside the try and yields null, as does an empty url. Every record built here is marked
     * uploaded with status 1, and the time string is passed to DateUtils.parseDate together with
     * "+0000".
     */
    public static ImageInfo createImageInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ImageInfo info = new ImageInfo();
        try {
            info.setUrl(jsonObject.getString("url"));
            info.setId(jsonObject.getLong("Id"));
            info.setUploadStatus(1);
            info.setTime(DateUtils.parseDate(jsonObject.optString("time"), "+0000"));
            return TextUtils.isEmpty(info.getUrl()) ? null : info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for empty text or for text that is not a JSON object; otherwise delegates to
     * the JSONObject overload.
     */
    public static ImageInfo createImageInfo(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(source);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return createImageInfo(jsonObject);
    }

    @Nullable
    public static ArrayList<ImageInfo> getImageInfos(String source) {
        ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
        if (TextUtils.isEmpty(source)) {
            return infos;
        }
        try {
            JSONArray arrays = new JSONArray(source);
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject jsonObject = arrays.getJSONObject(i);
                ImageInfo info = createImageInfo(jsonObject);
                if (info != null && !infos.contains(info)) {
                    infos.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * Reads newline-separated JSON objects, one record per line: null input gives null, blank or
     * unparseable lines are skipped, and unlike getImageInfos duplicates are kept.
     */
    public static List<ImageInfo> createImageInfoByFile(String buf) {
        if (buf == null) return null;
        List<ImageInfo> infos = new ArrayList<ImageInfo>();
        String[] lines = buf.split("\n");
        for (int i = 0; i < lines.length; i++) {
            try {
                if (!TextUtils.isEmpty(lines[i])) {
                    ImageInfo info = ImageInfo.createImageInfo(lines[i]);
                    if (info == null)
                        continue;
                    infos.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return infos;
    }


    /**
     * Returns at once; the write happens later on AsyncTask.THREAD_POOL_EXECUTOR.
     */
    public void save() {
        serialize2File();
    }


    /**
     * Deletes only the serialized record file; the image file at path is left in place.
     */
    public void remove() {
        if (TextUtils.isEmpty(messagefilePath)) return;
        File file = new File(messagefilePath);
        if (file.exists() && file.isFile()) {
            file.delete();
            file.exists();
        }
    }

    /**
     * Deletes the image file at path but not the record, so the next getLocalImageInfos load
     * deletes that record because its image is gone or it has aged out.
     */
    public void deleteLocalImage() {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            file.delete();
            file.exists();
        }
    }


    /**
     * Deletes the file at compressPath; the field itself keeps its value.
     */
    public void clearCache(){
        if (TextUtils.isEmpty(compressPath)) return;
        File file = new File(compressPath);
        if (file.exists() && file.isFile()) {
            file.delete();
            file.exists();
        }
    }




    public void serialize2File() {
        new SerializeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Loads each readable record in the ImageInfo cache directory and prunes as it goes: records
     * with an empty path are deleted, and uploaded records (status 1 or a url present) older than
     * one day per TimeUtils have their image and record deleted. Records whose image file is
     * missing are deleted too. The rest are returned marked local, with upload status reset from
     * whether a url is present.
     */
    public static ArrayList<ImageInfo> getLocalImageInfos(int size) {

        ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
        File dir = FileCache.getOrCreateDir("ImageInfo");
        if (!dir.isDirectory() || !dir.exists()) {
            return infos;
        }
        String[] messages = dir.list();
        if (messages == null || messages.length == 0) {
            return infos;
        }
        List<String> fileList = Arrays.asList(messages);
        Iterator<String> it = fileList.iterator();
        while (it.hasNext()) {
            String fileName = it.next();
            try {
                File file = new File(dir, fileName);
                ImageInfo info = (ImageInfo) FileCache.readObject(file, ImageInfo.class);
                if (info == null) continue;
                // Remembers the file this record came from, so remove() and later saves act on the
                // same file.
                info.setMessagefilePath(file.getAbsolutePath());
                String path = info.getPath();
                if (TextUtils.isEmpty(path)) {
                    info.remove();
                    it.remove();
                    continue;
                }
                if ((info.getUploadStatus() == 1 || !TextUtils.isEmpty(info.getUrl())) && TimeUtils.isOlderThanOneDay(info.getTime())) {
                    FileCache.deleteByPath(info.getPath());
                    info.remove();
                    it.remove();
                }else{
                    if (!new File(path).exists()) {
                        info.remove();
                        it.remove();
                        continue;
                    }
                    info.setLocal(true);
                    if (TextUtils.isEmpty(info.getUrl())) {
                        info.setUploadStatus(0);
                    } else {
                        info.setUploadStatus(1);
                    }
                    infos.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }
        return infos;
    }

    /**
     * An empty url and zero size, width or height are left out, and id, path, time and status are
     * never written, so reading the result back with createEntertainmentImageInfo restores only
     * these four values.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(url)) {
                jsonObject.put("onlineUrl", url);
            }
            if (size != 0) {
                jsonObject.put("fileSize", size);
            }
            if (width != 0) {
                jsonObject.put("width", width);
            }
            if (height != 0) {
                jsonObject.put("height", height);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Expects a JSON array whose elements each hold the text of one JSON object; an element that
     * does not parse is skipped, while an array parse failure returns whatever was collected
     * before it.
     */
    public static ArrayList<ImageInfo> getEntertainmentImageInfos(String source) {
        ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
        try {
            JSONArray arrays = new JSONArray(source);
            for (int i = 0; i < arrays.length(); i++) {
                String json = arrays.getString(i);
                ImageInfo info = createEntertainmentImageInfo(json);
                if (info != null) {
                    infos.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * Missing keys keep their defaults (id -1, status 0, isLocal false), and width and height go
     * through optInt, so a stored 120.7 comes back as 120.
     */
    public static ImageInfo createEntertainmentImageInfo(String json) {
        if (TextUtils.isEmpty(json)) return null;
        ImageInfo info = new ImageInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("onlineUrl")) {
                info.setUrl(jsonObject.getString("onlineUrl"));
            }
            if (jsonObject.has("fileSize")) {
                info.setSize(jsonObject.optLong("fileSize"));
            }
            if (jsonObject.has("width")) {
                info.setWidth(jsonObject.optInt("width"));
            }
            if (jsonObject.has("height")) {
                info.setHeight(jsonObject.optInt("height"));
            }
        } catch (JSONException e) {
            info = null;
        }
        return info;
    }


    /**
     * Serializes the live ImageInfo rather than a snapshot, so any field changed before the
     * background write runs is what reaches the file.
     */
    public static class SerializeTask extends AsyncTask<Void, Void, Void> {

        ImageInfo imageInfo = null;

        public SerializeTask(ImageInfo imageInfo) {
            this.imageInfo = imageInfo;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                File file = null;
                // Reusing the recorded path makes every later save overwrite the same record file
                // instead of creating a new one.
                if (!TextUtils.isEmpty(imageInfo.getMessagefilePath())) {
                    file = new File(imageInfo.getMessagefilePath());
                } else {
                    file = FileCache.createDatFile("ImageInfo");
                    // The path is set before writeObject, so the stored record contains its own
                    // file path for the next load.
                    imageInfo.setMessagefilePath(file.getAbsolutePath());
                }
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream outputStream = new FileOutputStream(file);
                ObjectOutputStream objectStream = new ObjectOutputStream(outputStream);
                objectStream.writeObject(imageInfo);
                objectStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


    }
}
