/*
 * Hides the activity's loading view on every global layout pass of the tree it is registered on; a
 * null loading view is skipped.
 */
package com.obletec.bplusc.collection;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听布局的变化
 */
class HideLoadingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CollectionListActivity activity;
    HideLoadingListener(CollectionListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onGlobalLayout() {
        if (null != activity.loadingView) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
