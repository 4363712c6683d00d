/*
 * Requires an item element and maps it to User, so a reply without item fails parsing instead of
 * leaving user null.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import norsavio.baedaltong.season2.app.model.User;

@Root(name = "root", strict = false)
public class LoginResult {
    @Element(name = "item")
    public User user;
}
