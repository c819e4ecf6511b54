package com.lidashuconfig;

/**
 * The game's settings. No real keys: the social and push ids are placeholders, and the version
 * check asks the local stand-in server (stubs/, started by the tests).
 */
public class Ini {
    public static String gameName = "QiuQiu";
    public static String versionCheckUrl = "https://localhost:18443/version";
    public static String QQKey = "local-qq-key";
    public static String QQPass = "local-qq-pass";
    public static String SinaKey = "local-sina-key";
    public static String SinaPass = "local-sina-pass";
    public static String umengPushXiaoMiId = "local-xiaomi-id";
    public static String umengPushXiaoMiKey = "local-xiaomi-key";
}
