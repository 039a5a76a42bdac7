/*
 * Turns Bundle entries into a new DownloadTask, builds its display title, and reads the expected
 * content length from a Range header. The task is kept in this class's own private field, which
 * getRequestURL reads, so setRequestParams or setmDownloadData must run first. Requests go out as
 * GET with no body and, unless another type is set, as GENERALIZATION_HTTP. getBookName is a
 * separate static helper that cuts a trailing bracketed part from a name.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.database.model.DownloadTask;
import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * <p>Description: 更新下载任务</p>
 */
public class UpdateDownloadContent extends downloadContent{
    private static final long serialVersionUID = 1L; 
    private DownloadTask mDownloadData;
    private DownloadAction mDownloadType;
    private int mDownloadContentLength;

    public void setRequestParams(Bundle data){
        DownloadTask dt = new DownloadTask();
        // A missing CHARGEMODE becomes "0"; a present non-numeric value throws
        // NumberFormatException.
        String chargeMode = data.getString("CHARGEMODE") == null ? "0" : data.getString("CHARGEMODE");
        int mChargeMode = Integer.parseInt(chargeMode);
        dt.chargeMode = mChargeMode;
        String mContentId = data.getString("CONTENTID");
        dt.bookId = mContentId;
        String mBookName = data.getString("CONTENTNAME");
        dt.contentName = mBookName;
        String mBookUrl = data.getString("url");
        //设置下载文件的url
        dt.url = mBookUrl;
        String mAuthorName = data.getString("AUTHORNAME");
        String mChapterName = data.getString("CHAPTERNAME");
        // Example: name "Book", chapter "Ch1" and author "Ann" give "Book Ch1  ( Ann )"; with no
        // name, the title starts with the space before the chapter.
        String mTitle = dt.contentName != null ? dt.contentName : "";
        if(mChapterName != null){
            mTitle += " " + mChapterName;
        }
        if(mAuthorName != null){
            mTitle += "  ( " + mAuthorName + " )";
        }
        dt.title = mTitle;
        dt.chapterName = mChapterName;
        String mImageUri = data.getString("IMAGEURI");
        dt.imageUri = mImageUri;
        String mContentType = data.getString("CONTENTTYPE")==null ? "0" : data.getString("CONTENTTYPE");
        dt.contentType = mContentType;
        String mChapterId = data.getString("CHAPTERID");
        dt.chapterId = mChapterId;
        HashMap hm = (HashMap)data.getSerializable("headers");
        setmDownloadData(dt);
        // As in ImageDownloadContent, the length is parsed only when a "Range" entry is given. The
        // parse assumes the form "bytes=start-end".
        if(hm != null){
            setmHeaders(hm);
            String range = (String)hm.get("Range");
            if(range != null){
                String[] region = range.split("-");
                String startStr = region[0].substring(6).trim();
                String endStr = region.length > 1 ? region[1] : "0";
                int start = Integer.parseInt(startStr);
                int end = Integer.parseInt(endStr);
                int length = region.length > 1 ? end - start + 1 : -1;
                setmDownloadContentLength(length);
            }
        }
    }
    
    public String getXMLParam(){
        return null;
    }
    protected void addCustomHeaders(Map m){
        if(mHeaders != null){
            m.putAll(mHeaders);
        }
    }
    public String getRequestURL(){
        // Throws NullPointerException if no task has been set yet.
        return mDownloadData.url;
    }
    public RequestMethod getRequestType(){
        return RequestMethod.HTTP_GET;
    }
    public DownloadAction getRequestMsgType(){
        return mDownloadType == null ? DownloadAction.GENERALIZATION_HTTP : mDownloadType;
    }
    public boolean equals(Object obj){
        return false;
    }
    public void setmDownloadType(DownloadAction type){
        mDownloadType = type;
    }
    public void setmDownloadData(DownloadTask dt){
        mDownloadData = dt;
    }
    public DownloadTask getmDownloadData(){
        return mDownloadData;
    }
    
    /**
     * 
     * <p>Description: 去掉末尾括号部分后的书名</p>
     * @param bookName
     * @return
     */
    public static String getBookName( String bookName){
        String temp = null;
        // Scans the name from its end, adding each ')' to the queue and removing one for each '(';
        // the scan stops at the '(' that empties the queue, and everything from that point to the
        // end is cut.
        Queue<Character> brackets = new LinkedList<Character>();
        // A null name throws NullPointerException here; an empty name is returned as is.
        StringBuilder sb = new StringBuilder(bookName);
        sb = sb.reverse();
        String reversed = sb.toString();
        int i = 0 ;
        for(i = 0; i < reversed.length(); i++){
            char ch = reversed.charAt(i);
            if(ch == ')'){
                brackets.offer(ch);
            } else if(ch == '('){
                // Polling an empty queue returns null, so a '(' after the last ')' also stops the
                // scan: "A(b" gives "A".
                brackets.poll();
                if(brackets.isEmpty()){
                    break;
                }
            }
        }
        // no matching bracket found
        if(i == reversed.length()){
            i = 0;
        }
        // Example: "Title(abc)" reversed is ")cba(eltiT"; the loop stops at i = 4, substring(5) is
        // "eltiT", and the result is "Title". A name ending in '(' stops at i = 0 and, like a name
        // with no match, is returned unchanged.
        if(i != 0){
            temp = reversed.substring(i + 1);
            StringBuilder name = new StringBuilder(temp);
            name = name.reverse();
            return name.toString();
        }
        return bookName;
    }
	@Override
	public int getmDownloadContentLength() {
		return mDownloadContentLength;
	}
	@Override
	public void setmDownloadContentLength(int mDownloadContentLength) {
		this.mDownloadContentLength = mDownloadContentLength;
	}
}
