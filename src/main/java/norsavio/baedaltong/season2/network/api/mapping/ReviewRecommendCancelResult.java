/*
 * Reads code as an attribute of item; when the attribute is absent, the empty-string initializer
 * remains.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class ReviewRecommendCancelResult {
    @Attribute(required = false)
    @Path("item")
    public String code = "";
}
