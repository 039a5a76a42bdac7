/*
 * Handles the reply to "batchDownloadFascicle". It may show a toast, parses the result for codes 0
 * and 2016, and broadcasts an acknowledgement with the task's ids for any other code. It then
 * forwards the outcome to the handler as message what 77. The transaction is released on both the
 * early-exit and the normal path, after the parsers have read it. The active flag is not consulted
 * here.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.database.model.DownloadRecord;
import com.obletec.bplusc.database.model.DownloadTask;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.presenter.parser.BatchDownloadResultParser;
import com.obletec.bplusc.presenter.parser.PurchasedResultParser;
import com.obletec.bplusc.util.ApkInstaller;

/**
 * 批量下载 报纸期刊期号 Presenter
 * 
 */
public class BatchDownloadFasciclePresenter extends AbsPresenter
{
    /**
     * 构造方法
     * @param context 上下文
     * @param handler 回调函数
     */
    public BatchDownloadFasciclePresenter(Context context, Handler handler)
    {
        super(context, handler);
    }
    
    @Override
    protected String actionName()
    {
        return "batchDownloadFascicle";
    }
    
    @Override
    public void handleRequest(String errorCode, Bundle pendingData)
    {
        // 显示Toast提示：判断当前Activity是否为空，如果不为空则直接显示Toast提示，
        if ("2013".equals(errorCode) && CMActivity.getCurrentActivity() != null)
        {
            Toast.makeText(CMActivity.getCurrentActivity(), ApkInstaller.getErrorMessage(errorCode),
                    Toast.LENGTH_SHORT).show();
        }
        // pendingData must be non-null. The "downloadData" entry may be absent, and that case is
        // handled when the acknowledgement is built.
        DownloadTask task = (DownloadTask) pendingData.getSerializable("downloadData");
        String transactionId = getTransactionId();
        
        // This early return still releases the transaction, even though no message is sent.
        if (handler == null || errorCode == null)
        {
            AppContext.releaseTransaction(transactionId);
            return;
        }
        
        Message msg = Message.obtain();
        msg.arg1 = Integer.parseInt(errorCode);
        msg.arg2 = msg.arg1;
        
        // Code 0 puts a BatchDownloadResultParser result in obj, and 2016 a PurchasedResultParser
        // result. Any other code leaves obj null.
        if (msg.arg1 == 0)
        {
            msg.obj = BatchDownloadResultParser.parse(transactionId);
        }
        else if (msg.arg1 == 2016)
        {
            msg.obj = PurchasedResultParser.parse(transactionId);
        }
        
        // Every code other than "0" and "2016" (for example "2013") sends an acknowledgement
        // broadcast. When the task is missing, each id is the literal string "null" rather than an
        // absent extra.
        if (!"0".equalsIgnoreCase(errorCode) && !"2016".equalsIgnoreCase(errorCode))
        {
            Bundle bundle = null;
            Intent intent = new Intent("DOWNLOADFASCICLE_ACK_ACTION");
            bundle = new Bundle();
            if (task == null)
            {
                bundle.putString("transactionId", "null");
                bundle.putString("contentId", "null");
                bundle.putString("chapterId", "null");
                bundle.putString("fascicleId", "null");
            }
            else
            {
                bundle.putString("transactionId", task.transactionId);
                bundle.putString("contentId", task.name);
                bundle.putString("chapterId", task.chapterId);
                // Only the first segment's fascicleId is sent, so the task needs at least one
                // segment, and that segment must be a DownloadRecord.
                bundle.putString("fascicleId", ((DownloadRecord) task.segments.get(0)).fascicleId);
            }
            intent.putExtras(bundle);
            
            Context context = AppContext.getContext();
            if (context != null)
            {
                AppContext.getContext().sendBroadcast(intent);
            }
        }
        msg.setData(pendingData);
        // 通知 Presenter 对应事件
        msg.what = 77;
        handler.sendMessage(msg);
        
        AppContext.releaseTransaction(transactionId);
    }
    
    @Override
    public void setRequestData(Bundle bundle)
    {
        super.setRequestData(bundle);
    }
    
}
