/*
 * Maps an XML reply whose root element is item itself, reading optional cd and msg children and
 * ignoring anything else.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class CheckCallResult {
    @Element(required = false)
    public String cd;

    @Element(required = false)
    public String msg;
}
