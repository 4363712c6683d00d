/*
 * Maps a reply with a top-level result element and message and detail_message nested in data, all
 * optional.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class DefaultResult {
    @Element(required = false)
    public String result;

    @Element(required = false)
    @Path("data")
    public String message;

    @Element(required = false)
    @Path("data")
    public String detail_message;

    /**
     * Null fields print as the text null, so a missing result shows as result='null'.
     */
    @Override
    public String toString() {
        return "DefaultResult{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", detail_message='" + detail_message + '\'' +
                '}';
    }
}
