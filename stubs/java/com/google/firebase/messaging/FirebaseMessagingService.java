// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging, not served): the service
// that receives push messages. With no Firebase connection nothing arrives by itself; a message
// handed to onMessageReceived is handled by the subclass.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
