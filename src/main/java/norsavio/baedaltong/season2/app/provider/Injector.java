/*
 * Marks the public constructor Provider calls when creating an instance, resolving each parameter
 * type through Provider.get.
 */
package norsavio.baedaltong.season2.app.provider;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Injector {
}
