// Stand-in for JCore's JCollectionAuth (cn.jiguang.sdk:jcore, not served): keeps whether the user
// allowed the push SDK to collect data.
package cn.jiguang.api.utils;

import android.content.Context;

public final class JCollectionAuth {
    private static volatile boolean auth;

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }
}
