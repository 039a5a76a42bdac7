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
        // 不需要重发请求
    }
}
