/*
 * Stores A/B variants and a manual flag in the abTest preferences file. Unless manual mode is on,
 * it asks Apptimize at subscription time which variant to run. Provider builds one shared copy
 * through the no-arg constructor, which itself calls Provider.get(App.class), so an App
 * implementation must be registered before this module is first requested.
 */
package norsavio.baedaltong.season2.app.provider.abtest;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeTest;

import io.reactivex.Observable;

import norsavio.baedaltong.season2.app.provider.Injectable;
import norsavio.baedaltong.season2.app.provider.PreferencesProvider;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;

@Injectable(shared = true)
public class AbTestModule extends PreferencesProvider implements AbTest {

    public AbTestModule() {
        super(Provider.get(App.class).getContext());
    }

    @Override
    protected String getFileName() {
        return "abTest";
    }

    @Override
    public void setVariant(String scenario, int variant) {
        putInt(scenario, variant);
    }

    @Override
    public int getVariant(String scenario) {
        // Scenarios that were never set read as 0, the same value baseline emits.
        return getInt(scenario, 0);
    }

    @Override
    public void setManual(boolean on) {
        putBoolean("manual", on);
    }

    @Override
    public boolean isManual() {
        return getBoolean("manual", false);
    }

    @Override
    public Observable<Integer> observeVariant(String scenario) {
        // In manual mode, the stored value is emitted at once, and Apptimize is not consulted.
        if (isManual()) {
            return Observable.just(getVariant(scenario));
        }
        // Each subscription calls Apptimize.runTest, and whichever branch runs emits its index
        // (baseline 0, variation1 1, variation2 2) and then completes.
        return Observable.create(emitter -> {
            Apptimize.runTest(scenario, new ApptimizeTest() {

                @Override
                public void baseline() {
                    emitter.onNext(0);
                    emitter.onComplete();
                }

                public void variation1() {
                    emitter.onNext(1);
                    emitter.onComplete();
                }

                public void variation2() {
                    emitter.onNext(2);
                    emitter.onComplete();
                }

            });
        });
    }

    @Override
    public int getVariantCount() {
        // Matches the three branches emitted by observeVariant.
        return 3;
    }
}
