/*
 * Maps the XML reply of a service check into an app-info block and a maintenance block, ignoring
 * unknown children of root.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class ServiceCheckResult {
    /**
     * Both blocks keep the default required setting, so a reply missing either one fails to
     * deserialize; the fields inside them are all optional and may be null.
     */
    @Element
    public AppInfo appinfo;
    @Element
    public Maintenance maintenance;

    @Root
    public static class AppInfo {
        @Element(required = false)
        public String newestAppVersion;
        @Element(required = false)
        public String popupMsg;
        @Element(required = false)
        public String resultCode;
    }

    @Root
    public static class Maintenance {
        @Element(required = false)
        public String popupMsg;
        @Element(required = false)
        public String popupOpenYn;
        @Element(required = false)
        public String popupTitle;
        @Element(required = false)
        public String startService;
    }
}
