/*
 * Turns a push JSON string into a list of GexinMessage objects. The constructor parses at once, so
 * getMessages can be read right after construction. A "total" of 0 or a missing "total" treats the
 * whole object as one message. A total of 1 expects a single object under "messages", and any
 * other value expects an array there. An entry contributes only if it has an "extra" object;
 * title, text and url come from the entry and the other fields come from extra.
 */
package com.obletec.bplusc.gexin;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 这里负责对发送过来的Message进行解析的工作
 * 
 */
public class GexinMessageParser {
	/**
	 * Key spellings are case-sensitive and must match the payload exactly; for example "Title",
	 * "Msg" and "Pics" start with a capital while "url" and "extra" do not.
	 */
	private final String totalKey = "total";
	private final String messagesKey = "messages";
	private final String titleKey ="Title";
	private final String msgKey ="Msg";
	private final String urlKey ="url";
	private final String extraKey ="extra";

	private final String bTypeKey ="bType";
	private final String contentIdKey ="contentId";
	private final String catalogIdKey ="catalogId";
	private final String chapterIdKey ="chapterId";
	private final String effectIdKey ="effectId";
	private final String contentTypeKey ="contentType";
	private final String picsKey ="Pics";
	private final String picTypeKey ="picType";
	private final String picUrlKey ="picUrl";
	private final String isUnFoldKey ="isUnFold";
	private final String coverImgKey ="coverImg";
	private final String recommendIdKey ="recommendId";
	private final String activityContTypeKey ="activityContType";
	
	private final String typeOne = "1";
	private final String typeTwo = "2";
	private final String typeThree = "3";

	private LinkedList messageList = new LinkedList();

	/**
	 * Only an unparsable string throws JSONException; missing keys give empty results instead of
	 * errors because opt accessors are used throughout.
	 */
	public GexinMessageParser(String jsonStr) throws JSONException {
		parseMessages(new JSONObject(jsonStr));
	}

	private void parseMessages(JSONObject jsonObj) {
		// optInt returns 0 when total is missing or not numeric, which selects the path that
		// treats the whole object as one message.
		int count = jsonObj.optInt(totalKey);
		if (count == 0) {
			// 没有 total 时按单条消息解析整个对象
			parseMessage(jsonObj);
		}
		else if (count == 1) {
			// If "messages" is not an object here (for instance an array), optJSONObject yields
			// null and parseMessage adds nothing.
			JSONObject msgJsonObj = jsonObj.optJSONObject(messagesKey);
			parseMessage(msgJsonObj);
		} else {
			JSONArray msgsJsonArray = jsonObj.optJSONArray(messagesKey);
			if (msgsJsonArray != null) {
				// Array elements that are not objects come back as null and are skipped inside
				// parseMessage.
				for (int i = 0; i < msgsJsonArray.length(); i++) {
					JSONObject msgJsonObj = msgsJsonArray.optJSONObject(i);
					parseMessage(msgJsonObj);
				}
			}
		}
	}

	private void parseMessage(JSONObject msgJsonObj) {
		// A message without the extra object is skipped.
		if (msgJsonObj != null && msgJsonObj.optJSONObject(extraKey) != null) {
			// 原始推送的message
			GexinMessage message = new GexinMessage();
			// optString yields "" for absent keys, so these fields are never null after parsing;
			// picType and picUrl are left unset when Pics is absent.
			message.title = msgJsonObj.optString(titleKey);
			message.msg =msgJsonObj.optString(msgKey);
			message.url = msgJsonObj.optString(urlKey);
			JSONObject extraJsonObj = msgJsonObj.optJSONObject(extraKey);
			message.bType = extraJsonObj.optString(bTypeKey);
			message.catalogId =extraJsonObj.optString(catalogIdKey);
			message.contentId =extraJsonObj.optString(contentIdKey);
			message.chapterId = extraJsonObj.optString(chapterIdKey);
			message.contentType =extraJsonObj.optString(contentTypeKey);
			message.effectId =extraJsonObj.optString(effectIdKey);
			message.activityContType =extraJsonObj.optString(activityContTypeKey);
			message.recommendId =extraJsonObj.optString(recommendIdKey);

			// effectId 为 "3" 时 recommendType = 1，其余为 2
			if (typeOne.equals(message.effectId)||typeTwo.equals(message.effectId)) {
				message.recommendType = typeTwo;
			}else if(typeThree.equals(message.effectId)){
				message.recommendType = typeOne;
			}else{  
				message.recommendType = typeTwo;
			}
			
			JSONObject picsJsonObj = extraJsonObj.optJSONObject(picsKey);
			
			if(picsJsonObj!=null){
				message.picType =picsJsonObj.optString(picTypeKey);
				message.picUrl =picsJsonObj.optString(picUrlKey);
				
			}
			
			message.isUnFold = extraJsonObj.optString(isUnFoldKey);
			message.coverImg =extraJsonObj.optString(coverImgKey);

			messageList.add(message);
		}
	}

	public LinkedList getMessages() {
		return this.messageList;
	}
}
