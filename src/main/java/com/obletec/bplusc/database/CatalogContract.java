package com.obletec.bplusc.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 数据库：目录约定
 * 
 */
public final class CatalogContract implements BaseColumns {

    // The "content://" style URL for this table
    /** contentUri. */
    public static final Uri contentUri = Uri
            .withAppendedPath(ProviderContract.contentUri, "catalog");

}
