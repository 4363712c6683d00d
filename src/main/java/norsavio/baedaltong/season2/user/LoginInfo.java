/*
 * Plain holder for one member's login state, with account, contact, consent and grade fields as
 * strings, login flags, and notification preferences; every string starts empty rather than null.
 */
package norsavio.baedaltong.season2.user;

public class LoginInfo {
    public String command = "";
    public String msg = "";
    public String m_dormancy_yn = "";
    public String m_usrcode = "";
    public String m_name = "";
    public String m_gender = "";
    public String m_image = "";
    public String m_ssn = "";
    public String m_sns_code = "";
    public String m_password_change_yn = "";
    public String m_nonmember_yn_web = "";
    public String m_forced_logout_yn = "";
    public String m_ssn_yn = "";
    public String m_email_yn = "";
    public String m_sms_yn = "";
    public String m_event_push_yn = "";
    public String m_device_kind = "";
    public String m_device_version = "";
    public String m_grade = "";
    public String m_grade_cd = "";
    public String m_birth_year = "";
    public String m_birth_md = "";
    public String m_tel = "";
    public String m_identifier_origin = "";
    public String usablepoint = "";
    public String m_address = "";
    public String m_address1 = "";
    public String m_okcashbag_cardno = "";
    
    /**
     * Local flags for automatic login and whether a session is active, both off until set.
     */
    public boolean autologin = false;
    public boolean islogin = false;
    public String m_usrid = "";
    public String m_password = "";
    public String m_grade_txt = "";
    public String m_facebook_yn = "";
    
	/**
	 * Notification, sound and vibration preferences default to on.
	 */
	public boolean gcm_push = true;
	public boolean gcm_sound = true;
	public boolean gcm_vib = true;

}
