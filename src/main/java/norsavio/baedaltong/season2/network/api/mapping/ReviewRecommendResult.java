/*
 * Reads the text of root/item/command from an XML reply and ignores other elements; command stays
 * empty when it is absent.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class ReviewRecommendResult {

    @Element(required = false)
    @Path("item")
    public String command = "";
}
