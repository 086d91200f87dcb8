/*
 * Extends the barcode library's CaptureActivity without changing how it behaves.
 */
package com.galrolix.kingforerepair.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;

import com.journeyapps.barcodescanner.CaptureActivity;

public class ScanActivity extends CaptureActivity {

    /**
     * Overrides only the PersistableBundle form of onCreate and just passes both bundles to the
     * parent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
