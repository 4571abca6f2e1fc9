/*
 * Reports whether text contains a character not allowed in file names (one of the listed symbols
 * or any ISO control character); text must not be null.
 */
package com.raltevik.stumusic.util;

/**
 * 名称校验：文件名中不能用的字符
 */
public class CharacterUtil {
    private static final String SPECIAL = "\\/:*?\"<>|";

    public static boolean containsSpecialChar(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (SPECIAL.indexOf(text.charAt(i)) >= 0 || Character.isISOControl(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
