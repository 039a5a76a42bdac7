/*
 * Handles subscribeContent2 replies as message 9, with the code in arg1. For codes 0, 2017 and
 * 2022 in book reading mode, the result file is parsed by the subscribe parser and then deleted.
 * Every other code or mode attaches the generic result document, including a readMode that is
 * still null.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.presenter.parser.SubscribeResultParser;

/**
 * Comments：subscribeContent2 请求的响应处理
 */
public class SubscribeContent2Presenter extends AbsPresenter {

	/**
	 * Comments： 阅读模式
	 */
	public ReaderType readMode;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param handler
	 */
	public SubscribeContent2Presenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String httpCode, Bundle params) {
		if (!active) {
			handler = null;
		} else if (null != handler && null != httpCode) {
			Message msg = Message.obtain();
			// A result code that is not a number throws NumberFormatException before anything is
			// sent.
			msg.arg1 = Integer.parseInt(httpCode);
			msg.what = 9;
			switch(msg.arg1) {
			case 0:
			case 2017:
			case 2022:
				if (readMode == ReaderType.BOOK_READER) {
					String arsXML = getResultFileName();
					msg.obj = SubscribeResultParser.parse(arsXML);
					AppContext.deleteCacheFile(arsXML);
				} else {
					msg.obj = getResultDocument();
				}
				break;
			default:
				msg.obj = getResultDocument();
				break;
			}
			
			handler.sendMessage(msg);
		}
	}

	@Override
	protected String actionName() {
		 return "subscribeContent2";
	}

}
