package com.obletec.bplusc.gexin;

/**
 * One push message: the text, the link and the extra fields of the book or activity it points at.
 */
public class GexinMessage {
	public String title;
	public String msg;
	public String url;
	public String bType;
	public String catalogId;
	public String contentId;
	public String chapterId;
	public String contentType;
	public String effectId;
	public String activityContType;
	/**
	 * Sent to the platform as msgId when the message is reported.
	 */
	public String recommendId;
	public String recommendType;
	public String picType;
	public String picUrl;
	public String isUnFold;
	public String coverImg;
	public String date;
	public String isRead;
}
