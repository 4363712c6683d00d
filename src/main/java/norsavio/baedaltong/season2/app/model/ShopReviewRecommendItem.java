/*
 * Holds one recommend entry of a review: a user code read from an optional XML attribute.
 */
package norsavio.baedaltong.season2.app.model;

import org.parceler.Parcel;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Parcel
@Root(strict = false)
public class ShopReviewRecommendItem {
    @Attribute(required = false)
    public String m_usrcode = null;
}
