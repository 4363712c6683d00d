/*
 * Runtime marker on a Retrofit method, telling XmlOrJsonConverterFactory to use Simple XML with
 * BOM stripping, the same as for unmarked methods.
 */
package norsavio.baedaltong.season2.network;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Xml {
}
