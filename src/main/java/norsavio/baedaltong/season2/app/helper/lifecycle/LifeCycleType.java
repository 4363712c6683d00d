/*
 * Two constants, each tagged with a numeric id kept in a package-private field.
 */
package norsavio.baedaltong.season2.app.helper.lifecycle;

public enum LifeCycleType {

    EVENT_BUS(0),
    RX_DISPOSAL(1);

    int id;
    LifeCycleType(int id){
        this.id = id;
    }
}
