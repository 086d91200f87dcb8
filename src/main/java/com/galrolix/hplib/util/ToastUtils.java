/*
 * Shows toasts from text or from a string resource, using the long duration when the text is
 * longer than 10 characters and the short one otherwise.
 */
package com.galrolix.hplib.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * 显示消息的工具类
 */

public class ToastUtils {

    public static void showToast(Context context, String content){
        Toast.makeText(context, content, content.length() > 10 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, @StringRes int strId){
        // The resource is resolved here only to measure its length; the toast itself is built from
        // the id.
        String content = context.getString(strId);
        Toast.makeText(context, strId, content.length() > 10 ? Toast.LENGTH_LONG :Toast.LENGTH_SHORT).show();
    }


}
