/*
 * Builds and manages an app-specific cache tree under external storage. Every directory helper
 * starts from getAppCacheDir, which joins the storage root found by getSdCardPath with the package
 * name and creates any missing folders on each call. Temp, image and arbitrarily named subfolders
 * hang off that root, and the file-path helpers only build path strings on top of them. Other
 * methods read and append text, measure sizes in B/KB/MB/GB, save bitmaps as JPEG into the image
 * folder, and read serialized objects back while accepting only one expected class. Errors are
 * mostly printed and turned into null, 0 or empty results rather than thrown.
 */
package com.galrolix.hplib.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.galrolix.hplib.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 缓存工具类，把需要缓存的东西存放到sd卡下的特定目录
 *
 */
public class FileCache {

    /**
     * Public and non-final, so any caller can change the name that every other caller sees.
     */
    public static String imageFileName = "image.jpg";

    /**
     * @return 获得应用的缓存目录的路径
     * 存储卡路径/包名
     */
    public static String getAppCacheDir() {
        // When getSdCardPath finds no writable storage it returns an empty string, so this path
        // becomes "/" plus the package name at the filesystem root.
        String cacheDirPath = FileCache.getSdCardPath() + "/"
                + FileCache.getAppPackageName();
        File dir = new File(cacheDirPath);
        if (!dir.exists()) {
            // mkdirs also creates missing parents, and the path is returned whether or not
            // creation succeeded.
            dir.mkdirs();
        }
        return cacheDirPath;
    }

    // 获得包名以区分不同的应用
    private static String getAppPackageName() {
        return App.context.getPackageName();
    }

    /**
     * @return 获得应用的temp文件的路径
     */
    public static String getTempDir() {
        // Each call re-checks and may create both the cache root and the temp folder, so it works
        // before the root exists.
        String tempDirPath = FileCache.getAppCacheDir() + "/temp";
        File dir = new File(tempDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return tempDirPath;
    }

    /**
     * Builds the path string only: the temp folder is created but the file itself is not.
     */
    public static String getTempFile(String name) {
        return getTempDir() + "/" + name;
    }


    /**
     * @return 获得应用的图片文件的路径
     */
    public static String getImageDir() {
        String imageDirPath = FileCache.getAppCacheDir() + "/image";
        File dir = new File(imageDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return imageDirPath;
    }

    public static String getImageFile(String name) {
        return getImageDir() + "/" + name;
    }

    public static String getSubDir(String subdirName) {
        // An empty or null name returns an empty string and creates nothing, instead of resolving
        // to the cache root itself.
        if (TextUtils.isEmpty(subdirName)) {
            return "";
        }
        String subDirPath = FileCache.getAppCacheDir() + "/" + subdirName;
        File subDir = new File(subDirPath);
        if (!subDir.exists()) {
            subDir.mkdirs();
        }
        return subDirPath;
    }

    /**
     * 删除指定路径的文件
     */
    public static boolean deleteByPath(String dirPath) {
        // An empty or null path counts as already deleted.
        if (TextUtils.isEmpty(dirPath)) {
            return true;
        }
        return deleteFile(new File(dirPath));
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(File dir) {
        // Null or missing files report success. Only plain files are deleted, so an existing
        // directory stays and the result is false.
        if (dir != null && dir.exists()) {
            if (dir.isFile())
                dir.delete();
        } else {
            return true;
        }
        // Success is judged by checking existence again, not by the return value of delete().
        return !dir.exists();
    }

    /**
     * 获取文件，指定文件的大小，单位B、KB、MB、GB
     *
     * @param filePath 文件路径
     * @param sizeType 获取大小的类型1为B、2为KB、3为MB、4为GB,KB=1024B ,MB=1024KB, GB=1024MB
     * @return double值的大小
     */

    public static double getFormattedSize(String filePath, int sizeType) {
        // Directories are summed recursively and anything else is measured as a single file; any
        // failure, such as an I/O error, yields 0.
        File file = new File(filePath);
        long bytes = 0;

        try {
            if (file.isDirectory()) {
                bytes = getDirSize(file);
            } else {
                bytes = getSingleFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return formatSize(bytes, sizeType);
    }

    /**
     * 获取文件的大小
     */
    private static long getSingleFileSize(File file) throws IOException {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            // available() on a freshly opened stream gives the bytes still readable, and that
            // count is used as the file size.
            size = fis.available();
            fis.close();
        }
        return size;
    }


    /**
     * 获取文件夹的大小
     */
    private static long getDirSize(File dir) throws IOException {
        long dirSize = 0;
        // Recurses into subfolders and adds each file's size, so the total covers the whole tree.
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                dirSize += getDirSize(files[i]);
            } else {
                dirSize += getSingleFileSize(files[i]);
            }
        }
        return dirSize;
    }

    private static double formatSize(long bytes, int sizeType) {

        // Locale.US forces '.' as the decimal separator so Double.valueOf can parse the text, and
        // "#.00" rounds to two decimals. For example, 1536 bytes with sizeType 2 gives 1.5,
        // formatted as "1.50", parsed back as 1.5.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double size = 0;
        switch (sizeType) {
            case 1: {
                size = Double.valueOf(df.format((double) bytes));// 获取B格式
            }
            break;
            case 2: {
                size = Double.valueOf(df
                        .format((double) bytes / 1024));// 返回KB
            }
            break;
            case 3: {
                size = Double.valueOf(df.format((double) bytes
                        / 1048576));// 返回MB
            }
            break;
            case 4: {
                size = Double.valueOf(df.format((double) bytes
                        / 1073741824));// 返回GB
            }
            break;
            // Any sizeType outside 1 to 4 returns 0.
            default:
                break;
        }
        return size;
    }

    // 获取外置存储卡的路径
    public static String getSdCardPath() {

        String sdDir = null;

        // The default external storage root is used as-is when it is non-empty and writable.
        sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // 默认路径不可写时，从 mount 输出中查找可写的存储卡挂载点
        if (sdDir == null || "".equals(sdDir) || !new File(sdDir).canWrite()) {

            try {
                ProcessBuilder builder = new ProcessBuilder();
                // Runs the mount command with stderr merged into stdout, waits for it to exit,
                // then reads all of its output into sdDir.
                builder.command("mount");
                builder.redirectErrorStream(true);
                final Process process = builder.start();
                process.waitFor();

                InputStream is = process.getInputStream();
                byte[] buffer = new byte[1024];
                int count;
                sdDir = "";
                while ((count = is.read(buffer)) != -1) {
                    sdDir += new String(buffer, 0, count);
                }
                is.close();

                process.destroy();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each mount line is split on whitespace and its second token taken as the mount
            // point, so "/dev/fuse /storage/emulated sdcardfs rw 0 0" yields "/storage/emulated".
            // The first writable vfat or sdcardfs mount wins.
            String[] lines = sdDir.split("\n");
            for (int i = 0; i < lines.length; i++) {
                if (-1 != lines[i].indexOf(" vfat ") || -1 != lines[i].indexOf(" sdcardfs ")) {
                    String[] tokens = lines[i].split("\\s");
                    if (tokens.length > 1 && !"".equals(tokens[1]) && new File(tokens[1]).canWrite()) {
                        return tokens[1];
                    }
                }
            }
            // With no usable mount found, an empty string is returned, which getAppCacheDir turns
            // into a root-level path.
            sdDir = "";

        }
        return sdDir;
    }

    //读文件内的信息
    public static String readFileText(String path) {
        StringBuffer sb = new StringBuffer();
        File file = new File(path);
        // Returns null for an empty path or a missing file; on a read error, whatever text was
        // read so far is returned.
        if (TextUtils.isEmpty(path) || !file.exists()) {
            return null;
        }

        FileReader reader = null;
        BufferedReader br = null;
        try {
            reader = new FileReader(file);
            br = new BufferedReader(reader);
            String line = null;
            // readLine drops line terminators, so lines are joined with no separator: a file
            // holding "a", a newline and "b" comes back as "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    //把信息追加到文件末尾
    public static void appendFileText(String path, String text) {
        FileWriter writer = null;
        try {
            // Append mode adds to the end of an existing file and creates the file if it is
            // missing; errors are only printed.
            writer = new FileWriter(path, true);
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @return 创建指定的dat序列化缓存文件
     * 路径结构为:
     * 应用缓存目录/dirName/当前毫秒数.dat
     */
    public static File createDatFile(String dirName) {
        String path = FileCache.getAppCacheDir() + "/" + dirName;
        // The name is the current time in milliseconds, so two calls in the same millisecond
        // return the same File. Only the folder is created, not the file.
        String filename = System.currentTimeMillis() + ".dat";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, filename);
    }

    public static File getOrCreateDir(String dirName) {
        // Unlike getSubDir this has no empty-name check, and it returns a File; an empty dirName
        // resolves to the cache root itself.
        String cacheDirPath = FileCache.getAppCacheDir() + "/" + dirName;
        File dir = new File(cacheDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 读取序列化对象中的实体对象
     *
     * @param file 序列化文件
     * @param type 缓存对象的类，文件中只接受这个类
     * @return 序列化中的存储的对象
     */
    public static Object readObject(File file, final Class<?> type) {
        // Returns null for a null or missing file, and after any read failure, in which case the
        // file is also deleted.
        Object obj = null;
        if (file != null && file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                ObjectInputStream ois = new ObjectInputStream(fis) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // resolveClass runs for every class descriptor in the stream. A subclass
                        // of type, or any other class named there such as a field's object type,
                        // therefore also raises InvalidClassException.
                        if (!type.getName().equals(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "not a cached class");
                        }
                        return super.resolveClass(desc);
                    }
                };
                obj = ois.readObject();
                ois.close();
            } catch (Exception e) {
                FileCache.deleteFile(file);//反序列化失败，删除缓存文件
                e.printStackTrace();
            }
        }
        return obj;
    }

    public static File saveBitmap(Bitmap bitmap, String filename) throws IOException {
        // A null bitmap or empty name returns null without touching disk; an existing file with
        // the same name in the image folder is overwritten.
        if (TextUtils.isEmpty(filename) || (bitmap == null)) return null;

        String path = getImageFile(filename);
        File file = new File(path);

        FileOutputStream fos = new FileOutputStream(file);
        // Written as JPEG at quality 100, so any transparency in the bitmap is not kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();
        return file;
    }
}
