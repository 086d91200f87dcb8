/*
 * Opens the phone dialer with a number filled in by starting an ACTION_DIAL intent for a tel: URI.
 */
package com.galrolix.kingforerepair.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallUtils {

    public static void dialPhone(Context context, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        context.startActivity(intent);
    }


}
