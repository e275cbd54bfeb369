package com.velratro;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * Full dotted permission name; code that checks or requests it must use this exact string.
     */
    public static final String JPUSH_MESSAGE="com.velratro.permission.JPUSH_MESSAGE";
    public static final String WAKE_LOCK="android.permission.WAKE_LOCK";
  }
}
