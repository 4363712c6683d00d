/*
 * Holds the result code, message and profile fields read from the Naver user profile reply, each
 * starting as an empty string.
 */
package norsavio.baedaltong.season2.user;

public class NaverLoginInfo {
	public String resultcode = "";
	public String message = "";
	public String email = "";
	public String nickname = "";
	public String enc_id = "";
	public String profile_image = "";
	public String age = "";
	public String gender = "";
	public String id = "";
	public String name = "";
	public String birthday = "";
	
	@Override
	public String toString() {
		// Lists every field in declaration order; values can print as null because the parser
		// assigns straight from map lookups.
		return "NaverLoginInfo{" +
				"resultcode='" + resultcode + '\'' +
				", message='" + message + '\'' +
				", email='" + email + '\'' +
				", nickname='" + nickname + '\'' +
				", enc_id='" + enc_id + '\'' +
				", profile_image='" + profile_image + '\'' +
				", age='" + age + '\'' +
				", gender='" + gender + '\'' +
				", id='" + id + '\'' +
				", name='" + name + '\'' +
				", birthday='" + birthday + '\'' +
				'}';
	}
}
