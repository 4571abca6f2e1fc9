/*
 * Holds TABNUM, a mutable static int shared process-wide, starting at 1.
 */
package com.raltevik.stumusic.bean;

public class Hand {
    public static int TABNUM = 1;
}
