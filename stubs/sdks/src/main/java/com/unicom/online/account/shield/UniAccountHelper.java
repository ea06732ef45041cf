// Stand-in for the China Unicom one-click login SDK's UniAccountHelper (vendor AAR, not served).
// There is no carrier here, so no token is ever got: the callback gets null and the app falls back
// to its other login.
package com.unicom.online.account.shield;

import android.content.Context;

public final class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();

    private UniAccountHelper() {
    }

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }

    public void cuGetToken(int timeoutMillis, ResultListener listener) {
        listener.onResult(null);
    }
}
