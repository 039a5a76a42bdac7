/*
 * Handles messages on behalf of the collection activity, dropping them once the activity is
 * destroyed. Before dispatching on what, it shows an error dialog when arg1 is 7071 and no dialog
 * is already showing; that dialog's callback can trigger a refresh. For what 121 it turns the byte
 * array in obj into a string and hands it to the activity as JSON.
 */
package com.obletec.bplusc.collection;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.layout.DialogHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 处理收藏书籍时的消息 
 */
class CollectionHandler extends Handler {
    final CollectionListActivity activity;
    CollectionHandler(CollectionListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (null == msg) {
            return ;
        }
        if (activity.isDestroyed) {
            return ;
        }
        // arg1 is an int, so it is compared as its decimal text.
        String reason = String.valueOf(msg.arg1);
        int msgType = msg.what;
        
        if (null != reason && reason.equalsIgnoreCase("7071")) {
            // The isShowing check keeps repeated messages from stacking dialogs.
            if (!DialogHelper.isShowing(activity.context)) {
                DialogHelper dialogHelper = new DialogHelper(activity.context);
                dialogHelper.show(true, reason, new ResendRequestListener(this));
            }
        }
        
        switch (msgType) {
            // 获取到数据
            case 121:
                if (null != msg.obj) {
                    byte[] data = (byte[]) msg.obj;
                    if (null != data) {
                        InputStream inStream = new ByteArrayInputStream(data);
                        OutputStream outStream = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len = -1;
                        try {
                            while ((len = inStream.read(buffer)) != -1) {
                                outStream.write(buffer, 0, len);
                            }
                            // ByteArrayOutputStream.toString decodes with the platform default
                            // charset; on IOException the data is not delivered and only the stack
                            // trace is printed.
                            String json = new String(outStream.toString());
                            activity.onCollectionDataReceived(json);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                inStream.close();
                                outStream.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
                break;
        }
    }
}
