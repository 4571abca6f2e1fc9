/*
 * Walks text by code point and returns true at the first match: anything above U+FFFF (any
 * supplementary character, emoji or not), the listed symbol blocks, U+FE0F or U+200D. Null text
 * gives false.
 */
package com.raltevik.stumusic.util;

/**
 * 表情字符检测
 */
public class EmojiUtils {

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // 辅助平面（代理对）、杂项符号/装饰符号、杂项技术符号、箭头星形、变体选择符与零宽连接符
            if (cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2300 && cp <= 0x23FF)
                    || (cp >= 0x2B00 && cp <= 0x2BFF) || cp == 0xFE0F || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
