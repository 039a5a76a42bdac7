/*
 * Refreshes the collection list of the activity it holds whenever it receives a broadcast whose
 * action equals PRESET_MEB_BOOK_BROADCAST, compared ignoring case; any other action is ignored.
 */
package com.obletec.bplusc.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到预置书的广播后刷新收藏列表。
 */
class BookBroadcastReceiver extends BroadcastReceiver {
    final CollectionListActivity activity;
    BookBroadcastReceiver(CollectionListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equalsIgnoreCase("PRESET_MEB_BOOK_BROADCAST")){
            activity.refreshCollections();
        }
    }
}
