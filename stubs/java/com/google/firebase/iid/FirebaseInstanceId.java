// Stand-in for Firebase Instance ID (com.google.firebase.iid, not served in a support-era
// version): a plain push stand-in. There is no Firebase project here, so no token is ever issued
// and getToken() answers null, as the real one does before registration.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return null;
    }
}
