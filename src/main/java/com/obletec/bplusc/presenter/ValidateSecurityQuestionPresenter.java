/*
 * Sends the validateMySecurityQuestion result code and the result document to the handler in a new
 * Message, whose what field stays at its default of zero.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/*
 * 验证密保问答
 */
public class ValidateSecurityQuestionPresenter extends AbsPresenter{

		public ValidateSecurityQuestionPresenter(Context context, Handler handler) {
			super(context, handler);
		}
		
		/**
	     * @see com.obletec.bplusc.presenter.AbsPresenter#handleRequest(java.lang.String, android.os.Bundle)
	     */  
		@Override
		public void handleRequest(String resultCode, Bundle params) {
			// An inactive presenter drops its handler and sends nothing in this call.
			if (!active) {
				handler = null;
			} else if (null != resultCode) {
				Message message = new Message();
				// A result code that is not a number throws NumberFormatException here.
				message.arg1 = Integer.valueOf(resultCode);
				message.obj = getResultDocument();
				handler.sendMessage(message);
			}
		}

		@Override
		protected String actionName() {
			return "validateMySecurityQuestion";
		}
}
