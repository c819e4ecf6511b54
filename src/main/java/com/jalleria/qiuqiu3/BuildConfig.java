package com.jalleria.qiuqiu3;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.jalleria.qiuqiu3";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "default_pack";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "2.36";
}
