/*
 * Holds a user's profile as returned in XML: identity, certification and consent flags, grade,
 * contact, address, points, order counts and a password, all as strings. Simple XML fills the
 * public fields by element name. The same fields move between Android components through
 * writeToParcel and the private Parcel constructor. isMember, isAdult and needPasswordUpdate turn
 * the raw grade code and Y/N strings into booleans.
 */
package norsavio.baedaltong.season2.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.YnUtils;

/**
 * strict = false lets the XML carry elements with no matching field without failing the parse.
 */
@Root(strict = false)
public class User implements Parcelable {
  /**
   * Every field starts as an empty string, so an element missing from the XML leaves "" rather
   * than null.
   */
  @Element(required = false)
  public String command = "";

  @Element(required = false)
  public String msg = "";

  @Element(required = false)
  public String m_usrid = "";

  @Element(required = false)
  public String m_certify_yn = "";

  @Element(required = false)
  public String m_certify_adult_yn = "";  // 성인인증여부

  @Element(required = false)
  public String m_usrcode = "";

  @Element(required = false)
  public String m_name = "";

  @Element(required = false)
  public String m_gender = "";

  @Element(required = false)
  public String m_ssn = "";

  @Element(required = false)
  public String m_sns_code = "";

  @Element(required = false)
  public String m_email_yn = "";

  @Element(required = false)
  public String m_sms_yn = "";

  @Element(required = false)
  public String m_event_push_yn = "";
  
  @Element(required = false)
  public String m_grade = "";         //  현재 등급명
  
  @Element(required = false)
  public String m_grade_cd = "";         //  현재 등급코드 (회원이면 값 넘어옴)

  @Element(required = false)
  public String m_birth_year = "";

  @Element(required = false)
  public String m_birth_md = "";

  @Element(required = false)
  public String m_tel = "";

  @Element(required = false)
  public String usablepoint = "";

  @Element(required = false)
  public String m_address = "";

  @Element(required = false)
  public String m_address1 = "";

  @Element(required = false)
  public String m_okcashbag_cardno = "";

  @Element(required = false)
  public String m_image = "";

  @Element(required = false)
  public String m_point_total = "";

  @Element(required = false)
  public String m_point_expire = "";

  @Element(required = false)
  public String m_order_count_grade = "";

  @Element(required = false)
  public String m_order_count_phone = "";   //  전화 주문횟수

  @Element(required = false)
  public String m_order_count_touch = "";   //  터치 주문횟수

  @Element(required = false)
  public String m_talk_average_last = "";

  @Element(required = false)
  public String m_coupon_expire = "";   // 쿠폰 만료

  @Element(required = false)
  public String dormant_member_yn = "";   //  휴면회원여부 (Y이면 휴면회원임)

  @Element(required = false)
  public String need_pw_update_yn = "";    //  비밀번호 변경 필요 여부 (Y이면 비밀번호를 변경해야 함)

  @Element(required = false)
  public String m_skey = "";

  /**
   * Bound from the XML element named password rather than the field name, and included in the
   * parcel like every other field.
   */
  @Element(name = "password", required = false)
  public String secrets = "";

  public User() {
  }

  /**
   * Reads strings in the same order writeToParcel writes them. A new field must go in at the same
   * position in both, or every later field shifts into its neighbour. A null written on one side
   * is read back as null, replacing the empty-string default.
   */
  private User(Parcel in) {
    command = in.readString();
    msg = in.readString();
    m_usrid = in.readString();
    m_certify_yn = in.readString();
    m_certify_adult_yn = in.readString();
    m_usrcode = in.readString();
    m_name = in.readString();
    m_gender = in.readString();
    m_ssn = in.readString();
    m_sns_code = in.readString();
    m_email_yn = in.readString();
    m_sms_yn = in.readString();
    m_event_push_yn = in.readString();
    m_grade = in.readString();
    m_grade_cd = in.readString();
    m_birth_year = in.readString();
    m_birth_md = in.readString();
    m_tel = in.readString();
    usablepoint = in.readString();
    m_address = in.readString();
    m_address1 = in.readString();
    m_okcashbag_cardno = in.readString();
    m_image = in.readString();
    m_point_total = in.readString();
    m_point_expire = in.readString();
    m_order_count_grade = in.readString();
    m_order_count_phone = in.readString();
    m_order_count_touch = in.readString();
    m_talk_average_last = in.readString();
    m_coupon_expire = in.readString();
    dormant_member_yn = in.readString();
    secrets = in.readString();
    need_pw_update_yn = in.readString();
    m_skey = in.readString();
  }

  /**
   * Membership depends only on the grade code, which arrives for members; whether it counts as
   * blank is decided by StringUtils.isBlank.
   */
  public boolean isMember() {
    return !StringUtils.isBlank(m_grade_cd);
  }
  
  /**
   * The comparison ignores case, so "y" also counts; an empty or null flag gives false.
   */
  public boolean isAdult() {
    return "Y".equalsIgnoreCase(m_certify_adult_yn);
  }

  /**
   * Leaves the Y/N check to YnUtils.isYes, unlike isAdult, which compares directly.
   */
  public boolean needPasswordUpdate() {
    return YnUtils.isYes(need_pw_update_yn);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order is the parcel layout the Parcel constructor reads back; for example, secrets is
    // written just before need_pw_update_yn, and the constructor reads them in that same sequence.
    dest.writeString(command);
    dest.writeString(msg);
    dest.writeString(m_usrid);
    dest.writeString(m_certify_yn);
    dest.writeString(m_certify_adult_yn);
    dest.writeString(m_usrcode);
    dest.writeString(m_name);
    dest.writeString(m_gender);
    dest.writeString(m_ssn);
    dest.writeString(m_sns_code);
    dest.writeString(m_email_yn);
    dest.writeString(m_sms_yn);
    dest.writeString(m_event_push_yn);
    dest.writeString(m_grade);
    dest.writeString(m_grade_cd);
    dest.writeString(m_birth_year);
    dest.writeString(m_birth_md);
    dest.writeString(m_tel);
    dest.writeString(usablepoint);
    dest.writeString(m_address);
    dest.writeString(m_address1);
    dest.writeString(m_okcashbag_cardno);
    dest.writeString(m_image);
    dest.writeString(m_point_total);
    dest.writeString(m_point_expire);
    dest.writeString(m_order_count_grade);
    dest.writeString(m_order_count_phone);
    dest.writeString(m_order_count_touch);
    dest.writeString(m_talk_average_last);
    dest.writeString(m_coupon_expire);
    dest.writeString(dormant_member_yn);
    dest.writeString(secrets);
    dest.writeString(need_pw_update_yn);
    dest.writeString(m_skey);
  }

  public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
    @Override
    public User createFromParcel(Parcel in) {
      // Hands the parcel to the private constructor, the only code that reads this layout.
      return new User(in);
    }

    @Override
    public User[] newArray(int size) {
      return new User[size];
    }
  };
}
