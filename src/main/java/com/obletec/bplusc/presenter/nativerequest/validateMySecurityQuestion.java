/*
 * Builds a POST request that sends an account name, a security question and the user's answer as
 * an XML body. setRequestParams takes the values from the caller's Bundle, and getXMLParam puts
 * each non-null one in its own element inside a ValidateSecurityQuestionReq wrapper between the
 * shared header and tail.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.util.StringUtil;

/**
 * POST request checking the answer to an account's security question.
 */
public class validateMySecurityQuestion extends NativeRequest {
	private static final long serialVersionUID = 1L;

	/**
	 * A key absent from the Bundle leaves its field null, and the body then omits that element
	 * rather than sending it empty.
	 */
	public String accountName;
	public String question;
	public String answer;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		accountName = bundleParam.getString("accountName");
		question = bundleParam.getString("question");
		answer = bundleParam.getString("answer");
	}

	@Override
	public String getXMLParam() {
		// The elements keep the fixed order accountName, question, answer, whichever of them are
		// present; with none set the wrapper element is empty.
		StringBuilder sb = new StringBuilder();
		sb.append(REQUEST_COMMON_HEADER).append("<ValidateSecurityQuestionReq>");
		if (accountName != null)
			sb.append("<accountName>").append(StringUtil.escapeXml(accountName)).append("</accountName>");
		if (question != null)
			sb.append("<question>").append(StringUtil.escapeXml(question)).append("</question>");
		if (answer != null)
			sb.append("<answer>").append(StringUtil.escapeXml(answer)).append("</answer>");
		sb.append("</ValidateSecurityQuestionReq>").append(REQUEST_COMMON_TAIL);
		return sb.toString();
	}

	@Override
	public String getRequestURL() {
		return null;
	}

	@Override
	public RequestMethod getRequestType() {
		// POST, because the values, the answer among them, travel in the body and not in the URL.
		return RequestMethod.HTTP_POST;
	}

	@Override
	public DownloadAction getRequestMsgType() {
		return DownloadAction.GENERALIZATION_HTTP;
	}
}
