/*
 * Reads rstCd, message and msg as attributes of the item element, not as child elements; each
 * stays null if absent.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class PhoneCertResult {
    @Attribute(required = false)
    @Path("item")
    public String rstCd;

    @Attribute(required = false)
    @Path("item")
    public String message;

    @Attribute(required = false)
    @Path("item")
    public String msg;
}
