package com.obletec.bplusc.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 订阅频道约定
 * 
 */
public final class ChannelContract implements BaseColumns {

    /** contentUri. */
    public static final Uri contentUri = Uri
            .withAppendedPath(ProviderContract.contentUri, "channel");
    
}
