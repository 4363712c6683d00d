/*
 * Maps a root whose repeated item elements, with no wrapper element, become UserInfo objects in
 * userInfos, each reading m_usrid and m_usrcode from attributes.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import java.util.List;

import org.parceler.Parcel;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class FindIdResult {
    @ElementList(entry = "item", inline = true, empty = false, required = false)
    public List<UserInfo> userInfos;

    /**
     * The Parcel annotation pairs UserInfo with its Parcelable wrapper, whose read calls the
     * no-argument constructor, so that constructor must stay available.
     */
    @Parcel
    public static class UserInfo {
        @Attribute(required = false)
        public String m_usrid;

        @Attribute(required = false)
        public String m_usrcode;

        public String getM_usrid() {
            return m_usrid;
        }

        public void setM_usrid(String m_usrid) {
            this.m_usrid = m_usrid;
        }

        public String getM_usrcode() {
            return m_usrcode;
        }

        public void setM_usrcode(String m_usrcode) {
            this.m_usrcode = m_usrcode;
        }
    }
}
