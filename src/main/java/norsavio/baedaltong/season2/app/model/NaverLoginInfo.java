/*
 * Holds a Naver login profile response. The strings start empty, and response stays null until it
 * is assigned.
 */
package norsavio.baedaltong.season2.app.model;

public class NaverLoginInfo {
    public String resultcode = "";
    public String message = "";
    public NaverProfileResponse response;

    public class NaverProfileResponse {
        public String email = "";
        public String nickname = "";
        public String profile_image = "";
        public String gender = "";
        public String id = "";
        public String name = "";
    }
}
