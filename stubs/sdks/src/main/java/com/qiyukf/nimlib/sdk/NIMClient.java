// Stand-in for the Qiyu (七鱼) customer-service SDK's bundled nimlib (com.qiyukf.unicorn:unicorn, not served):
// the service registry; the only service the app asks for is YsfService.
package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.unicorn.standin.LocalSession;

public final class NIMClient {
    private NIMClient() {
    }

    public static <T> T getService(Class<T> service) {
        if (service == YsfService.class) {
            return service.cast(LocalSession.ysfService());
        }
        throw new IllegalArgumentException("No such service: " + service.getName());
    }
}
