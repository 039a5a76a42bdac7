/*
 * Callback for the error dialog raised by the collection handler; resendRequest reloads
 * collections through the handler's activity only when isAlive is true.
 */
package com.obletec.bplusc.collection;

import com.obletec.bplusc.login.LoginCallback;

/**
 * 错误提示对话框的回调。
 */
class ResendRequestListener implements LoginCallback {
    final CollectionHandler handler;
    ResendRequestListener(CollectionHandler handler) {
        this.handler = handler;
    }
    @Override
    public void resendRequest(boolean isAlive) {
        // 登录成功后重新请求收藏列表
        if (isAlive) {
            handler.activity.refreshCollections();
        }
    }
}
