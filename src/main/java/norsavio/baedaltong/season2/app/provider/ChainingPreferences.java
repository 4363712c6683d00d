/*
 * Marker interface carrying the self type T for chained setters.
 */
package norsavio.baedaltong.season2.app.provider;

public interface ChainingPreferences<T> {
}
