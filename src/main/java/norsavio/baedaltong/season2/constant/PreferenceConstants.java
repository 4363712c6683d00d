/*
 * Groups preference constants under nested Name and Key holders, none of which can be
 * instantiated.
 */
package norsavio.baedaltong.season2.constant;

public class PreferenceConstants {
    private PreferenceConstants() {}

    public static class Name {
        private Name() {}
    }

    public static class Key {
        private Key() {}
    }
}
