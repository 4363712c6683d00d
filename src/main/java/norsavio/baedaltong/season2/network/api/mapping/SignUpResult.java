/*
 * Reads the sign-up reply's fields from root/item in XML.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class SignUpResult {

    /**
     * cmd is required, so a reply without it fails to parse; msg and m_usrcode are optional, and
     * m_usrcode defaults to empty.
     */
    @Element
    @Path("item")
    public String cmd;

    @Element(required = false)
    @Path("item")
    public String msg;

    @Element(required = false)
    @Path("item")
    public String m_usrcode = "";
}
