/*
 * Flattens one JDOM element into a map, either from child element name to text or from attribute
 * name to value. The Object variants build the same String content, typed as Object. When names
 * repeat, the later entry overwrites the earlier one, and null text is stored as "".
 */
package norsavio.baedaltong.season2.util;

import java.util.HashMap;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Element;

public class JDomUtils {

    private static final String TAG = "JDomUtils";


    public static HashMap<String, String> getDictionaryFromChildrenElementFromElement(Element element) {

        HashMap<String, String> result = new HashMap<String, String>();

        // getChildren returns direct child elements only. For example, <a><b>1</b><b>2</b></a>
        // yields {b=2}, because the second b overwrites the first.
        List<Element> childElements_item = element.getChildren();


        for (Element children_item : childElements_item) {
            // Text is stored untrimmed, whitespace included.
            result.put(children_item.getName(), (children_item.getText() == null ? "" : children_item.getText()));
        }

        return result;

    }

    public static HashMap<String,String> getDictionaryByAttributeFromElement(Element element) {
        HashMap<String, String> result = new HashMap<String, String>();

        // getName is the attribute's local name, so attributes sharing it in different namespaces
        // collide and the last one wins.
        List<Attribute> attrs = element.getAttributes();

        for (Attribute attr : attrs) {
            result.put(attr.getName(), (attr.getValue() == null ? "" : attr.getValue()));
        }

        return result;
    }


    public static HashMap<String, Object> getObjectDictionaryFromChildrenElementFromElement(Element element) {

        HashMap<String, Object> result = new HashMap<String, Object>();

        List<Element> childElements_item = element.getChildren();

        for (Element children_item : childElements_item) {
            // The values are always Strings even though the map is typed as Object.
            result.put(children_item.getName(), (children_item.getText() == null ? "" : children_item.getText()));
        }

        return result;
    }

    public static HashMap<String,Object> getObjectDictionaryByAttributeFromElement(Element element) {
        HashMap<String, Object> result = new HashMap<String, Object>();

        List<Attribute> attrs = element.getAttributes();

        for (Attribute attr : attrs) {
            result.put(attr.getName(), (attr.getValue() == null ? "" : attr.getValue()));
        }

        return result;
    }
}
