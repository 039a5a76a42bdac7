/*
 * Builds the XML POST body that subscribes to several chapters of one book in a single request.
 * setRequestParams copies the book, product, catalog and chapter ids from the Bundle. It also
 * takes the counter, simsi and stoken values from the network-info and session singletons,
 * according to the login type. getXMLParam serializes only the fields already set, so
 * setRequestParams has to run before it.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.httpservice.network.NetworkInfoHolder;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.login.LoginSession;
import com.obletec.bplusc.login.LoginManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class batchSubscribeChapter extends NativeRequest {
	private static final long serialVersionUID = 1L;

	private String bookId;

	/**
	 * Filled from the "chapterId" bundle entry; getXMLParam casts each element to String as it
	 * writes it.
	 */
	private List chapterIdList;

	private int counter;

	private String simsi;

	private String stoken;

	private String verifyCode;

	private String productId;

	private String catalogId;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		bookId = bundleParam.getString("bookId");
		productId = bundleParam.getString("productId");
		catalogId = bundleParam.getString("catalogId");
		// A missing key gives null here, and getXMLParam then writes an empty ChapterIdList
		// element; a value that is not an ArrayList throws ClassCastException on this cast.
		chapterIdList = (ArrayList) bundleParam.getSerializable("chapterId");

		// login types 2 and 5 send counter, simsi and stoken
		if (LoginManager.getInstance(AppContext.getContext()).getLoginType() == 2) {
			// The counter is read once and handed to buildStoken, so the stoken and the counter
			// element sent describe the same counter value.
			counter = NetworkInfoHolder.getInstance().getCounter();
			simsi = NetworkInfoHolder.getInstance().getSimsi();
			stoken = NetworkInfoHolder.getInstance().buildStoken(NetworkInfoHolder.getInstance().getStokenSeed(), counter);
		}
		else if (LoginManager.getInstance(AppContext.getContext()).getLoginType() == 5) {
			counter = NetworkInfoHolder.getInstance().getCounter();
			simsi = NetworkInfoHolder.getInstance().getSimsi();
			// Type 5 differs from type 2 only in the seed: it comes from LoginSession instead of
			// NetworkInfoHolder.
			stoken = NetworkInfoHolder.getInstance().buildStoken(LoginSession.getInstance().getStokenSeed(), counter);
		}
		else {
			// For any other login type the counter element is still written, as 0, while simsi and
			// stoken are left out.
			counter = 0;
			simsi = null;
			stoken = null;
		}

	}

	@Override
	public String getXMLParam() {

		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<Request>");
		sb.append("<BatchSubscribeChapterReq>");

		sb.append("<bookId>");
		sb.append(bookId);
		sb.append("</bookId>");

		sb.append("<ChapterIdList>");
		// A null or empty list still produces the wrapper element, as
		// <ChapterIdList></ChapterIdList>.
		if (chapterIdList != null && chapterIdList.size() > 0) {
			for (Iterator iterator = chapterIdList.iterator(); iterator.hasNext();) {
				String chapterId = (String) iterator.next();
				sb.append("<chapterId>");
				sb.append(chapterId);
				sb.append("</chapterId>");
			}
		}
		sb.append("</ChapterIdList>");

		// counter is the one credential element that is always written; the elements after it are
		// optional.
		sb.append("<counter>");
		sb.append(counter);
		sb.append("</counter>");

		// Each optional element is written only when its value is non-null and non-empty; for
		// example, a null simsi leaves no simsi element at all.
		if (simsi != null && !"".equals(simsi))	{
			sb.append("<simsi>");
			sb.append(simsi);
			sb.append("</simsi>");
		}

		if (stoken != null && !"".equals(stoken))	{
			sb.append("<stoken>");
			sb.append(stoken);
			sb.append("</stoken>");
		}

		if (verifyCode != null && !"".equals(verifyCode))	{
			sb.append("<verifyCode>");
			sb.append(verifyCode);
			sb.append("</verifyCode>");
		}

		if (productId != null && !"".equals(productId))	{
			sb.append("<productId>");
			sb.append(productId);
			sb.append("</productId>");
		}
		if (catalogId != null && !"".equals(catalogId))	{
			sb.append("<catalogId>");
			sb.append(catalogId);
			sb.append("</catalogId>");
		}

		sb.append("</BatchSubscribeChapterReq>");
		sb.append("</Request>");
		return sb.toString();
	}

	@Override
	public String getRequestURL() {
		// No query string is built; every parameter travels in the XML body from getXMLParam.
		return null;
	}

	@Override
	public RequestMethod getRequestType() {
		return RequestMethod.HTTP_POST;
	}

	@Override
	public DownloadAction getRequestMsgType() {
		return DownloadAction.GENERALIZATION_HTTP;
	}

}
