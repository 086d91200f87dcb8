/*
 * Stand-in for NoHttp's FileBinary (not on Maven Central): a file to upload. Adding one to a POST
 * request makes the body multipart/form-data, with the file as a part named by its key.
 */
package com.yanzhenjie.nohttp;

import java.io.File;
import java.net.URLConnection;

public class FileBinary {
    private final transient File file; // transient: hplib logs params with Gson, which cannot reflect into java.io.File on the JVM

    public FileBinary(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return file.getName();
    }

    /** Guessed from the file name; application/octet-stream when unknown. */
    public String getMimeType() {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null ? type : "application/octet-stream";
    }
}
