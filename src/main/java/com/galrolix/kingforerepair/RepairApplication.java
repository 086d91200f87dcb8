/*
 * Stores the application as App.context before App.init, because init needs a context to read the
 * screen width, and then starts the image loader with its default configuration.
 */
package com.galrolix.kingforerepair;

import android.app.Application;

import com.galrolix.hplib.App;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class RepairApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        App.context = this;
        App.init();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
