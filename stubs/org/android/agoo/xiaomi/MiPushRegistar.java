/* Stand-in for Xiaomi's push channel of Umeng push (no push service here): registers nothing. */
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
