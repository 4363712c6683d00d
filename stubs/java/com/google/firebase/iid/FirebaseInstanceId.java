// Stand-in for Firebase Instance ID (com.google.firebase.iid, not served in a support-era
// version): a plain push stand-in. There is no Firebase project here: the install's token is made
// on the first ask, as the real one issues it after registering, and kept (in memory) from then on.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
