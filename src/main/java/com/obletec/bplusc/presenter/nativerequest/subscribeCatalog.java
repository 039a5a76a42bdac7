/*
 * Builds the HTTP GET query string for a catalog subscription from a Bundle. setRequestParams must
 * run first. It copies catalogId and promotionType and, depending on the current login type, fills
 * the counter, simsi and stoken auth group from NetworkInfoHolder. getRequestURL then turns the
 * non-null fields into a query string, and addCustomHeaders adds an account header. The remaining
 * overrides return fixed values marking a GET with no XML or POST body.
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
 * SubscribeCatalog请求, 订购卷
 * 
 */
public class subscribeCatalog extends NativeRequest
{
	private static final long serialVersionUID = 1L;
	public String catalogId;
	public String promotionType; // [可选]
	public int counter; // [可选]
	public String simsi; // [可选]
	public String stoken; // [可选]
	public String verifyCode;
	
	
	@Override
    protected void addCustomHeaders(Map headers) 
	{
        // The header is added only when LoginManager.getMsisdn() returns a non-null value;
        // otherwise the headers map is left as it was.
        String account = LoginManager.getMsisdn();
        if (account != null) 
        {
            headers.put("x-obletec-msisdn", account);
        }
    }

	@Override
	public void setRequestParams(Bundle paramsList)
	{
		this.catalogId = paramsList.getString("catalogId");
		this.promotionType = paramsList.getString("promotionType");
		
		// 登录类型为 2 或 5 时附带认证参数
		if (LoginManager.getInstance(AppContext.getContext())
				.getLoginType() == 2)
		{
			// counter is read before buildStoken because the token is built from this.counter.
			// Login type 2 takes the seed from NetworkInfoHolder, while type 5 below takes it from
			// LoginSession; simsi comes from NetworkInfoHolder in both.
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
			// Nulling simsi and stoken is what keeps the auth group out of getRequestURL. It also
			// stops a reused object from carrying values set under an earlier login type.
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

		// Each part starts with "&", and the replaceFirst at the end turns only the first one into
		// "?". For catalogId "c1", promotionType "p" and no auth, the result is
		// "?catalogId=c1&promotionType=p". With every field null it is an empty string.
		if (null != this.catalogId)
			requestStr = requestStr.append("&catalogId=").append(this.catalogId);
		// The three auth parameters travel together. counter is an int with no null state, so it
		// is sent only when both simsi and stoken are set.
		if (null != this.simsi && null != this.stoken) {
			requestStr.append("&counter=").append(this.counter);
			requestStr.append("&simsi=").append(this.simsi);
			requestStr.append("&stoken=").append(this.stoken);
		}
		if (null != this.promotionType)
			requestStr = requestStr.append("&promotionType=").append(
					this.promotionType);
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
		// promotionType is left out of the hash but compared in equals. Equal objects still share
		// a hash, and objects that differ only in promotionType simply collide.
		result = prime * result + ((catalogId == null) ? 0 : catalogId.hashCode());
		result = prime * result + counter;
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
		subscribeCatalog other = (subscribeCatalog) obj;
		if (catalogId == null)
		{
			if (other.catalogId != null)
				return false;
		} else if (!catalogId.equals(other.catalogId))
			return false;
		if (counter != other.counter)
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
		if (promotionType == null)
		{
			if (other.promotionType != null)
				return false;
		} else if (!promotionType.equals(other.promotionType))
			return false;
		return true;
	}

}
