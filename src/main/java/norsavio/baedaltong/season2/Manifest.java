/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package norsavio.baedaltong.season2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="norsavio.baedaltong.season2.permission.C2D_MESSAGE";
    }
}
