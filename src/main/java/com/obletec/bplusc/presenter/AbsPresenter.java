package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.httpservice.network.HttpServiceManager;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.util.Logger;

import java.io.Serializable;

/**
 * Base of the presenters. sendRequest hands the Bundle to the HTTP service under actionName();
 * the service builds the request class of that name, sends it, keeps the response here and calls
 * handleRequest on the main thread, which posts the result to the caller's handler.
 */
public abstract class AbsPresenter {

	protected Context context;

	/** The caller's handler; cleared by release(). */
	protected Handler handler;

	/** Whether the caller still wants the result. */
	protected boolean active = true;

	/** Key of the request being sent; by default a fresh request id. */
	protected long requestKey;

	/** The parsed response of the last request. */
	protected Serializable responseData;

	private String resultFileName;

	private String transactionId;

	private String lastResultCode;

	private Bundle requestData;

	public AbsPresenter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// A null context is allowed. AppContext is set only from a non-null one.
		if (null != context) {
			AppContext.setContext(context);
		}
	}

	protected abstract String actionName();

	public abstract void handleRequest(String resultCode, Bundle data);

	/**
	 * Keeps the request parameters, so a resend after login sends them again.
	 */
	public void setRequestData(Bundle data) {
		requestData = data;
	}

	/**
	 * Chooses the key of the request about to be sent.
	 */
	protected void resolveContentId() {
		requestKey = HttpServiceManager.getInstance().nextRequestId();
	}

	/**
	 * Called with the built request before it is sent.
	 */
	protected void prepareRequest(NativeRequest request) {
	}

	/**
	 * Sends the request of this presenter's action with the given parameters.
	 *
	 * @param data the request parameters (may be null)
	 * @param uiCallback whether the result is to be posted to the handler
	 * @return the request's id
	 */
	public long sendRequest(Bundle data, boolean uiCallback) {
		// Decided per request: false sends without posting any result to the handler.
		active = uiCallback;
		// Kept before sending so resend() repeats the same parameters. A null value is kept as
		// null.
		setRequestData(data);
		// A fresh key on every send, unless a subclass overrides resolveContentId.
		resolveContentId();
		HttpServiceManager service = HttpServiceManager.getInstance();
		NativeRequest request = service.createRequest(actionName());
		request.setmReq_Id(requestKey);
		// The request always gets a Bundle, with null turned into an empty one. execute still
		// receives data as given.
		request.setRequestParams(data != null ? data : new Bundle());
		prepareRequest(request);
		service.execute(this, request, data);
		return requestKey;
	}

	/**
	 * Sends the last request again (after a login).
	 */
	public void resend() {
		// Reuses the last active flag. After release() it is false, so a resend no longer posts to
		// a handler.
		sendRequest(requestData, active);
	}

	/**
	 * Reports a request that failed or that the user did not retry.
	 */
	public void onRequestFailed() {
		Logger.error(getClass().getSimpleName(), actionName() + " failed, code " + lastResultCode);
		// With the parameters dropped, a later resend() sends null, which becomes an empty Bundle.
		requestData = null;
	}

	/**
	 * The caller no longer wants results.
	 */
	public void release() {
		// Both are cleared, because subclasses check either one before posting.
		active = false;
		handler = null;
	}

	/**
	 * Called by the HTTP service on the main thread with the answer to a request.
	 */
	public void onResponse(String resultCode, Serializable document, String fileName,
			String transactionId, Bundle data) {
		// Stored before handleRequest, so it can read getResultDocument() and the other results.
		this.lastResultCode = resultCode;
		this.responseData = document;
		this.resultFileName = fileName;
		this.transactionId = transactionId;
		handleRequest(resultCode, data);
	}

	public Serializable getResultDocument() {
		return responseData;
	}

	public String getResultFileName() {
		return resultFileName;
	}

	public String getTransactionId() {
		return transactionId;
	}
}
