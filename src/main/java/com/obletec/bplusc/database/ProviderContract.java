package com.obletec.bplusc.database;

import android.net.Uri;

/**
 * 内容提供者约定
 * 
 */
public final class ProviderContract {

    /** Base content URI of the provider. */
    public static final Uri contentUri = Uri
            .parse("content://com.chengshizhiguang.client");
}
