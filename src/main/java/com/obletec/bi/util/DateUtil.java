package com.obletec.bi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil
{
    private static final SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyyMMddHHmmss",
            Locale.CHINA);
    
    public static String format(Date date)
    {
        return formatter.format(date);
    }
}
