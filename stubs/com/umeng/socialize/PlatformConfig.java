/* Stand-in for Umeng share's platform keys (no share platform here): nothing uses them. */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setQQZone(String id, String key) {
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
    }
}
