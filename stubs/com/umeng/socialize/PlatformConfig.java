/* Stand-in for Umeng share's platform keys (no share platform here): it keeps them. */
package com.umeng.socialize;

public class PlatformConfig {
    public static String qqId, qqKey, sinaKey, sinaSecret, sinaRedirectUrl;

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        sinaKey = key;
        sinaSecret = secret;
        sinaRedirectUrl = redirectUrl;
    }
}
