// Stand-in for the push SDK's receiver service (outside service; no push registration happens here).
package com.obraren.stepaward.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GTPushReceiverIntentService extends Service {

    /** The push client id; it stays null, as nothing registers with a push service. */
    public static String clientId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
