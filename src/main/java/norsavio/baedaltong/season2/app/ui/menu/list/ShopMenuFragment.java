/*
 * Shows one shop's menu as a list and carries out the screen requests its view model makes.
 * createViewModel builds the repository from the shop detail stored in the fragment arguments and
 * hands it a Section that the fragment's GroupAdapter also displays, so whatever the repository
 * adds to that section appears in the list. onViewCreated resolves a parent view, from the parent
 * fragment or else the activity, which receives the cart calls. Login and age verification run
 * through dialogs and activities started for a result, and successful results are routed back to
 * the view model.
 */
package norsavio.baedaltong.season2.app.ui.menu.list;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.Item;
import com.xwray.groupie.Section;

import org.parceler.Parcels;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseFragmentV2;
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItem;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.provider.Inject;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.login.LoginBaseActivity;
import norsavio.baedaltong.season2.app.ui.menu.list.contract.ShopMenuFragmentContract;
import norsavio.baedaltong.season2.app.ui.menu.list.controller.ShopMenuFragmentViewModel;
import norsavio.baedaltong.season2.app.ui.menu.list.repository.ShopMenuFragmentRepo;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.MenuOrderActivity;
import norsavio.baedaltong.season2.app.ui.shop.detail.contract.ShopFragmentContract;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebActivity;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest;
import norsavio.baedaltong.season2.app.ui.webview.WebIntent;
import norsavio.baedaltong.season2.constant.BdtWebRoute;
import norsavio.baedaltong.season2.databinding.ShopMenuFragmentBinding;
import norsavio.baedaltong.season2.network.ApiManager;

public class ShopMenuFragment extends BaseFragmentV2<ShopMenuFragmentViewModel, ShopMenuFragmentContract.Repo> implements ShopMenuFragmentContract.View {
    /**
     * Key under which newArguments stores the shop detail and createViewModel reads it back.
     */
    private final static String ARGUMENT_KEY = ShopMenuFragment.class.getName();

    /**
     * Both request codes are matched in onActivityResult to tell the two returned flows apart.
     */
    private static final int REQUEST_PARENT_LOGIN = 1022;
    private static final int REQUEST_AGE_VERIFY = 1012;

    @Inject
    UserSession userSession;

    private ShopMenuFragmentBinding binding = null;

    private GroupAdapter adapter = null;

    private ShopFragmentContract.ParentView parentView = null;

    /**
     * Wraps the shop detail with Parceler so createViewModel can unwrap it into the default
     * repository.
     */
    public static Bundle newArguments(ShopDetailObject shopDetailObject) {
        Bundle args = new Bundle();

        args.putParcelable(ARGUMENT_KEY, Parcels.wrap(shopDetailObject));

        return args;
    }

    @Override
    protected ShopMenuFragmentViewModel createViewModel(ShopMenuFragmentContract.Repo repository) {
        // The default repository is built only when none is supplied; without arguments it gets no
        // shop detail.
        if (repository == null) {
            final ShopMenuFragmentRepo shopMenuFragmentRepo = new ShopMenuFragmentRepo();
            final Bundle args = getArguments();

            if (args != null) {
                shopMenuFragmentRepo.setShopDetail((ShopDetailObject) Parcels.unwrap(args.getParcelable(ARGUMENT_KEY)));
            }
            repository = shopMenuFragmentRepo;
        }

        // The repository and the adapter share this one Section: the repository fills it and the
        // adapter renders it.
        Section itemAdapter = new Section();
        repository.setAdapter(itemAdapter);
        repository.setUserSession(userSession);
        adapter = new GroupAdapter<>();
        adapter.add(itemAdapter);

        return new ShopMenuFragmentViewModel(this, repository);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.shop_menu_fragment, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent fragment is preferred over the activity; if neither implements ParentView,
        // parentView stays null and the cart-related calls below do nothing.
        final Fragment parent = getParentFragment();
        if(ShopFragmentContract.ParentView.class.isInstance(parent)) {
            parentView = (ShopFragmentContract.ParentView) parent;
        }
        if(parentView == null && ShopFragmentContract.ParentView.class.isInstance(getActivity())) {
            parentView =  (ShopFragmentContract.ParentView) getActivity();
        }

        binding.setViewModel(getViewModel());
        // Attaches the adapter created in createViewModel.
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.scrollToPosition(0);

        super.onViewCreated(view, savedInstanceState);
    }

    // Only notify the view model while the page is visible to the user
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            getViewModel().trackShopMenuVisible();
        }
    }

    /**
     * Covers a page that becomes visible after it was already resumed, so the menu-visible event is sent on either
     * path.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume, onResume sends the event instead, so requiring isResumed here avoids a
        // second call for the same appearance.
        if (isResumed() && isVisibleToUser) {
            getViewModel().trackShopMenuVisible();
        }
    }

    @Override
    public void showDialog(Item item) {
        if (adapter == null) {
            return;
        }

        final RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
        if (!LinearLayoutManager.class.isInstance(layoutManager)) {
            return;
        }

        // find the group's adapter position
        int offset = adapter.getAdapterPosition(item);
        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(offset, 0);
    }

    @Override
    public void showMenuItemDetail(RestaurantsMenuItem restaurantsMenuItem) {
        getViewModel().onItemClicked(restaurantsMenuItem);
    }

    @Override
    public void showLoginDialog(ShopMenuFragmentContract.OnDialogClickListener listener) {
        final FragmentActivity activity = getActivity();
        if (ActivityChecker.isAlive(activity)) {
            CommonDialog.createWithNegative(activity)
                    .setMessageRes(R.string.msg_need_to_login_auth)
                    .setPositiveButtonRes(R.string.btn_login)
                    .setPositiveListener(di -> {
                        listener.onDialogResult(true);
                        startActivityForResult(new Intent(getActivity(), LoginBaseActivity.class), REQUEST_PARENT_LOGIN);
                    })
                    .setNegativeListener(di -> listener.onDialogResult(false))
                    .setOnCancelListener(di -> listener.onDialogResult(false))
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show();
        }
    }

    @Override
    public void showAgeVerifyDialog(ShopMenuFragmentContract.OnDialogClickListener listener) {
        final FragmentActivity activity = getActivity();
        if (ActivityChecker.isAlive(activity)) {
            CommonDialog.createWithNegative(activity)
                    .setMessageRes(R.string.msg_need_to_auth)
                    .setPositiveButtonRes(R.string.btn_authorization)
                    .setPositiveListener(di -> listener.onDialogResult(true))
                    .setNegativeListener(di -> listener.onDialogResult(false))
                    .setOnCancelListener(di -> listener.onDialogResult(false))
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show();
        }
    }

    @Override
    public void showAgeVerifyPrompt() {
        final FragmentActivity activity = getActivity();
        if (ActivityChecker.isAlive(activity)) {
            startActivityForResult(new WebIntent.Builder(activity, BdtWebActivity.class)
                                .setRequest(new BdtWebRequest.Builder()
                                                    .setRoute(BdtWebRoute.CERTIFY_ADULT)
                                                    .setParams(ApiManager.currentSessionParams())
                                                    .build())
                                .setOptions(new BdtWebOptions.Builder(activity)
                                                    .setBackButtonStyle(BdtWebOptions.BackButtonStyle.X)
                                                    .setTitleResId(R.string.title_authorization)
                                                    .build())
                                .build(),
                        REQUEST_AGE_VERIFY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK, whether cancelled or failed, is dropped for both flows.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_AGE_VERIFY:
                getViewModel().onAgeVerified();
                break;
            case REQUEST_PARENT_LOGIN:
                // A completed login resumes the adult verification through the view model.
                getViewModel().handleAdultVerification();
                break;
            default:
                break;
        }
    }

    @Override
    public void showCart(CartRestaurantsMenu cartRestaurantsMenu) {
        if(parentView != null) {
            parentView.showCartMenu(cartRestaurantsMenu);
        }
    }

    @Override
    public void showItemInShop(ShopDetailObject shopDetail, RestaurantsMenuItem menuItem) {
        // The order screen is started from the parent fragment, not from this fragment.
        MenuOrderActivity.start(getParentFragment(), shopDetail, menuItem);
    }

    @Override
    public void showAgeVerifyRejected() {
        final FragmentActivity activity = getActivity();
        if (ActivityChecker.isAlive(activity)) {
            CommonDialog.create(activity)
                    .setMessageRes(R.string.text_guide_buy_beer)
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show();
        }
    }

    @Override
    public void showOriginInfo() {
        if(parentView != null) {
            parentView.refreshCart();
        }
    }

    @Override
    public void showLiquorWarning(boolean visible) {
        if(parentView != null) {
            parentView.setCartVisible(visible);
        }
    }
}
