/*
 * Builds the HTTP GET query string for a content subscription that can carry paging options.
 * setRequestParams reads the id fields, pageOrder and fetchRemaining from the Bundle and fills the
 * counter, simsi and stoken auth group according to the login type. getRequestURL turns these into
 * a query string that always ends with a fixed formatType. addCustomHeaders adds an account
 * header, the remaining overrides mark a GET with no XML or POST body, and equals and hashCode
 * cover every field.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.network.NetworkInfoHolder;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.login.LoginSession;

import java.util.Map;

/**
 * 订购卷2
 * 
 */
public class subscribeContent2 extends NativeRequest
{
	private static final long serialVersionUID = 1L;
	public String productId;
	public String contentId; // [可选]
	public String chapterId; // [可选]
	public String fascicleId; // [可选]
	public String catalogId;
	public int pageOrder; // [可选]为 -1 时不加入请求
	public String fetchRemaining; // [可选]
	public int counter; // [可选]
	public String simsi; // [可选]
	public String stoken; // [可选]
	
	@Override
    protected void addCustomHeaders(Map headers) 
	{
        // The header is set only when getMsisdn() returns non-null; otherwise the map passed in is
        // untouched.
        String account = LoginManager.getMsisdn();
        if (account != null) 
        {
            headers.put("x-obletec-msisdn", account);
        }
    }

	@Override
	public void setRequestParams(Bundle paramsList)
	{
		this.productId = paramsList.getString("productId");
		this.contentId = paramsList.getString("contentId");
		this.chapterId = paramsList.getString("chapterId");
		this.fascicleId = paramsList.getString("fascicleId");
		this.catalogId = paramsList.getString("catalogId");
		// A missing pageOrder reads as -1, which keeps it out of the URL.
		this.pageOrder = paramsList.getInt("pageOrder", -1);
		// fetchRemaining is kept as a string and sent unchanged; null leaves it out of the URL.
		this.fetchRemaining = paramsList.getString("fetchRemaining");

		// 登录类型为 2 或 5 时附带认证参数
		if (LoginManager.getInstance(AppContext.getContext())
				.getLoginType() == 2)
		{
			// counter is fetched first because buildStoken uses this.counter. Type 2 seeds the
			// token from NetworkInfoHolder and type 5 from LoginSession.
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
			// Clearing both simsi and stoken keeps counter, simsi and stoken out of the URL.
			this.simsi = null;
			this.stoken = null;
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
		StringBuffer requestStr = new StringBuffer();

		// Each optional part is prefixed with "&" and added only when set, in this fixed order,
		// with pageOrder and fetchRemaining after catalogId.
		if (null != this.productId)
			requestStr = requestStr.append("&productId=")
					.append(this.productId);
		if (null != this.contentId)
			requestStr = requestStr.append("&contentId=")
					.append(this.contentId);
		if (null != this.chapterId)
			requestStr = requestStr.append("&chapterId=")
					.append(this.chapterId);
		if (null != this.fascicleId)
			requestStr.append("&fascicleId=").append(this.fascicleId);
		if (null != this.catalogId)
			requestStr = requestStr.append("&catalogId=")
					.append(this.catalogId);
		// An explicit -1 is handled the same as a missing value, so -1 can never be sent as a real
		// page order, while 0 is sent.
		if (this.pageOrder != -1)
		{
			requestStr = requestStr.append("&pageOrder=").append(
					this.pageOrder);
		}
		if (null != this.fetchRemaining)
		{
			requestStr = requestStr.append("&fetchRemaining=").append(
					this.fetchRemaining);
		}
		// counter appears only when both simsi and stoken are set, since an int counter has no
		// null state to test.
		if (null != this.simsi && null != this.stoken)
		{
			requestStr.append("&counter=").append(this.counter);
			requestStr.append("&simsi=").append(this.simsi);
			requestStr.append("&stoken=").append(this.stoken);
		}
		// formatType is appended on every call, so the string is never empty and replaceFirst
		// always finds an "&". With every field null and no auth, the result is "?formatType=2";
		// with productId "p" and pageOrder 0 it is "?productId=p&pageOrder=0&formatType=2".
		requestStr.append("&formatType=2");
		return requestStr.toString().replaceFirst("&", "?");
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
		result = prime * result
				+ ((catalogId == null) ? 0 : catalogId.hashCode());
		result = prime * result
				+ ((chapterId == null) ? 0 : chapterId.hashCode());
		result = prime * result
				+ ((contentId == null) ? 0 : contentId.hashCode());
		result = prime * result + counter;
		result = prime * result
				+ ((fascicleId == null) ? 0 : fascicleId.hashCode());
		result = prime * result
				+ ((fetchRemaining == null) ? 0 : fetchRemaining.hashCode());
		result = prime * result + pageOrder;
		result = prime * result
				+ ((productId == null) ? 0 : productId.hashCode());
		result = prime * result + ((simsi == null) ? 0 : simsi.hashCode());
		result = prime * result + ((stoken == null) ? 0 : stoken.hashCode());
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
		subscribeContent2 other = (subscribeContent2) obj;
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
		if (fascicleId == null)
		{
			if (other.fascicleId != null)
				return false;
		} else if (!fascicleId.equals(other.fascicleId))
			return false;
		if (fetchRemaining == null)
		{
			if (other.fetchRemaining != null)
				return false;
		} else if (!fetchRemaining.equals(other.fetchRemaining))
			return false;
		if (pageOrder != other.pageOrder)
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
		return true;
	}
}
