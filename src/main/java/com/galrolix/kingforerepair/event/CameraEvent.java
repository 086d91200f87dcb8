/*
 * EventBus event that CameraActivity posts when it closes with photos; the code tells the
 * subscriber which camera request the images answer.
 */
package com.galrolix.kingforerepair.event;

import com.galrolix.kingforerepair.bean.ImageInfo;

import java.util.ArrayList;

public class CameraEvent {

    public ArrayList<ImageInfo> images;
    public int requestCode;

    public CameraEvent(ArrayList<ImageInfo> images, int requestCode) {
        this.images = images;
        this.requestCode = requestCode;
    }
}
