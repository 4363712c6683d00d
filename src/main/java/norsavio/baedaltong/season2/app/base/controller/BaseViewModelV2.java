/*
 * Base for view models that pair a view with a repository, extend data-binding BaseObservable and
 * listen to view lifecycle events. onLifecycleChanged routes view creation and destruction to
 * hooks that subclasses can override, and on ON_DESTROY it unregisters from the view's dispatcher.
 */
package norsavio.baedaltong.season2.app.base.controller;

import android.databinding.BaseObservable;

import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.provider.Provider;

public abstract class BaseViewModelV2<VIEW extends BaseViewModelV2.BaseView, REPO extends BaseViewModelV2.BaseRepo>
        extends BaseObservable
        implements ViewLifecycleDispatcher.ViewLifecycleListener {
    protected VIEW view;
    protected REPO repo;

    public BaseViewModelV2(VIEW view, REPO repo) {
        this.view = view;
        this.repo = repo;

        // Injection runs in the base constructor, so it happens before any subclass field
        // initialisers or constructor body.
        Provider.inject(this);
    }

    public REPO getRepo() {
        return repo;
    }

    public VIEW getView() {
        return view;
    }

    public REPO getRepo2() {
        return getRepo();
    }

    public VIEW getView2() {
        return getView();
    }

    public void onViewDestroy() {

    }

    public void onViewCreate() {

    }

    @Override
    public void onLifecycleChanged(ViewLifecycleDispatcher dispatcher, ViewLifecycleDispatcher.ViewLifecycle lifecycle) {
        switch (lifecycle) {
            case ON_VIEW_DESTROY:
                onViewDestroy();
                break;
            case ON_VIEW_CREATE:
                onViewCreate();
                break;
            case ON_DESTROY:
                // Subclasses that override onLifecycleChanged call super so that this removal
                // still happens.
                view.getDispatcher().removeListener(this);
                break;
        }
    }

    public interface BaseRepo {
    }

    public interface BaseView extends ViewLifecycleDispatcher.Dispatchable {

    }
}
