/*
 * Declares no members, and its private constructor prevents instances.
 */
package norsavio.baedaltong.season2.network;

class ApiLogUtil {
    private ApiLogUtil() {
    }
}
