// Stand-in for the Qiyu (七鱼) customer-service SDK's bundled nimlib (com.qiyukf.unicorn:unicorn, not served):
// the callback of an asynchronous request.
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
