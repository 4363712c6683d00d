// Stand-in for the older Facebook SDK (3.x, whose names the 4.x SDK on the class path lacks): a plain
// sign-in stand-in: the Graph API "me" request of the older login screen. A Session never opens,
// so no request is sent and no user comes back.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

public class Request {
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request();
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
    }
}
