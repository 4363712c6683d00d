/*
 * CD and MSG are required top-level elements, so a reply lacking either makes parsing throw rather
 * than yield nulls.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class OrderCancelResult {
    @Element
    public String CD;

    @Element
    public String MSG;
}
