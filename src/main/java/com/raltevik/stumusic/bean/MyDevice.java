/*
 * Holds device and app details in static fields shared process-wide, reading 0 or null until
 * assigned.
 */
package com.raltevik.stumusic.bean;

public class MyDevice {

    public static int versionCode;
    public static String versionName;

    public static String IMEI;

    //密度
    public static float sDensity;
    //缩放密度
    public static float sScaledDensity;
    //宽度
    public static int sWidth;
    //高度
    public static int sHeight;

}
