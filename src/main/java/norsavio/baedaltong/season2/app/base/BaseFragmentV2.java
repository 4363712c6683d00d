/*
 * Forwards lifecycle callbacks to a ViewLifecycleDispatcher whose first listener is the view
 * model. Creation steps are dispatched after super and teardown steps before it, so listeners act
 * while the fragment sits between the two states. The view model's repo is saved and restored
 * through BaseActivityV2's static helpers under the same key.
 */
package norsavio.baedaltong.season2.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.provider.Provider;

/**
 * Fragment base: in onCreate it fills the @Inject fields, then builds the view model with
 * createViewModel() (given the repo saved under "repo", or null on a fresh start); each
 * lifecycle step, the view's included, goes to the dispatcher's listeners.
 */
public abstract class BaseFragmentV2<VIEW_MODEL extends BaseViewModelV2, REPO extends BaseViewModelV2.BaseRepo>
        extends Fragment implements ViewLifecycleDispatcher.Dispatchable {

    private final ViewLifecycleDispatcher dispatcher = new ViewLifecycleDispatcher();
    private VIEW_MODEL viewModel;

    protected abstract VIEW_MODEL createViewModel(REPO repo);

    public VIEW_MODEL getViewModel() {
        return viewModel;
    }

    @Override
    public ViewLifecycleDispatcher getDispatcher() {
        return dispatcher;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before createViewModel, so the subclass can use @Inject fields while
        // building the view model.
        Provider.inject(this);
        viewModel = createViewModel(BaseActivityV2.<REPO>restoreRepo(savedInstanceState));
        // A subclass may return null; then no listener is added and getViewModel() returns null.
        if (viewModel != null) {
            // Added before ON_CREATE is dispatched, so the view model hears its own creation.
            dispatcher.addListener(viewModel);
        }
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_CREATE);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_STATE_RESTORED);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_RESUME);
    }

    @Override
    public void onPause() {
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Sent before super, while the view still exists. The fragment's ON_DESTROY follows
        // separately in onDestroy.
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        dispatcher.dispatch(ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes only a Parcelable repo; a null view model writes nothing.
        BaseActivityV2.saveRepo(outState, viewModel);
    }
}
