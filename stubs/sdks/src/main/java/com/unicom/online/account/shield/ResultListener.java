// Stand-in for the China Unicom one-click login SDK (vendor AAR, not served): the callback of cuGetToken.
package com.unicom.online.account.shield;

public interface ResultListener {
    void onResult(String result);
}
