/*
 * Declares no fields, so any content under root is ignored and only whether parsing succeeds
 * matters.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class ReviewBoosterResult {
}
