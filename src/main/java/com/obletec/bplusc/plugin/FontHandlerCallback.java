/*
 * Applies download-progress messages to font rows. Each message's bundle holds the DownloadTask
 * and the downloadContent request. A delete request drops the task from AppContext; any other
 * request updates the row keyed by the task name with progress, total size and file path, then
 * sets its state from downloadState.
 */
package com.obletec.bplusc.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.obletec.bplusc.database.model.DownloadTask;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;

 final class FontHandlerCallback implements Handler.Callback {
     public boolean handleMessage(Message msg) {
         Bundle data = msg.getData();
         DownloadTask task = (DownloadTask) data.getSerializable("plugin_down_data");
         downloadContent contents = (downloadContent) data.getSerializable("download");
         DownloadAction actionType = contents.getRequestMsgType();
         // Delete is the only case that reports the message handled by returning true.
         if (actionType == DownloadAction.DOWNLOAD_PLUGIN_DELETE) {
             AppContext.removeDownloadTask(task.name);
             return true;
         } else if (null == FontManagement.layoutMap) {
             return false;
         } else  {
             RelativeLayout item = FontManagement.layoutMap.get(task.name);
             // Tasks with no font row on this screen are ignored.
             if (item == null) {
                 return false;
             }
             PluginInfoData info = (PluginInfoData) item.getTag();
             info.progress = String.valueOf(task.downloadedSize);
             info.progressTotal = task.totalSize;
             info.localPath = task.filePath;
             // Code 0 shows downloading, 1 pauses unless the row was reset to CAN_DOWNLOAD, and 4
             // pauses; other codes only refresh the stored progress.
             switch (task.downloadState) {
                 case 0:
                     FontManagement.updateItemState(item, PluginState.DOWNLOADING);
                     break;
                 case 1:
                     if (info.state != PluginState.CAN_DOWNLOAD) {
                         FontManagement.updateItemState(item, PluginState.PAUSE);
                     }
                     break;
                 case 4:
                 	FontManagement.updateItemState(item, PluginState.PAUSE);
                     break;
             }
         }
         return false;
     }
 }
