/*
 * Generic XML reply holding only root/item/command; command stays empty when missing, and other
 * elements are ignored.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class SimpleResult {

    @Element(required = false)
    @Path("item")
    public String command = "";
}
