/*
 * Handles subscribeContent4 replies. When params set isXML, the file named in params is parsed
 * into a ContentDocument, stored in params under doc, and then deleted. The handler receives
 * message 10 with the code in arg1 and params as the data. parseDocument returns null when
 * responseData is null, when no file name is given, or when opening or parsing fails, and it
 * closes any stream it opened.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.presenter.document.ContentDocument;
import com.obletec.bplusc.presenter.document.ContentDocumentParser;
import com.obletec.bplusc.util.Logger;

import java.io.File;
import java.io.FileInputStream;

/**
 * subscribeContent4 请求的响应处理
 */
public class SubscribeContent4Presenter extends AbsPresenter {
	protected final String tag = "SubscribeContent4Presenter";

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param handler
	 */
	public SubscribeContent4Presenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String httpCode, Bundle params) {
		if (!active) {
			// An inactive presenter drops its handler, and the call sends nothing.
			handler = null;
		} else if (null != handler && null != httpCode) {

			Message msg = Message.obtain();

			// 解析xml
			boolean isXML = params.getBoolean("isXML");
			String filename = params.getString("filename");
			Logger.error(tag, "filename : " + filename);
			// getBoolean yields false when isXML is absent, and the file is then neither parsed
			// nor deleted.
			if (isXML) {
				Logger.debug(tag, "getSaxData.......");
				ContentDocument data = parseDocument(filename);
				params.putSerializable("doc", data);

				// The file is deleted even when parsing failed and doc holds null.
				AppContext.deleteCacheFile(filename);
			}

			msg.setData(params);
			msg.arg1 = Integer.valueOf(httpCode);
			msg.what = 10;

			handler.sendMessage(msg);
		}
	}

	@Override
	public String actionName() {
		return "subscribeContent4";
	}

	/**
	 * 从文件解析响应文档
	 * 
	 * @param filename 文件名
	 * @return 解析结果，失败时为null
	 */
	protected ContentDocument parseDocument(String filename) {
		ContentDocument data = null;
		FileInputStream input = null;

		// Without response data, no file is opened and the result is null.
		if (null == responseData) {
			return data;
		}

		StringBuilder sb = null;
		if (filename != null) {
			sb = new StringBuilder(filename);
		}

		try {
			if (sb != null) {
				try {
					input = new FileInputStream(new File(sb.toString()));
					data = new ContentDocumentParser().parse(input, sb.toString());
				} catch (Exception e) {
					Logger.error(tag,
							"get doc from filename error : " + e.toString());
					data = null;
				}
			}
		} finally {
			// The stream is closed whether parsing succeeded or threw; a failure to close is only
			// printed.
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return data;
	}
}
