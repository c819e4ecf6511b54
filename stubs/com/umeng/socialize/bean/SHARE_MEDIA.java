/* Stand-in for Umeng share's platform list (no share platform here). */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, SINA, MORE
}
