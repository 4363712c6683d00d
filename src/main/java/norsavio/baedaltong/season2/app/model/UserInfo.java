/*
 * Stores a user's sign-up id, name, email, sns code, phone number and three flags.
 * UserInfo$$Parcelable uses its getters and setters to carry every field across a parcel.
 */
package norsavio.baedaltong.season2.app.model;

import org.parceler.Parcel;

/**
 * UserInfo$$Parcelable.read creates it with new UserInfo() before calling the setters, so a
 * no-argument constructor must stay available.
 */
@Parcel
public class UserInfo {

  // 가입한 id
  private String id = "";

  // 가입한 유저의 name
  private String name = "";

  // 가입한 유저의 email
  private String email = "";

  // sns 코드
  private String snsCode = "";

  /**
   * Defaults to true for a new instance; an unparceled one takes the value from the parcel
   * instead.
   */
  private boolean isAutoLogin = true;

  // 이벤트 푸쉬 메시지 받을지 유무
  private boolean receiveEventPush = false;

  // 핸드폰 번호
  private String phoneNumber = "";
  
  /**
   * Sent across parcels as 1 or 0 by UserInfo$$Parcelable.
   */
  private boolean isCerify = false;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getSnsCode() {
    return snsCode;
  }

  public void setSnsCode(String snsCode) {
    this.snsCode = snsCode;
  }

  public boolean isAutoLogin() {
    return isAutoLogin;
  }

  public void setAutoLogin(boolean autoLogin) {
    isAutoLogin = autoLogin;
  }

  public boolean isReceiveEventPush() {
    return receiveEventPush;
  }

  public void setReceiveEventPush(boolean receiveEventPush) {
    this.receiveEventPush = receiveEventPush;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }
  
  public boolean isCerify() {
    return isCerify;
  }

  public void setCerify(boolean isCerify) {
    this.isCerify = isCerify;
  }
}
