/*
 * Sends a GET request that subscribes to one issue, identified by contentId, with every parameter
 * placed in the query string. setRequestParams reads contentId, verifyCode and a header map from
 * the Bundle. It also sets counter, simsi and stoken according to the login type. getRequestURL
 * and addCustomHeaders then use those fields, so setRequestParams must come first. equals and
 * hashCode cover the same six fields, so two requests built from identical parameters compare
 * equal.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.httpservice.network.NetworkInfoHolder;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.login.LoginSession;
import com.obletec.bplusc.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键订阅
 */
public class batchSubscribeFascicle extends NativeRequest
{
	private static final long serialVersionUID = 1L;

	// 期id
	public String               contentId;

	/**
	 * Copied into the outgoing header map by addCustomHeaders.
	 */
	public HashMap              mHeaders;

	public int                  counter;

	public String               simsi;

	public String               stoken;

	public String               verifyCode;

	@Override
	public void setRequestParams(Bundle bundleParam)
	{
		contentId = bundleParam.getString("contentId");
		// Type 2 seeds the stoken from NetworkInfoHolder and type 5 seeds it from LoginSession;
		// both use the counter read just before.
		if (LoginManager.getInstance(AppContext.getContext()).getLoginType() == 2)
		{
			counter = NetworkInfoHolder.getInstance().getCounter();
			simsi = NetworkInfoHolder.getInstance().getSimsi();
			stoken = NetworkInfoHolder.getInstance().buildStoken(NetworkInfoHolder.getInstance().getStokenSeed(), counter);
		}
		else if (LoginManager.getInstance(AppContext.getContext()).getLoginType() == 5)
		{
			counter = NetworkInfoHolder.getInstance().getCounter();
			simsi = NetworkInfoHolder.getInstance().getSimsi();
			stoken = NetworkInfoHolder.getInstance().buildStoken(LoginSession.getInstance().getStokenSeed(), counter);
		}
		else
		{
			// With simsi and stoken null, getRequestURL adds none of the credential parameters.
			counter = 0;
			simsi = null;
			stoken = null;
		}
		// Headers are read under the key "headers", as the other requests read them.
		mHeaders = (HashMap) bundleParam.getSerializable("headers");
		verifyCode = bundleParam.getString("verifyCode");
	}
	
	@Override
	protected void addCustomHeaders(Map map) {
		// A null map adds nothing; putAll replaces any entry already present under the same key.
		if (mHeaders != null) {
			map.putAll(mHeaders);
        }
	}

	@Override
	public DownloadAction getRequestMsgType()
	{
		return DownloadAction.GENERALIZATION_HTTP;
	}

	@Override
	public String getXMLParam()
	{
		return null;
	}

	@Override
	public String getRequestURL()
	{

		// Each parameter is appended with a leading "&" and the first one is turned into "?". With
		// contentId "c1", counter 3, simsi "s", stoken "t" and no verifyCode, the result is
		// "?contentId=c1&counter=3&simsi=s&stoken=t".
		String url = new String("");
		if (contentId != null)
			url += "&contentId=" + contentId;

		// Both simsi and stoken must be non-null for the credentials to be sent, and verifyCode
		// can only be sent together with them.
		if (simsi != null && stoken != null)
		{
			url += "&counter=" + this.counter;
			url += "&simsi=" + this.simsi;
			url += "&stoken=" + this.stoken;
			// verifyCode is sent only when the bundle gave one.
			if (this.verifyCode != null)
				url += "&verifyCode=" + this.verifyCode;
		}

		// replaceFirst takes a regex, but "&" is not special, so the first literal ampersand
		// becomes "?"; with no parameters the result is "".
		return url.replaceFirst("&", "?");
	}

	@Override
	public String getPostEntity()
	{
		// A GET request, so it has no body.
		return null;
	}

	@Override
	public RequestMethod getRequestType()
	{
		return RequestMethod.HTTP_GET;
	}

	@Override
	public int hashCode()
	{
		// Combines the same fields that equals compares, so equal requests produce equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((contentId == null) ? 0 : contentId.hashCode());
		result = prime * result + counter;
		result = prime * result + ((mHeaders == null) ? 0 : mHeaders.hashCode());
		result = prime * result + ((simsi == null) ? 0 : simsi.hashCode());
		result = prime * result + ((stoken == null) ? 0 : stoken.hashCode());
		result = prime * result + ((verifyCode == null) ? 0 : verifyCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// Each field is compared in a null-safe way, and the first mismatch returns false.
		batchSubscribeFascicle other = (batchSubscribeFascicle) obj;
		if (contentId == null)
		{
			if (other.contentId != null)
				return false;
		}
		else if (!contentId.equals(other.contentId))
			return false;
		if (counter != other.counter)
			return false;
		if (mHeaders == null)
		{
			if (other.mHeaders != null)
				return false;
		}
		else if (!mHeaders.equals(other.mHeaders))
			return false;
		if (simsi == null)
		{
			if (other.simsi != null)
				return false;
		}
		else if (!simsi.equals(other.simsi))
			return false;
		if (stoken == null)
		{
			if (other.stoken != null)
				return false;
		}
		else if (!stoken.equals(other.stoken))
			return false;
		if (verifyCode == null)
		{
			if (other.verifyCode != null)
				return false;
		}
		else if (!verifyCode.equals(other.verifyCode))
			return false;
		return true;
	}

}
