// Stand-in for the Kakao SDK (com.kakao, sign-in, not served): a plain sign-in stand-in.
// The older SDK's user profile; the stand-in never hands one out.
package com.kakao.usermgmt;

import java.util.HashMap;
import java.util.Map;

public class UserProfile {
    private final long id;
    private final String nickname;
    private final String profileImagePath;
    private final Map<String, String> properties = new HashMap<>();

    public UserProfile(long id, String nickname, String profileImagePath) {
        this.id = id;
        this.nickname = nickname;
        this.profileImagePath = profileImagePath;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }
}
