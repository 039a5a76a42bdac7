/*
 * Receives unzip results for fonts and updates their rows in FontManagement. A broadcast must
 * carry a plugin id and a success flag and match a row in layoutMap. A completed unzip of fonts
 * 0301 to 0304 then marks the row installed and usable on "true", or resets it to downloadable
 * with zero progress on "false". Other actions and ids change nothing.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.obletec.bplusc.plugin.model.PluginInfoData;

 class FontReceiver extends BroadcastReceiver {
     final FontManagement fontManagement;

     FontReceiver(FontManagement management) {
         super();
         fontManagement = management;
     }

     public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         String pluginId = intent.getStringExtra("PLUGIN_ID_TAG");
         String isSuccess = intent.getStringExtra("PLUGIN_IS_SUCCESS");
         // Broadcasts with a missing or empty id or flag, or arriving before layoutMap exists, are
         // ignored.
         if (pluginId == null || pluginId.equals("") || isSuccess == null || isSuccess.equals("") || null == FontManagement.layoutMap) {
             return;
         }
         PluginInfoData plugindata;
         // The row's own record is updated; ids with no font row are not this screen's.
         RelativeLayout row = FontManagement.layoutMap.get(pluginId);
         if (row == null) {
             return;
         }
         plugindata = (PluginInfoData) row.getTag();
         // Only the unzip-completed action is handled; any other action reaching here does
         // nothing.
         if (action.equals("PLUGIN_UNZIP_COMPLETEDcom.chengshizhiguang.client")) {
             // The flag is compared as exact text: only "true" or "false" act, so e.g. "TRUE"
             // changes nothing.
             if (isSuccess.equals("true")) {
                 // Each branch looks the row up again by the same id, so it redraws the row whose
                 // record was just changed.
                 if (pluginId.equals("0301")) {
                     plugindata.installed = true;
                     FontManagement.updateItemState(FontManagement.layoutMap.get("0301"), PluginState.CAN_USE);
                 } else if (pluginId.equals("0302")) {
                 	plugindata.installed = true;
                     FontManagement.updateItemState(FontManagement.layoutMap.get("0302"), PluginState.CAN_USE);
                 } else if (pluginId.equals("0303")) {
                 	plugindata.installed = true;
                     FontManagement.updateItemState(FontManagement.layoutMap.get("0303"), PluginState.CAN_USE);
                 } else if (pluginId.equals("0304")) {
                 	plugindata.installed = true;
                     FontManagement.updateItemState(FontManagement.layoutMap.get("0304"), PluginState.CAN_USE);
                 }
             } else if (isSuccess.equals("false")) {
                 if (pluginId.equals("0301")) {
                 	plugindata.installed = false;
                 	plugindata.progress = "0.0";
                     FontManagement.updateItemState(FontManagement.layoutMap.get("0301"), PluginState.CAN_DOWNLOAD);
                 } else if (pluginId.equals("0302")) {
                 	plugindata.installed = false;
                 	plugindata.progress = "0.0";
                     FontManagement.updateItemState(FontManagement.layoutMap.get("0302"), PluginState.CAN_DOWNLOAD);
                 } else if (pluginId.equals("0303")) {
                 	plugindata.installed = false;
                 	plugindata.progress = "0.0";
                     FontManagement.updateItemState(FontManagement.layoutMap.get("0303"), PluginState.CAN_DOWNLOAD);
                 } else if (pluginId.equals("0304")) {
                 	plugindata.installed = false;
                 	plugindata.progress = "0.0";
                     FontManagement.updateItemState(FontManagement.layoutMap.get("0304"), PluginState.CAN_DOWNLOAD);
                 }
             }
         } 
     }
 }
