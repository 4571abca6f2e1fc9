/*
 * Declares an empty class with no fields or methods.
 */
package com.raltevik.stumusic.bean;

public class TestInfo {
}
