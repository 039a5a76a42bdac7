/*
 * Plain holder of one download's URL, title, local path and token. Each has a getter and a setter,
 * and none of them checks or derives anything.
 */
package com.obletec.bplusc.httpservice.download;

/**
 * 下载信息
 */
public class DownloadInfo
{
	private String url;

	private String title;

	private String path;

	private String token;

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}
}
