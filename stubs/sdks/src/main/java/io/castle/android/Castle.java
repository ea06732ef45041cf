// Stand-in for Castle's Castle entry point (io.castle.android:castle v3, not served). It keeps the
// configuration it is given and the user last identified (id and traits); nothing is sent anywhere.
// Not the project's own io.castle.highwind.
package io.castle.android;

import android.app.Application;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Castle {
    private static Application application;
    private static CastleConfiguration configuration;
    private static String userId;
    private static Map<String, String> userTraits = Collections.emptyMap();

    private Castle() {
    }

    public static synchronized void configure(Application application, CastleConfiguration configuration) {
        Castle.application = application;
        Castle.configuration = configuration;
    }

    public static void identify(String userId) {
        identify(userId, Collections.emptyMap());
    }

    public static synchronized void identify(String userId, Map<String, String> traits) {
        Castle.userId = userId;
        Castle.userTraits = new HashMap<>(traits);
    }
}
