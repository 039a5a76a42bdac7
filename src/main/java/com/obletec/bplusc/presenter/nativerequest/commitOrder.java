/*
 * Posts an XML body that commits an order. It carries the order id, the type, the confirmation
 * flag, the receipt flag and the receipt title, all read from the Bundle by setRequestParams.
 * equals compares all five fields.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.util.StringUtil;

public class commitOrder extends NativeRequest
{
	private static final long serialVersionUID = 1L;

	// 订单id
	public String             orderId;

	public String             type;

	public String             hasConfirmed;

	// 是否需要发票
	public String             isNeedReceipt;

	// 发票抬头
	public String             receiptName;

	@Override
	public void setRequestParams(Bundle bundleParam)
	{
		orderId = bundleParam.getString("orderId");
		type = bundleParam.getString("type");
		hasConfirmed = bundleParam.getString("hasConfirmed");
		isNeedReceipt = bundleParam.getString("isNeedReceipt");
		receiptName = bundleParam.getString("receiptName");
	}

	@Override
	public String getXMLParam()
	{

		// The elements are written in a fixed order and always appear. A null field is written as
		// the text "null" by StringBuilder.
		StringBuilder sb = new StringBuilder();
		sb.append("<Request>");
		sb.append("<CommitOrderReq>");
		sb.append("<orderId>");
		sb.append(orderId);
		sb.append("</orderId>");
		sb.append("<type>");
		sb.append(type);
		sb.append("</type>");
		sb.append("<hasConfirmed>");
		sb.append(hasConfirmed);
		sb.append("</hasConfirmed>");
		sb.append("<isNeedReceipt>");
		sb.append(isNeedReceipt);
		sb.append("</isNeedReceipt>");
		sb.append("<receiptName>");
		// Only receiptName goes through StringUtil.escapeXml; the other values are appended
		// exactly as given.
		sb.append(StringUtil.escapeXml(receiptName));
		sb.append("</receiptName>");
		sb.append("</CommitOrderReq>");
		sb.append("</Request>");
		return sb.toString();
	}

	@Override
	public String getRequestURL()
	{
		// No query string is built; the order data travels in the XML body.
		return null;
	}

	@Override
	public RequestMethod getRequestType()
	{
		return RequestMethod.HTTP_POST;
	}

	@Override
	public DownloadAction getRequestMsgType()
	{
		return DownloadAction.GENERALIZATION_HTTP;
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
		// Each of the five fields is compared in a null-safe way, and the first mismatch returns
		// false.
		commitOrder other = (commitOrder) obj;
		if (orderId == null)
		{
			if (other.orderId != null)
				return false;
		}
		else if (!orderId.equals(other.orderId))
			return false;
		if (type == null)
		{
			if (other.type != null)
				return false;
		}
		else if (!type.equals(other.type))
			return false;
		if (hasConfirmed == null)
		{
			if (other.hasConfirmed != null)
				return false;
		}
		else if (!hasConfirmed.equals(other.hasConfirmed))
			return false;
		if (isNeedReceipt == null)
		{
			if (other.isNeedReceipt != null)
				return false;
		}
		else if (!isNeedReceipt.equals(other.isNeedReceipt))
			return false;
		if (receiptName == null)
		{
			if (other.receiptName != null)
				return false;
		}
		else if (!receiptName.equals(other.receiptName))
			return false;
		return true;
	}

}
