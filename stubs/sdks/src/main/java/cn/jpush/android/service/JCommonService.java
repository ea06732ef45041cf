// Stand-in for JPush's JCommonService (cn.jiguang.sdk:jpush, not served): the service the app extends
// and declares so the SDK can run in its process. With no push server it has nothing to bind.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
