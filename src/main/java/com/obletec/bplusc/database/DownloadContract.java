package com.obletec.bplusc.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 下载信息约定
 * 
 */
public final class DownloadContract implements BaseColumns {

    // The "content://" style URL for this table
    /** contentUri. */
    public static final Uri contentUri = Uri
            .withAppendedPath(ProviderContract.contentUri, "download");
    
}
