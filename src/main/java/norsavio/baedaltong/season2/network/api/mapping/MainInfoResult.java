/*
 * Reads three optional values from the main reply: an attribute on category, the android element
 * inside review_booster and a top-level payForMobileWebUrl element.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class MainInfoResult {
    /**
     * The initializer keeps N when the attribute is absent, so this field is not null then.
     */
    @Attribute(empty = "N", required = false)
    @Path("category")
    public String seasonMenuStoreYn = "N";

    @Element(name = "android", required = false)
    @Path("review_booster")
    public String reviewBoosterYn;

    @Element(required = false)
    public String payForMobileWebUrl;
}
