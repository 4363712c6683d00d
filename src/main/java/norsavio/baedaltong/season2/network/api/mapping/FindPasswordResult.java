/*
 * Reads optional rstCd and message elements from inside item; absent ones stay null and unknown
 * elements are skipped.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class FindPasswordResult {
    @Element(required = false)
    @Path("item")
    public String rstCd;

    @Element(required = false)
    @Path("item")
    public String message;
}
