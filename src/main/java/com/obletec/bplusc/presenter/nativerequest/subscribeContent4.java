/*
 * Builds the HTTP GET query string for a content subscription with a fixed parameter layout.
 * setRequestParams copies the ids, parameters, version, versionCartoon and catalogId from the
 * Bundle, fills the counter, simsi and stoken auth group according to the login type, and keeps
 * the Bundle's "headers" map for addCustomHeaders. getRequestURL writes its parameters in a fixed
 * order whatever their values. The remaining overrides mark a GET with no XML or POST body, and
 * equals and hashCode compare every field except mHeaders.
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

/**
 * 订购卷4
 * 
 */
public class subscribeContent4 extends NativeRequest
{
	private static final long serialVersionUID = 1L;
	public String productId;
	public String contentId;
	public String chapterId;
	public String parameters;
	public String version; 			// 为空时请求中使用 "1.0"
	public String versionCartoon;
	public String catalogId;
	public int counter; 			// [可选]
	public String simsi; 			// [可选]
	public String stoken; 			// [可选]
	public String verifyCode; 		// [可选]
	// Header
	public HashMap mHeaders;

	@Override
	public void setRequestParams(Bundle paramsList)
	{
		this.productId = paramsList.getString("productId");
		this.contentId = paramsList.getString("contentId");
		this.chapterId = paramsList.getString("chapterId");
		this.parameters = paramsList.getString("parameters");
		this.version = paramsList.getString("version");
		this.versionCartoon = paramsList.getString("versionCartoon");
		this.catalogId = paramsList.getString("catalogId");
		
		// 登录类型为 2 或 5 时附带认证参数
		if (LoginManager.getInstance(AppContext.getContext())
				.getLoginType() == 2)
		{
			// counter is read first because buildStoken uses this.counter. Type 2 seeds the token
			// from NetworkInfoHolder and type 5 from LoginSession, with simsi from
			// NetworkInfoHolder in both.
			this.counter = NetworkInfoHolder.getInstance().getCounter();
			this.simsi = NetworkInfoHolder.getInstance().getSimsi();
			this.stoken = NetworkInfoHolder.getInstance().buildStoken(
					NetworkInfoHolder.getInstance().getStokenSeed(), this.counter);
		} else if (LoginManager.getInstance(AppContext.getContext()).getLoginType() == 5)
		{
			this.counter = NetworkInfoHolder.getInstance().getCounter();
			this.simsi = NetworkInfoHolder.getInstance().getSimsi();
			this.stoken = NetworkInfoHolder.getInstance().buildStoken(
					LoginSession.getInstance().getStokenSeed(), this.counter);
		} else
		{
			// 其他登录类型不带认证参数
			this.counter = 0;
			// Unlike the other subscribe requests, null simsi and stoken are still sent here, as
			// empty values next to "counter=0".
			this.simsi = null;
			this.stoken = null;
		}
		
		// 添加一些http头文件信息
		this.mHeaders = (HashMap) paramsList.getSerializable("headers");
	}

	/**
	 * Copies the stored Bundle map into the outgoing headers; putAll replaces any header of the
	 * same name. A "headers" entry that is not a HashMap would already have failed with a
	 * ClassCastException in setRequestParams.
	 */
	@Override
	protected void addCustomHeaders(Map headers)
	{
		if (this.mHeaders != null)
			headers.putAll(this.mHeaders);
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
		StringBuffer requestStr = new StringBuffer();

		// Unlike the other subscribe requests, every parameter is always present, and a null value
		// becomes an empty value. Because the string starts with a literal "?", no replaceFirst is
		// needed. With all fields null and counter 0, the result is
		// "?productId=&contentId=&chapterId=&parameters=&version=1.0&catalogId=&counter=0&simsi=&stoken=&verifyCode=".
		requestStr = requestStr.append("?productId=").append( this.productId == null ? "" : this.productId );
		requestStr = requestStr.append("&contentId=").append( this.contentId == null ? "" : this.contentId );
		requestStr = requestStr.append("&chapterId=").append( this.chapterId == null ? "" : this.chapterId );
		requestStr = requestStr.append("&parameters=").append( this.parameters == null ? "" : this.parameters );
		// Only null falls back to "1.0". A set version such as "2.0" is sent as given, producing
		// "&version=2.0".
		requestStr = requestStr.append("&version=").append( this.version == null ? "1.0" : this.version );
		requestStr = requestStr.append("&catalogId=").append( this.catalogId == null ? "" : this.catalogId );
		// counter is always written, so with no auth it reads "counter=0". With counter 7, simsi
		// "s", stoken "t" and no verifyCode, the tail is
		// "&counter=7&simsi=s&stoken=t&verifyCode=".
		requestStr = requestStr.append("&counter=").append( this.counter );
		requestStr = requestStr.append("&simsi=").append( this.simsi == null ? "" : this.simsi );
		requestStr = requestStr.append("&stoken=").append( this.stoken == null ? "" : this.stoken );
		// setRequestParams does not read verifyCode, so it carries a value only when a caller sets
		// the public field.
		requestStr = requestStr.append("&verifyCode=").append( this.verifyCode == null ? "" : this.verifyCode );
		return requestStr.toString();
	}

	@Override
	public String getPostEntity()
	{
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
		final int prime = 31;
		int result = 1;
		result = prime * result + ((catalogId == null) ? 0 : catalogId.hashCode());
		result = prime * result + ((chapterId == null) ? 0 : chapterId.hashCode());
		result = prime * result + ((contentId == null) ? 0 : contentId.hashCode());
		result = prime * result + counter;
		result = prime * result + ((parameters == null) ? 0 : parameters.hashCode());
		result = prime * result + ((productId == null) ? 0 : productId.hashCode());
		result = prime * result + ((simsi == null) ? 0 : simsi.hashCode());
		result = prime * result + ((stoken == null) ? 0 : stoken.hashCode());
		result = prime * result + ((verifyCode == null) ? 0 : verifyCode.hashCode());
		// The hash and equals use the raw version, so a null version and "1.0" count as different
		// requests even though getRequestURL writes the same text for both.
		result = prime * result + ((version == null) ? 0 : version.hashCode());
		result = prime * result + ((versionCartoon == null) ? 0 : versionCartoon.hashCode());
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
		subscribeContent4 other = (subscribeContent4) obj;
		if (catalogId == null)
		{
			if (other.catalogId != null)
				return false;
		} else if (!catalogId.equals(other.catalogId))
			return false;
		if (chapterId == null)
		{
			if (other.chapterId != null)
				return false;
		} else if (!chapterId.equals(other.chapterId))
			return false;
		if (contentId == null)
		{
			if (other.contentId != null)
				return false;
		} else if (!contentId.equals(other.contentId))
			return false;
		if (counter != other.counter)
			return false;
		if (parameters == null)
		{
			if (other.parameters != null)
				return false;
		} else if (!parameters.equals(other.parameters))
			return false;
		if (productId == null)
		{
			if (other.productId != null)
				return false;
		} else if (!productId.equals(other.productId))
			return false;
		if (simsi == null)
		{
			if (other.simsi != null)
				return false;
		} else if (!simsi.equals(other.simsi))
			return false;
		if (stoken == null)
		{
			if (other.stoken != null)
				return false;
		} else if (!stoken.equals(other.stoken))
			return false;
		if (verifyCode == null)
		{
			if (other.verifyCode != null)
				return false;
		} else if (!verifyCode.equals(other.verifyCode))
			return false;
		if (version == null)
		{
			if (other.version != null)
				return false;
		} else if (!version.equals(other.version))
			return false;
		if (versionCartoon == null)
		{
			if (other.versionCartoon != null)
				return false;
		} else if (!versionCartoon.equals(other.versionCartoon))
			return false;
		return true;
	}

}
