/*
 * Starts the given activity class from a context, using an intent with no extras or flags.
 */
package com.zaltevik.shhomenote.Util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtil {

    public static void skipActivity(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        context.startActivity(intent);
    }
}
