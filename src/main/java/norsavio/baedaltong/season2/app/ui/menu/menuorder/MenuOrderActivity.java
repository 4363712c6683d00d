/*
 * Shows the option picker for one menu item as a modal screen and routes choices and cart actions
 * between the list rows, the view model and the cart fragment. start packs the shop and menu item
 * into the intent, and createViewModel reads them back when no repo is supplied. createViewModel
 * also wires a fresh Section into both the repo and the list adapter that onCreate attaches. Row
 * callbacks go to the view model, cart actions go to the cart fragment, and the cart fragment's
 * lifecycle signals close the screen.
 */
package norsavio.baedaltong.season2.app.ui.menu.menuorder;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;

import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.Section;

import org.parceler.Parcels;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItem;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.contract.MenuOrderAcitivtyContract;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.controller.MenuOrderActivityViewModel;
import norsavio.baedaltong.season2.app.ui.menu.menuorder.repo.MenuOrderActivityRepo;
import norsavio.baedaltong.season2.app.ui.menucart.cart.CartFragment;
import norsavio.baedaltong.season2.app.ui.menucart.cart.contract.CartFragmentContract;
import norsavio.baedaltong.season2.constant.GoogleTrackerConstants;
import norsavio.baedaltong.season2.databinding.ActivityMenuOrderV2Binding;

public class MenuOrderActivity extends BaseActivityV2<MenuOrderActivityViewModel, MenuOrderActivityRepo>
        implements MenuOrderAcitivtyContract.View, CartFragmentContract.ParentView
{
    /**
     * Built in createViewModel and attached to the list in onCreate; it is null until
     * createViewModel has run.
     */
    private GroupAdapter adapter = null;

    public static void start(Fragment fragment, ShopDetailObject shopDetail, RestaurantsMenuItem menuItem)
    {
        // Returns without launching when ActivityChecker rejects the fragment, so the caller then
        // gets no result callback.
        if (!ActivityChecker.isAvailable(fragment)) return;
        Intent intent = new Intent(fragment.getContext(), MenuOrderActivity.class);
        intent.putExtra("shop", Parcels.wrap(shopDetail));
        intent.putExtra("menu", Parcels.wrap(menuItem));
        // 1013 is the request code the fragment sees in its result callback; the result is
        // RESULT_CANCELED unless onParentStopped set RESULT_OK before finishing.
        fragment.startActivityForResult(intent, 1013);
    }

    private ShopDetailObject getShopDetail()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            return (ShopDetailObject) Parcels.unwrap(intent.getParcelableExtra("shop"));
        }
        return null;
    }

    private RestaurantsMenuItem getMenuItem()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            return (RestaurantsMenuItem) Parcels.unwrap(intent.getParcelableExtra("menu"));
        }
        return null;
    }

    @Override
    protected MenuOrderActivityViewModel createViewModel(MenuOrderActivityRepo repo)
    {
        // A repo passed in is reused as is and keeps its shop and menu item; only a null repo is
        // rebuilt from the intent extras, which may themselves be null.
        if (repo == null)
        {
            repo = new MenuOrderActivityRepo();
            repo.setShopDetailObject(getShopDetail());
            repo.setRestaurantsMenuItem(getMenuItem());
        }
        // A fresh Section and GroupAdapter are made on every call, even for a reused repo. This way the adapter
        // field and the repo's section always come from the same call.
        Section section = new Section();
        repo.setSection(section);
        adapter = new GroupAdapter();
        adapter.add(section);
        return new MenuOrderActivityViewModel(this, repo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Starts with a cancelled result so that back press, closeView and the other parent
        // callbacks all report RESULT_CANCELED; only onParentStopped replaces it.
        setResult(Activity.RESULT_CANCELED);
        ActivityMenuOrderV2Binding binding = DataBindingUtil.setContentView(this, R.layout.activity_menu_order_v2);
        binding.setViewModel(getViewModel());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.optionsList.setLayoutManager(layoutManager);
        binding.optionsList.setItemAnimator(null);
        binding.optionsList.setAdapter(adapter);
        // Plays the modal open animation, which finish pairs with the matching close animation.
        overridePendingTransition(R.anim.modal_enter_open, 0);
        CartFragment.show(getSupportFragmentManager(), binding.titleLayout.getId());
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        GoogleTracker.trackPage("product_details", GoogleTrackerConstants.menuDetailName(getViewModel().getItemName()));
    }

    /**
     * The three row callbacks pass both indexes straight to the view model: updateSelection to
     * onItemClicked, updateCount to selectSingleItem, and updateState to changeQuantity with the
     * added flag.
     */
    @Override
    public void updateSelection(int parentIndex, int position)
    {
        getViewModel().onItemClicked(parentIndex, position);
    }

    @Override
    public void showOverMandatoryError(String parentTitle, int maxSelect)
    {
        // Both error dialogs can be dismissed by the user and are tied to this screen's
        // view-destroy event through bindLifecycleDispatcher, with the title and count filled into
        // the message string.
        CommonDialog.create(this)
                .setMessage(getString(R.string.msg_menu_option_select_over_mandatory_count, parentTitle, maxSelect))
                .setCancelable(true)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show();
    }

    @Override
    public void showInvalidMandatoryError(String parentTitle, int minSelect)
    {
        CommonDialog.create(this)
                .setMessage(getString(R.string.msg_menu_option_select_invalid_mandatory_count, parentTitle, minSelect))
                .setCancelable(true)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show();
    }

    @Override
    public void updateCount(int parentIndex, int position)
    {
        getViewModel().selectSingleItem(parentIndex, position);
    }

    @Override
    public void updateState(boolean added, int parentIndex, int position)
    {
        getViewModel().changeQuantity(added, parentIndex, position);
    }

    @Override
    public void closeView()
    {
        finish();
    }

    @Override
    public void finish()
    {
        super.finish();
        // Runs after super.finish so the close animation applies to every way of finishing,
        // including closeView and the parent callbacks.
        overridePendingTransition(0, R.anim.modal_exit_close);
    }

    @Override
    public void refreshCart2()
    {
        // nothing to refresh on this screen
    }

    @Override
    public void addToCart(CartRestaurantsMenu cartRestaurantsMenu)
    {
        // If no cart fragment is found the menu is dropped silently; placeOrder does the same.
        CartFragment cartFragment = CartFragment.find(getSupportFragmentManager());
        if (cartFragment != null)
        {
            cartFragment.addMenuToCart(cartRestaurantsMenu);
        }
    }

    @Override
    public void placeOrder(CartRestaurantsMenu cartRestaurantsMenu)
    {
        CartFragment cartFragment = CartFragment.find(getSupportFragmentManager());
        if (cartFragment != null)
        {
            cartFragment.placeOrder(cartRestaurantsMenu);
        }
    }

    /**
     * Of the three cart-fragment callbacks, only onParentStopped marks the result as RESULT_OK;
     * started and destroyed close the screen with the cancelled result set in onCreate.
     */
    @Override
    public void onParentStarted()
    {
        finish();
    }

    @Override
    public void onParentDestroyed()
    {
        finish();
    }

    @Override
    public void onParentStopped()
    {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // The close event is dispatched before the default back handling runs.
        EventTrigger.MOBILE_ORDER_CLOSE_BUTTON_CLICK.tracking().dispatch();
        super.onBackPressed();
    }
}
