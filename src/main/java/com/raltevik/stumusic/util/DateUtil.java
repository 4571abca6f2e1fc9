/*
 * Formats the current time and parses dates, each call using a new SimpleDateFormat in the
 * device's default time zone and locale.
 */
package com.raltevik.stumusic.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtil {

    // 当前时间按 pattern 格式化
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    // 按 pattern 解析日期，返回秒级时间戳文本
    public static String toTimestamp(String date, String pattern) {
        try {
            // Dividing milliseconds by 1000 truncates to whole seconds; unparsable input is
            // rethrown unchecked, with the input as the message.
            return String.valueOf(new SimpleDateFormat(pattern).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }
}
