/*
 * Reads the totCoupon text from inside coupon_info as a String, so callers parse any number
 * themselves.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class CouponCountResult {
    @Element(required = false)
    @Path("coupon_info")
    public String totCoupon;
}
