// Stand-in for Firebase Instance ID (com.google.firebase.iid, not served): the service told of a
// new push token; onTokenRefresh is only called if something starts it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
