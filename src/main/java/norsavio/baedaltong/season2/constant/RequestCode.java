/*
 * A holder for request code constants that cannot be instantiated.
 */
package norsavio.baedaltong.season2.constant;

public class RequestCode {
    private RequestCode() {}
}
