/*
 * Maps a root whose item child holds five optional text elements; each field is read from
 * root/item and stays null when absent, and other elements are ignored because strict is false.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class CheckUserIdResult {
    @Element(required = false)
    @Path("item")
    public String facebook_reg_yn;

    @Element(required = false)
    @Path("item")
    public String count;

    @Element(required = false)
    @Path("item")
    public String m_nonmember_yn;

    @Element(required = false)
    @Path("item")
    public String m_usrcode;

    @Element(required = false)
    @Path("item")
    public String command;
}
