/*
 * Handles batchDownloadChapter replies for the download task carried in params under downloadData.
 * Code 2016 parses the result file into msg.obj and then deletes it; any other code stores the
 * result document in params under doc. Codes other than 0 and 2016 also broadcast
 * DOWNLOADCHAPTER_ACK_ACTION with the task's transaction, content and chapter IDs. The call ends
 * by sending message 94 with the code in arg2 and params as the data.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.database.model.DownloadTask;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.presenter.parser.ResultParserJ;
import com.obletec.bplusc.util.ApkInstaller;

/**
 * 批量下载章节
 */
public class BatchDownloadChapterPresenter extends AbsPresenter {

	public BatchDownloadChapterPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String resultCode, Bundle params) {

		DownloadTask task = (DownloadTask) params.getSerializable("downloadData");

		Message msg = Message.obtain();

		// Code 2013 also shows a short toast with the installer's message for that code, but only
		// when an activity is current.
		if ("2013".equals(resultCode) && null != CMActivity.getCurrentActivity()) {
			Toast.makeText(CMActivity.getCurrentActivity(),
							ApkInstaller.getErrorMessage(resultCode),
							Toast.LENGTH_SHORT).show();
		}

		if ("2016".equals(resultCode)) {
			String arsXML = getResultFileName();
			msg.obj = ResultParserJ.parse(arsXML);

			AppContext.deleteCacheFile(arsXML);
		} else {
			params.putSerializable("doc", getResultDocument());
		}


		msg.what = 94;
		// A null or empty code becomes -1; it also counts as neither 0 nor 2016 below, so it
		// triggers the broadcast.
		if (null != resultCode && !"".equals(resultCode)) {
			msg.arg2 = Integer.parseInt(resultCode);
		} else {
			msg.arg2 = -1;
		}

		if (!"0".equalsIgnoreCase(resultCode) && !"2016".equalsIgnoreCase(resultCode)) {
			Intent intent = new Intent("DOWNLOADCHAPTER_ACK_ACTION");
			Bundle bundle = new Bundle();
			// Without a task, each ID is sent as the string "null", so the receiver still gets all
			// three keys.
			if (null == task) {
				bundle.putString("transactionId", "null");
				bundle.putString("contentId", "null");
				bundle.putString("chapterId", "null");
			} else {
				bundle.putString("transactionId", task.transactionId);
				bundle.putString("contentId", task.name);
				bundle.putString("chapterId", task.chapterId);
			}
			intent.putExtras(bundle);
			if (null != AppContext.getContext()) {
				AppContext.getContext().sendBroadcast(intent);
			}
		}
		msg.setData(params);

		handler.sendMessage(msg);
	}

	/**
	 * 返回request字符串
	 */
	@Override
	protected String actionName() {
		return "batchDownloadChapter";
	}
}
