/*
 * Holds two-digit status code strings "01" through "19" and three timeout values. All of them are
 * public static and not final, so any caller can reassign them.
 */
package com.obletec.bplusc.util;

/**
 * 状态码及响应时长常量
 */
public class StatusCode
{
	public static String code01 =  "01";

	public static String code02 =  "02";

	public static String code03 =  "03";

	public static String code04 =  "04";

	public static String code05 =  "05";

	public static String code06 =  "06";

	public static String code07 =  "07";

	public static String code08 =  "08";

	public static String code09 =  "09";

	public static String code10 =  "10";

	public static String code11 =  "11";

	public static String code12 =  "12";

	public static String code13 =  "13";

    public static String code14 =  "14";
    
    public static String code15 =  "15";
    
	public static String code16 =  "16";

    public static String code17 =  "17";
    
    public static String code18 =  "18";
    
    public static String code19 =  "19";

    /**
     * Prefix of the reader's error codes, built as prefix + (shortTimeout + n) like code04 in
     * FolderDao.
     */
    public static String codePrefix = code04;
    
	/**
	 * Written as seconds times 1000: 10 * 1000 gives 10000, and the medium and long values give
	 * 20000 and 30000.
	 */
	public static int shortTimeout = 10 * 1000; 
	
	public static int mediumTimeout = 20 * 1000;
	
	public static int longTimeout = 30 * 1000;	
}
