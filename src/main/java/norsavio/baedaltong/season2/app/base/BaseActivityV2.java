package norsavio.baedaltong.season2.app.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBusException;
import org.parceler.ParcelWrapper;
import org.parceler.Parcels;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter;
import norsavio.baedaltong.season2.app.provider.Provider;

/**
 * Activity base: fills the @Inject fields, builds the view model with createViewModel() (given the
 * repo saved under "repo", or null on a fresh start) and tells the view model and the other
 * listeners of its dispatcher about each lifecycle step.
 */
public abstract class BaseActivityV2<VIEW_MODEL extends BaseViewModelV2, REPO extends BaseViewModelV2.BaseRepo>
        extends AppCompatActivity implements ViewLifecycleDispatcher.Dispatchable {
    static final String KEY_REPO = "repo";

    private final ViewLifecycleDispatcher dispatcher = new ViewLifecycleDispatcher();
    private VIEW_MODEL viewModel;
    private Toolbar toolbar;

    protected abstract VIEW_MODEL createViewModel(REPO repo);

    public VIEW_MODEL getViewModel() {
        return viewModel;
    }

    @Override
    public ViewLifecycleDispatcher getDispatcher() {
        return dispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Provider.inject(this);
        viewModel = createViewModel(BaseActivityV2.<REPO>restoreRepo(savedInstanceState));
        if (viewModel != null) {
            dispatcher.addListener(viewModel);
        }
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_CREATE);
        // the activity's @Subscribe methods hear the event bus while it lives, as BaseFragment's do
        try {
            BdtEventCenter.getEventBus().register(this);
        } catch (EventBusException noSubscriberMethods) {
            // nothing to hear
        }
    }

    /**
     * Runs after the subclass's onCreate, when its views exist.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_RESUME);
    }

    @Override
    protected void onPause() {
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY);
        BdtEventCenter.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveRepo(outState, viewModel);
    }

    /**
     * Makes the toolbar the action bar; the toolbar shows its own title views.
     */
    protected void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        TextView title = toolbar.findViewById(R.id.toolbar_title_textview);
        CharSequence shown = title != null ? title.getText() : null;
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Hiding the action bar's title clears the toolbar's title view; the title it showed stays.
        if (shown != null) toolbar.setTitle(shown);
    }

    /**
     * The activity's title goes to the toolbar's own title view too.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    protected void setupToolbar(Toolbar toolbar) {
        setToolbar(toolbar);
    }

    /**
     * A repo that is Parcelable is kept as is; one the subclass stored as a Parceler wrapper
     * under the same key is kept too.
     */
    static void saveRepo(Bundle outState, BaseViewModelV2 viewModel) {
        Object repo = viewModel != null ? viewModel.getRepo() : null;
        if (repo instanceof Parcelable) {
            outState.putParcelable(KEY_REPO, (Parcelable) repo);
        }
    }

    @SuppressWarnings("unchecked")
    static <R> R restoreRepo(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return null;
        }
        Parcelable saved = savedInstanceState.getParcelable(KEY_REPO);
        if (saved instanceof ParcelWrapper) {
            return (R) Parcels.unwrap(saved);
        }
        return (R) saved;
    }
}
