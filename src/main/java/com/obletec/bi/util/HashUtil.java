/*
 * 16 hex chars: the hashCode and then the length, 8 digits each; a length of 12 ends in 0000000c.
 */
package com.obletec.bi.util;

import java.util.Locale;

public class HashUtil
{
    /**
     * 生成16位Hash值
     */
    public static String hash(String s)
    {
        return String.format(Locale.CHINA,
                "%08x%08x",
                s.hashCode(),
                s.length());
    }
}
