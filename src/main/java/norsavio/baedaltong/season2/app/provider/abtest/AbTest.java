/*
 * Scenario-keyed variant numbers that are stored or observed, plus a manual flag and the number of
 * variants.
 */
package norsavio.baedaltong.season2.app.provider.abtest;

import io.reactivex.Observable;

public interface AbTest {

    void setVariant(String scenario, int variant);

    int getVariant(String scenario);

    void setManual(boolean on);

    boolean isManual();

    Observable<Integer> observeVariant(String scenario);

    int getVariantCount();

}
