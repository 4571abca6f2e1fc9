/*
 * Process-wide playback state kept in static fields that every caller shares.
 */
package com.raltevik.stumusic.view.ksong;

public class PlaybackFlags {
    public static boolean active = false;
    public static boolean paused = false;
    public static double level = 0.0;
    public static boolean enabled = false;
}
