package com.obletec.bplusc.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 内容约定
 * 
 */
public final class DocumentContract implements BaseColumns {

    // The "content://" style URL for this table
    /** contentUri. */
    public static final Uri contentUri = Uri
            .withAppendedPath(ProviderContract.contentUri, "document");
    
}
