/*
 * Marks a tracker method as the handler for one trigger; runtime retention lets BaseTracker find
 * it by reflection.
 */
package norsavio.baedaltong.season2.app.manager.tracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Event {
    EventTrigger trigger();
}
