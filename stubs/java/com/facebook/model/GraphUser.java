// Stand-in for the older Facebook SDK (3.x, whose names the 4.x SDK on the class path lacks): a plain
// sign-in stand-in: the Facebook user the older Facebook login fragment reads; none comes, since a
// Session never opens.
package com.facebook.model;

import java.util.Map;

public interface GraphUser {
    String getId();

    String getName();

    String getBirthday();

    Map<String, Object> asMap();
}
