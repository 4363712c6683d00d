/*
 * Models one past order, parsed from XML with Simple XML annotations and made parcelable through
 * Parceler. It holds store details, order details and the list of ordered menus. Store and order
 * flags arrive as text and are kept as booleans, using annotated getter and setter pairs that
 * convert through YnUtils. getMenuText turns the menu list into one display line and caches it in
 * menuText. isMember carries no XML annotation and is set by callers through setMember.
 */
package norsavio.baedaltong.season2.app.model;

import io.reactivex.Flowable;
import io.reactivex.functions.Predicate;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;

import norsavio.baedaltong.season2.constant.Constants;
import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.TimeUtils;
import norsavio.baedaltong.season2.util.YnUtils;

@Parcel
public class OrderedItem {
    @Element(required = false)
    public StoreInfo store_info;
    @Element(required = false)
    public OrderMenu order_info;
    /**
     * The menus sit as repeated menu entries inside an s_menu_info element. Because required is
     * false, the list stays null when that element is absent.
     */
    @ElementList(required = false, entry = "menu", inline = true, empty = false)
    @Path("s_menu_info")
    public List<Menu> menus;

    /**
     * Holds the cached result of setMenuText and stays null until the first getMenuText call on an
     * order that is not call-type.
     */
    private String menuText;
    private boolean isMember = false;

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }


    /**
     * A call-type order always gets the call type's name, even when menus are present. Other
     * orders build menuText once and then reuse it, so changes to menus made afterwards are not
     * reflected in the returned text.
     */
    public String getMenuText() {
        if (order_info != null && Constants.OrderType.TYPE_CALL.getCode().equals(order_info.order_type)) {
            return Constants.OrderType.TYPE_CALL.getName();
        } else {
            if (menuText == null) {
                setMenuText();
            }

            return menuText;
        }
    }

    /**
     * Builds one piece of text per menu and joins the pieces with a comma and a space. A null
     * menus list is treated as empty.
     */
    private void setMenuText() {
        menuText = StringUtils.join(", ", Flowable.fromIterable(menus == null ? Collections.<Menu>emptyList() : menus)
                .map(menu -> {
                    StringBuilder sb = new StringBuilder();
                    sb.append(menu.s_menu_name);

                    // A menu without sizes or options (both null then) adds no text for them. The
                    // predicate rejects blank size or option text, and the check below leaves
                    // out the parentheses when nothing is left.
                    String temp = StringUtils.join(", ", Flowable.fromArray(new String[]{StringUtils.join(", ", menu.sizes == null ? Collections.emptyList() : menu.sizes).trim(), StringUtils.join(", ", menu.options == null ? Collections.emptyList() : menu.options).trim()})
                            .filter((Predicate<String>) value -> !StringUtils.isBlank(value))
                            .toList().blockingGet());

                    if (!StringUtils.isBlank(temp)) {
                        sb.append("(");
                        sb.append(temp);
                        sb.append(")");
                    }

                    // An amount of 1 or less adds nothing. An amount of 3 appends " X 3" followed
                    // by the fixed unit suffix.
                    if (menu.s_menu_amount > 1) {
                        sb.append(" X ");
                        sb.append(menu.s_menu_amount);
                        sb.append("개");
                    }

                    return sb.toString();
                }).toList().blockingGet()).trim();
    }

    @Parcel
    public static class StoreInfo {
        @Element(required = false)
        public String s_code;
        @Element(required = false)
        public String c_category;
        @Element(required = false)
        public String s_name;
        @Element(required = false)
        public String s_least_order_money;  // "최소 주문 금액"
        @Element(required = false)
        public int menu_cnt;
        /**
         * The XML element is named delivery_fee even though the field is deliveryFee.
         */
        @Element(name = "delivery_fee", required = false)
        public int deliveryFee;
        /**
         * These two booleans carry no annotation of their own. XML reaches them only through the
         * annotated setter and getter pairs below, which convert between the text form and the
         * boolean.
         */
        public boolean telNowOpenYn;
        public boolean s_online_order_yn;

        @Element(required = false)
        public void setTelNowOpenYn(String telNowOpenYn) {
            this.telNowOpenYn = YnUtils.isYes(telNowOpenYn);
        }

        @Element(required = false)
        public String getTelNowOpenYn() {
            return YnUtils.toYn(this.telNowOpenYn);
        }

        @Element(required = false)
        public void setS_online_order_yn(String s_online_order_yn) {
            this.s_online_order_yn = YnUtils.isYes(s_online_order_yn);
        }

        @Element(required = false)
        public String getS_online_order_yn() {
            return YnUtils.toYn(this.s_online_order_yn);
        }

    }

    @Parcel
    public static class OrderMenu {
        @Element(required = false)
        public String order_no;
        /**
         * order_dt has no annotation of its own. XML goes through setOrder_dt so that
         * order_date_string is filled at the same time.
         */
        public String order_dt;
        @Element(required = false)
        public String getOrder_dt() {
            return order_dt;
        }

        @Element(required = false)
        public void setOrder_dt(String order_dt) {
            this.order_dt = order_dt;
            // Reformats the value from yyyyMMddHHmmss to yyyy.MM.dd HH:mm for display. Only this
            // setter derives it, so assigning order_dt directly leaves order_date_string
            // unchanged.
            order_date_string = TimeUtils.convertPattern(order_dt, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
        }
        public String order_date_string;
        /**
         * Starts false, so the order counts as not cancelable until setOrder_cancelable_yn runs.
         */
        public boolean order_cancelable_yn = false;
        @Element(required = false)
        public String getOrder_cancelable_yn() {
            return YnUtils.toYn(this.order_cancelable_yn);
        }

        @Element(required = false)
        public void setOrder_cancelable_yn(String order_cancelable_yn) {
            this.order_cancelable_yn = YnUtils.isYes(order_cancelable_yn);
        }

        @Element(required = false)
        public String arrival_time;

        @Element(required = false)
        public String order_request;
        @Element(required = false)
        public String order_type;
        @Element(required = false)
        public String order_state;
        public boolean review_yn;
        @Element(required = false)
        public String getReview_yn() {
            return YnUtils.toYn(this.review_yn);
        }

        @Element(required = false)
        public void setReview_yn(String review_yn) {
            this.review_yn = YnUtils.isYes(review_yn);
        }
    }
}
