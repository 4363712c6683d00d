/*
 * Supplies the test-name list, which is empty: Arrays.asList() with no arguments gives a
 * fixed-size empty list.
 */
package norsavio.baedaltong.season2.constant;

import java.util.Arrays;
import java.util.List;

public class ApptimizeTestConstant {
    private ApptimizeTestConstant() {}

    public static List<String> getApptimizeTests() {
        return Arrays.asList();
    }
}
