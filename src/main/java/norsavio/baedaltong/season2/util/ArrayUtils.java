/*
 * Static helpers that test collections and arrays for emptiness and pick their first or last
 * element, returning null instead of throwing on null or empty input.
 */
package norsavio.baedaltong.season2.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ArrayUtils {

    private ArrayUtils() {

    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length <= 0;
    }

    /**
     * Returns null both for an empty list and for a list whose first element is null, so callers
     * cannot tell the two apart.
     */
    public static <T> T firstItem(List<T> values) {
        if (values == null || values.isEmpty()) {
            return null;
        } else {
            return values.get(0);
        }
    }

    public static <T> T firstArrayItem(T[] values) {
        if (values == null || values.length <= 0) {
            return null;
        } else {
            return values[0];
        }
    }

    /**
     * The first value follows the map's iteration order, which is insertion order for a
     * LinkedHashMap but unspecified for a HashMap.
     */
    public static <K, V> V firstValue(Map<K, V> values) {
        if (values == null || values.isEmpty()) {
            return null;
        }

        Iterator<K> keyIterator = values.keySet().iterator();
        if (keyIterator.hasNext()) {
            return values.get(keyIterator.next());
        }

        return null;
    }

    public static <T> T lastItem(List<T> values) {
        if (values == null || values.isEmpty()) {
            return null;
        } else {
            return values.get(values.size() - 1);
        }
    }
}
