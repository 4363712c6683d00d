/*
 * Store code, category, name and yes/no flags bound from XML by Simple XML; each element is
 * optional, so a missing one leaves its field null.
 */
package norsavio.baedaltong.season2.app.model;

import org.simpleframework.xml.Element;

/**
 * 가게 정보
 */

public class StoreInfo {

  @Element(required = false)
  public String s_code;

  @Element(required = false)
  public String c_category;

  @Element(required = false)
  public String s_name;

  @Element(required = false)
  public String nowOpenYn;

  @Element(required = false)
  public String s_blind_yn;

  @Element(required = false)
  public String s_online_order_yn;
}
