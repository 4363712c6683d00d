/*
 * Reads optional filtering and word elements from inside item; absent ones stay null and unknown
 * elements are skipped.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class FilteringResult {
    @Element(required = false)
    @Path("item")
    public String filtering;

    @Element(required = false)
    @Path("item")
    public String word;
}
