/*
 * POST request whose XML body reports the device's media capabilities and its preferred bit-rate
 * URLs. setRequestParams stores two lists from the Bundle, and getXMLParam writes them out between
 * the shared Request wrapper tags. getXMLParam therefore needs both lists set first, or it throws
 * NullPointerException. It supplies no URL of its own and uses the GENERALIZATION_HTTP message
 * type.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Build;
import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.presenter.model.TerminalMediaCapacity;
import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 终端多媒体处理能力适配请求类</p>
 */

public class adapterTerminalMediaCapacity extends NativeRequest{
    private static final long serialVersionUID = 1L;
    /**
     * Null until setRequestParams runs.
     */
    private List mTerminalMediaCapacityList = null;// 终端提供的媒体处理能力列表
    private List mDefaultRateList = null;// 终端期望的码率列表
    
    public void setRequestParams(Bundle data){
        // Both lists must hold TerminalMediaCapacity elements, because getXMLParam casts each one.
        mTerminalMediaCapacityList = ((ArrayList)data.getSerializable("adapterTerminalMediaCapacity"));
        mDefaultRateList = ((ArrayList)data.getSerializable("defaultRate"));    
    }
    @Override
    public String getXMLParam(){
        // The body is built as one string: the XML declaration, then <Request>, then one
        // MediaAdapterReq element holding OS, userAgent, isIntegrateHLS, bearType and the two
        // lists, then </Request>.
        StringBuilder request = new StringBuilder();
        request.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        request.append(NativeRequest.REQUEST_COMMON_HEADER);
        // 增加请求包头
        request.append("<MediaAdapterReq>");
        // <OS> 终端操作系统
        request.append("<OS>");
        request.append("Android");
        request.append("</OS>");
        // <userAgent> 用户手机userAgent信息
        request.append("<userAgent>");
        // Values other than the media URLs are appended without XML escaping, so characters such
        // as '<' or '&' in the user agent or other fields would produce malformed XML.
        request.append(ApkInstaller.getUserAgent());
        request.append("</userAgent>");
        // <isIntegrateHLS> 终端是否集成了HLS
        request.append("<isIntegrateHLS>");
        // API level 14 or higher reports "1"; lower levels report "0".
        request.append(Build.VERSION.SDK_INT >= 14 ? "1" : "0");
        request.append("</isIntegrateHLS>");
        // 承载类型
        request.append("<bearType>");
        // Fixed at "1" for every request.
        request.append("1");
        request.append("</bearType>");
        // <提供的媒体处理能力参数信息列表>
        request.append("<mediaInfoList>");
        // Each capability becomes one MediaInfo element with its fields in a fixed order; an empty
        // list gives an empty mediaInfoList element.
        for(int i = 0; i < mTerminalMediaCapacityList.size(); i++){
            request.append("<MediaInfo>");
            // <bitRate> 最大码率
            double bitRate = ((TerminalMediaCapacity)mTerminalMediaCapacityList.get(i)).getBitRate();
            request.append("<bitRate>");
            // Appended through StringBuilder.append(double), so a rate of 500 is written as
            // "500.0".
            request.append(bitRate);
            request.append("</bitRate>");
            // <videoCode> 视频编解码器
            String videoCode = ((TerminalMediaCapacity)mTerminalMediaCapacityList.get(i)).getVideoCode();
            request.append("<videoCode>");
            // A null String from a getter is appended as the text "null", here and for the other
            // unescaped fields.
            request.append(videoCode);
            request.append("</videoCode>");
            // <audioCode> 音频编解码器
            String audioCode = ((TerminalMediaCapacity)mTerminalMediaCapacityList.get(i)).getAudioCode();
            request.append("<audioCode>");
            request.append(audioCode);
            request.append("</audioCode>");
            // <resolution>分辨率
            String resolution = ((TerminalMediaCapacity)mTerminalMediaCapacityList.get(i)).getResolution();
            request.append("<resolution>");
            request.append(resolution);
            request.append("</resolution>");
            // <frameRate> 帧率
            String frameRate = ((TerminalMediaCapacity)mTerminalMediaCapacityList.get(i)).getFrameRate();
            request.append("<frameRate>");
            request.append(frameRate);
            request.append("</frameRate>");
            // <mediaFormat> 媒体格式
            String mediaFormat = ((TerminalMediaCapacity)mTerminalMediaCapacityList.get(i)).getMediaFormat();
            request.append("<mediaFormat>");
            request.append(mediaFormat);
            request.append("</mediaFormat>");
            // <mediaUrl> 媒体url
            String mediaUrl = ((TerminalMediaCapacity)mTerminalMediaCapacityList.get(i)).getMediaUrl();
            request.append("<mediaUrl>");
            // String.valueOf turns a null URL into "null" before escaping, so escapeXml never
            // receives null.
            request.append(StringUtil.escapeXml(String.valueOf(mediaUrl)));
            request.append("</mediaUrl>");
            request.append("</MediaInfo>");
        }
        request.append("</mediaInfoList>");
        // <终端期望的码率>
        request.append("<defaultMediaUrlList>");
        // Each preferred-rate entry becomes a MediaUrlInfo element with its media code and default
        // media URL; an empty list gives an empty defaultMediaUrlList element.
        for(int j = 0; j < mDefaultRateList.size(); j++){
            request.append("<MediaUrlInfo>");
            // <mediaCode> 码率标识
            String mediaCode = ((TerminalMediaCapacity)mDefaultRateList.get(j)).getMediaCode();
            request.append("<mediaCode>");
            request.append(mediaCode);
            request.append("</mediaCode>");
            // <mediaUrl> 终端期望码率媒体url
            String mediaUrl = ((TerminalMediaCapacity)mDefaultRateList.get(j)).getDefaultMediaUrl();
            request.append("<mediaUrl>");
            request.append(StringUtil.escapeXml(String.valueOf(mediaUrl)));
            request.append("</mediaUrl>");
            request.append("</MediaUrlInfo>");
        }
        request.append("</defaultMediaUrlList>");
        request.append("</MediaAdapterReq>");
        // 增加包尾
        request.append(NativeRequest.REQUEST_COMMON_TAIL);
        return request.toString();
    }

    @Override
    public String getRequestURL(){
        // Returns null; this class supplies no URL.
        return null;
    }

    @Override
    public RequestMethod getRequestType(){
        return RequestMethod.HTTP_POST;
    }

    @Override
    public DownloadAction getRequestMsgType(){
        return DownloadAction.GENERALIZATION_HTTP;
    }

}
