/*
 * Runtime type marker a class needs for registerModule; shared makes Provider cache one instance
 * per class.
 */
package norsavio.baedaltong.season2.app.provider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Injectable {
    boolean shared() default false;
}
