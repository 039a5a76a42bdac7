/*
 * Sends download requests of several kinds and turns each reply into a handler message, an
 * optional callback and, depending on the kind, broadcasts or plugin status updates. The
 * DownloadAction given at construction selects both the action name through contentTypeName and
 * the branch taken in handleRequest, and prepareRequest copies it into a downloadContent request.
 * setRequestData records the unzip path and content id that handleRequest later uses. After the
 * switch, every kind except plugin delete releases the transaction, stores either the
 * purchased-result parse or the response document, and notifies the callback and then the handler.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.database.model.DownloadTask;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.httpservice.download.DownloadStatus;
import com.obletec.bplusc.httpservice.service.DownloadContentCallback;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;
import com.obletec.bplusc.presenter.parser.PurchasedResultParser;
import com.obletec.bplusc.presenter.parser.TransactionParser;
import com.obletec.bplusc.presenter.parser.TransactionResult;
import com.obletec.bplusc.reader.recentlyread.RecentlyReadManager;
import com.obletec.bplusc.reader.recentlyread.RecentlyReadType;
import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送下载内容请求的Presenter
 * 
 */
public class DownloadContentPresenter extends AbsPresenter {

    protected final String presenterName = "DownloadContentPresenter";
    
    /**
     * This field is public and is read by both contentTypeName and handleRequest. Changing it
     * after construction changes the action name as well as the reply handling.
     */
    public DownloadAction downloadType;
    
    /**
     * Taken from "UNZIP_PATH" in setRequestData and used only in the zip unzip broadcast. It is
     * null if never set.
     */
    private String unzipPath;
    
    /**
     * 下载内容回调
     */
    private DownloadContentCallback callback;
    
    /**
     * The name of the task in the "downloadData" request entry, passed to onContentResult. It is
     * null if that entry is absent.
     */
    private String contentId;
    
    /**
     * Constructor
     */
    public DownloadContentPresenter(Context context, Handler handler,DownloadAction downloadType) {
        // With this constructor callback stays null, so onContentResult is never invoked.
        super(context, handler);
        this.downloadType = downloadType;
    }
    
    /**
     * 带回调函数的 Constructor
     * @param context 上下文
     * @param handler 回调句柄
     * @param downloadType 下载类型
     * @param callback 回调函数
     */
    public DownloadContentPresenter(Context context, Handler handler,DownloadAction downloadType, DownloadContentCallback callback) {
        super(context, handler);
        this.downloadType = downloadType;
        this.callback = callback;
    }
    
    @Override
    public synchronized void handleRequest(String resultCode, Bundle params) {
        @SuppressWarnings("unused")
        String filePath  = params.getString("/data/data/com.chengshizhiguang.client/cache/images/");
        @SuppressWarnings("unused")
        String downloadSizeString = params.getString(("downloadSize"));
        byte[] content = params.getByteArray("bytes");
        String type = params.getString("Flag");
        
        // For kinds without a case that sets what, for example DOWNLOAD_PAUSE, what stays 0.
        Message msg = Message.obtain();
        
        String transactionId = getTransactionId();
        DownloadTask downloadData = null;
		// A null downloadType throws NullPointerException at this enum switch.
		switch(downloadType){
        
        	case GENERALIZATION_HTTP:
        		msg.what = 20;
        		// Any exception while reading the "download" entry, such as a ClassCastException,
        		// is swallowed and leaves downloadData null. The acknowledgement then falls back
        		// to "null" ids.
        		try{
        	        downloadContent downloadReq = null;
        	        NativeRequest reqInfo = (NativeRequest)params.getSerializable("download");
        	        if (reqInfo != null && reqInfo instanceof downloadContent) {
        	            downloadReq = (downloadContent)reqInfo;
        	        } 
        	        if(downloadReq != null){
        	        	downloadData = downloadReq.getmDownloadData(); 
	    	        }
        		}catch(Exception e){
        			downloadData = null;
        		}
        		
        		// Codes other than "0" and "2016" send a DOWNLOADCONTENT_ACK_ACTION broadcast. A
        		// null code also enters here, because equalsIgnoreCase(null) is false.
        		if(!"0".equalsIgnoreCase(resultCode) && !"2016".equalsIgnoreCase(resultCode)){
        			TransactionResult result = new TransactionParser(getResultDocument()).parse();
        			
	    	        Intent intent = new Intent("DOWNLOADCONTENT_ACK_ACTION");
	                Bundle bundle = new Bundle();
	                if (downloadData == null) {
	                    bundle.putString("transactionId", "null");
	                    bundle.putString("contentId", "null");
	                    bundle.putString("chapterId", "null");
	                } else {
	                    // This transaction id comes from the parsed response document, not from
	                    // getTransactionId().
	                    bundle.putString("transactionId", result.getTransactionId());
	                    bundle.putString("contentId", downloadData.name);
	                    bundle.putString("chapterId", downloadData.chapterId);
	                }
	                intent.putExtras(bundle);
	                
	                Context context = AppContext.getContext();
	                if (context != null) {
	                    AppContext.getContext().sendBroadcast(intent);
	                }
	    	    }
        		break;
        		
	        case DOWNLOAD_IMAGE_HTTP:
	            msg.what = 1;
	            break;
	            
	        case DOWNLOAD_START:
	        	msg.what = 20;
	            break;
	            
	        case DOWNLOAD_PLUGIN_PAUSE:
	        case DOWNLOAD_PLUGIN_ALL_PAUSE:
	        case DOWNLOAD_PLUGIN:
	            Logger.error("jdoe_8", "plugin download req type is " + downloadType.toString());
	            // This branch requires the "download" entry to be a downloadContent with download
	            // data. Otherwise the exception propagates, because only
	            // CloneNotSupportedException is caught below.
	            downloadContent downloadReqInfo = (downloadContent)params.getSerializable("download");
	            try {
	            	// The clone, not the request's own task object, is what later goes into
	            	// params.
	            	DownloadTask task = (DownloadTask)downloadReqInfo.getmDownloadData().clone();
	            	String downloadStatus = null;
	            	// 下载状态序号转换为插件状态码
	            	switch (task.downloadState){
	            	case 0:
                        downloadStatus = "1";
                        break;
                    case 1:
                        downloadStatus = "5";
                        break;
                    case 2:
                        downloadStatus = "6";
                        break;
                    case 3:
                        downloadStatus = "8";
                        break;
                    case 4:
                        downloadStatus = "5";
                        break;
                    default:
	            	   break;
	            	}
	                Map<String, String> map = new HashMap<String, String>();
	                map.put("plugin_name", task.name);
	                // A null totalSize is reported as "0.0".
	                map.put("totalSize", task.totalSize != null ? task.totalSize : "0.0");
	                map.put("localPath", task.filePath);
	                map.put("status", downloadStatus);
	                map.put("url", task.url);
	                map.put("downloadSize", String.valueOf(task.downloadedSize));
	                AppContext.updatePluginStatus(task.name, map);
	                Logger.verbose("DownloadContentPresenter", "downloadcontentpresenter response " 
	                        + "plugin id is "+task.name+ " status is"+downloadStatus 
	                        +"    totalSize  is" + task.totalSize
	                        +"   downloadSize is   :" + task.downloadedSize);
	            	// Only a finished download notifies the recently-read manager and may trigger
	            	// an install or unzip broadcast.
	            	if(task.downloadState == DownloadStatus.DOWNLOAD_FINISH.ordinal()){
	            		
	            		RecentlyReadManager.notifyDownload(AppContext.getContext(), task, DownloadStatus.DOWNLOAD_FINISH.ordinal(),
		                        RecentlyReadType.NOTIFICATION_DOWNLOAD_PLUGIN);
	            		// Extension check example: "/p/a.zip" gives mark at the dot and the
	            		// extension "zip". A missing dot (mark -1), a dot at index 0, or a
	            		// trailing dot skips both broadcasts.
	            		int mark = -1;
		                String path = task.filePath;
		                if(path != null){
		                	mark = path.lastIndexOf(".");
		                }
	            		if(mark > 0 && (mark < path.length() - 1)){
	            			String fileExtName = path.substring(mark+1);
		                    if("apk".equals(fileExtName)){
		                    	Intent intent = new Intent("PLUGIN_INSTALL_ACTIONcom.chengshizhiguang.client");
		                        //发广播去装插件
		                        intent.putExtra("APK_PATH", path);
		                        Context context = AppContext.getContext();
		    	                if ( context != null ) {
		    	                    // setPackage limits the broadcast to receivers in this app's
		    	                    // own package.
		    	                    intent.setPackage(context.getPackageName());
		    	                    AppContext.getContext().sendBroadcast(intent);
		    	                }
		                    }else if("zip".equals(fileExtName)){
		                    	Intent intent = new Intent("PLUGIN_UNZIP_ACTIONcom.chengshizhiguang.client");
		                        //发广播去解压插件
		                        intent.putExtra("ZIP_PATH", path);
		                        // The zip path, the unzip path from setRequestData and the plugin
		                        // name as PLUGIN_ID_TAG all travel with the intent.
		                        intent.putExtra("UNZIP_PATH", unzipPath);
		                        intent.putExtra("PLUGIN_ID_TAG",task.name);
		                        Context context = AppContext.getContext();
		    	                if ( context != null ) {
		    	                    intent.setPackage(context.getPackageName());
		    	                    AppContext.getContext().sendBroadcast(intent);
		    	                }
		                    }
	            				
	            		}
  	                	
  	                }
            		// params later becomes the message data, so receivers read the converted task
            		// under "plugin_down_data".
            		params.putSerializable("plugin_down_data", task);
	    	    } catch (CloneNotSupportedException e) {
	    	        e.printStackTrace();
	    	    }
	            break;
	        case DOWNLOAD_PLUGIN_DELETE:
	        	// Plugin delete returns here. It sends no message, toast or callback, and leaves
	        	// the transaction unreleased.
	        	return;
	        default:
	            break;
        }
        
        if (content != null) {
            String str = new String(content);
        }
        // 显示Toast提示：判断当前Activity是否为空，如果不为空则直接显示Toast提示
        if ("2013".equals(resultCode) && CMActivity.getCurrentActivity() != null) {
            Toast.makeText(CMActivity.getCurrentActivity(), ApkInstaller.getErrorMessage(resultCode), Toast.LENGTH_SHORT).show();
        }
        // 返回码为2016时直接返回解析结果
        if ("2016".equals(resultCode)) {
            msg.obj = PurchasedResultParser.parse(transactionId);
        } else {
            params.putSerializable("doc", getResultDocument());
        }
        // The transaction is released only after both parse paths above have read it.
        AppContext.releaseTransaction(transactionId);
        // arg1 is not set here and the code goes into arg2. A null code becomes -1, and a
        // non-numeric code throws after the release and before the callback or handler run.
        msg.arg2 = Integer.valueOf(resultCode != null ? resultCode : "-1");
        msg.setData(params);
        // The callback runs before the handler message is sent and receives the raw code, which
        // may be null.
        if (callback != null)
            callback.onContentResult(resultCode, contentId);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
    
    @Override
    protected String actionName() {
        return contentTypeName();
    }
    
    @Override
    protected void prepareRequest(NativeRequest req) {
        if (req instanceof downloadContent) {
            ((downloadContent) req).setmDownloadType(downloadType);
        }
    }
    
    /**
     * Several kinds share one action name, for example the three plugin pause and start kinds all
     * map to "PlugInDownloadContent". They differ only through downloadType, and any kind without
     * a case yields the empty string.
     */
    public String contentTypeName() {
        String contentType = "";
        switch (downloadType)
        {
            case GENERALIZATION_HTTP:
            case DOWNLOAD_START:
            case DOWNLOAD_START_FASCICLE:
            case DOWNLOAD_START_NEWSPAPER:
                contentType = "downloadContent";
                break;
            case DOWNLOAD_IMAGE_HTTP:
                contentType = "ImageDownloadContent";
                break;
            case DOWNLOAD_PAUSE:
            case DOWNLOAD_ALL_PAUSE:
                contentType = "PauseDownloadContent";
                break;
            case DOWNLOAD_PART_CONTENT:
            case DOWNLOAD_PART_LISTENBOOK:
                contentType = "PartDownloadContent";
                break;
            case DOWNLOAD_PLUGIN:
            case DOWNLOAD_PLUGIN_PAUSE:
            case DOWNLOAD_PLUGIN_DELETE:
            case DOWNLOAD_PLUGIN_ALL_PAUSE:
                contentType = "PlugInDownloadContent";
                break;
            case DOWNLOAD_UPDATE:
                contentType = "UpdateDownloadContent";
                break;
            case DOWNLOAD_DELETE:
                contentType = "DeleteDownloadContent";
                break;
            default:
                break;
        }
        return contentType;
    }
    
    @Override
    public void setRequestData(Bundle bundle) {
        // A null bundle skips the field setup, but null is still passed to the superclass.
        if(bundle != null){
            unzipPath = bundle.getString("UNZIP_PATH");
        
        	DownloadTask task = (DownloadTask) bundle.getSerializable("downloadData");
        	if(task != null){
        		contentId = task.name;
        	}
        }
        super.setRequestData(bundle);
    }
    
}
