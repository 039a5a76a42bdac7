/*
 * Formats dates as 14 digits, from year to second, in GMT+8. SimpleDateFormat is not thread-safe,
 * so format is synchronized on the class.
 */
package com.obletec.bi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil
{
    private static final SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyyMMddHHmmss",
            Locale.CHINA);
    
    static
    {
        // 统计时间按东八区记录
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }
    
    public static synchronized String format(Date date)
    {
        return formatter.format(date);
    }
}
