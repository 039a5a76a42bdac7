/*
 * Builds the HTTP GET query string for a content subscription. setRequestParams reads the id
 * fields, verifyCode and a serializable "headers" map from the Bundle, fills the counter, simsi
 * and stoken auth group according to the login type, and resets count to -1. getRequestURL emits
 * only the fields that are set, and addCustomHeaders copies the stored map into the outgoing
 * headers. The other overrides mark a GET with no XML or POST body, and equals and hashCode cover
 * every field except mHeaders.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.network.NetworkInfoHolder;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.login.LoginSession;

import java.util.HashMap;
import java.util.Map;

/**<pre>
 * 订购卷
 * </pre>
 */
public class subscribeContent extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public String productId;
	public String contentId;
	public String chapterId;
	public String fascicleId; // [可选]
	public String catalogId;
	public int count; // 为 -1 时不加入请求
	public int counter; // [可选]
	public String simsi; // [可选]
	public String stoken; // [可选]
	public String verifyCode; // [可选]
	// Header
	public HashMap mHeaders;

	@Override
	public void setRequestParams(Bundle paramsList) {
		this.productId = paramsList.getString("productId");
		this.contentId = paramsList.getString("contentId");
		this.chapterId = paramsList.getString("chapterId");
		this.fascicleId = paramsList.getString("fascicleId");
		this.catalogId = paramsList.getString("catalogId");
		// 登录类型为 2 或 5 时附带认证参数
		if (LoginManager.getInstance(AppContext.getContext())
				.getLoginType() == 2) {
			// counter must be read before buildStoken because the token is derived from
			// this.counter. Type 2 takes the seed from NetworkInfoHolder and type 5 from
			// LoginSession, and simsi comes from NetworkInfoHolder in both.
			this.counter = NetworkInfoHolder.getInstance().getCounter();
			this.simsi = NetworkInfoHolder.getInstance().getSimsi();
			this.stoken = NetworkInfoHolder.getInstance().buildStoken(
					NetworkInfoHolder.getInstance().getStokenSeed(), this.counter);
		} else if (LoginManager.getInstance(AppContext.getContext()).getLoginType() == 5) {
			this.counter = NetworkInfoHolder.getInstance().getCounter();
			this.simsi = NetworkInfoHolder.getInstance().getSimsi();
			this.stoken = NetworkInfoHolder.getInstance().buildStoken(
					LoginSession.getInstance().getStokenSeed(), this.counter);
		} else {
			// 其他登录类型不带认证参数
			this.counter = 0;
			this.simsi = null;
			// Leaving simsi and stoken null suppresses the whole auth group in getRequestURL,
			// verifyCode included.
			this.stoken = null;
		}

		// count is always reset here, so "count" reaches the URL only when a caller assigns the
		// public field after setRequestParams returns.
		this.count = -1;

		// 添加一些http头文件信息
		this.mHeaders = (HashMap) paramsList.getSerializable("headers");
		// verifyCode is read last, but it only reaches the URL together with both simsi and
		// stoken.
		this.verifyCode = paramsList.getString("verifyCode");
	}

	@Override
	protected void addCustomHeaders(Map headers) {
		if (this.mHeaders != null) {
			// putAll overwrites any header of the same name already present in the map passed in.
			// A "headers" entry that is not a HashMap would already have thrown a
			// ClassCastException in setRequestParams.
			headers.putAll(this.mHeaders);
		}
	}

	@Override
	public DownloadAction getRequestMsgType() {
		return DownloadAction.GENERALIZATION_HTTP;
	}

	@Override
	public String getXMLParam() {
		return null;
	}

	@Override
	public String getRequestURL() {
		StringBuffer requestStr = new StringBuffer();

		// Parts are appended in a fixed order, each prefixed with "&", and replaceFirst turns the
		// first one into "?". With productId "p", contentId "c", simsi "s", stoken "t", counter 3
		// and verifyCode "v", the result is
		// "?productId=p&contentId=c&counter=3&simsi=s&stoken=t&verifyCode=v". With nothing set it
		// is an empty string.
		if (null != this.productId)
			requestStr = requestStr.append("&productId=").append(this.productId);
		if (null != this.contentId)
			requestStr = requestStr.append("&contentId=").append(this.contentId);
		if (null != this.chapterId)
			requestStr = requestStr.append("&chapterId=").append(this.chapterId);
		if (null != this.fascicleId)
			requestStr.append("&fascicleId=").append(this.fascicleId);
		if (null != this.catalogId)
			requestStr = requestStr.append("&catalogId=").append(this.catalogId);
		// Any value other than -1 is sent, including 0 or negatives, so -1 is the only way to
		// leave count out.
		if (this.count != -1)
			requestStr = requestStr.append("&count=").append(this.count);
		// Here verifyCode travels inside the auth group. It is sent only when simsi and stoken are
		// both set and a code was given, and is never sent on its own.
		if (null != this.simsi && null != this.stoken) {
			requestStr.append("&counter=").append(this.counter);
			requestStr.append("&simsi=").append(this.simsi);
			requestStr.append("&stoken=").append(this.stoken);
			if (null != this.verifyCode)
				requestStr.append("&verifyCode=").append(this.verifyCode);
		}
		return requestStr.toString().replaceFirst("&", "?");
	}

	@Override
	public String getPostEntity() {
		return null;
	}

	@Override
	public RequestMethod getRequestType() {
		return RequestMethod.HTTP_GET;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// mHeaders is left out here and in equals, so two requests that differ only in their extra
		// headers compare as equal.
		result = prime * result
				+ ((catalogId == null) ? 0 : catalogId.hashCode());
		result = prime * result
				+ ((chapterId == null) ? 0 : chapterId.hashCode());
		result = prime * result
				+ ((contentId == null) ? 0 : contentId.hashCode());
		result = prime * result + count;
		result = prime * result + counter;
		result = prime * result
				+ ((fascicleId == null) ? 0 : fascicleId.hashCode());
		result = prime * result
				+ ((productId == null) ? 0 : productId.hashCode());
		result = prime * result + ((simsi == null) ? 0 : simsi.hashCode());
		result = prime * result + ((stoken == null) ? 0 : stoken.hashCode());
		result = prime * result
				+ ((verifyCode == null) ? 0 : verifyCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		subscribeContent other = (subscribeContent) obj;
		if (catalogId == null) {
			if (other.catalogId != null)
				return false;
		} else if (!catalogId.equals(other.catalogId))
			return false;
		if (chapterId == null) {
			if (other.chapterId != null)
				return false;
		} else if (!chapterId.equals(other.chapterId))
			return false;
		if (contentId == null) {
			if (other.contentId != null)
				return false;
		} else if (!contentId.equals(other.contentId))
			return false;
		if (count != other.count)
			return false;
		if (counter != other.counter)
			return false;
		if (fascicleId == null) {
			if (other.fascicleId != null)
				return false;
		} else if (!fascicleId.equals(other.fascicleId))
			return false;
		if (productId == null) {
			if (other.productId != null)
				return false;
		} else if (!productId.equals(other.productId))
			return false;
		if (simsi == null) {
			if (other.simsi != null)
				return false;
		} else if (!simsi.equals(other.simsi))
			return false;
		if (stoken == null) {
			if (other.stoken != null)
				return false;
		} else if (!stoken.equals(other.stoken))
			return false;
		if (verifyCode == null) {
			if (other.verifyCode != null)
				return false;
		} else if (!verifyCode.equals(other.verifyCode))
			return false;
		return true;
	}

}
