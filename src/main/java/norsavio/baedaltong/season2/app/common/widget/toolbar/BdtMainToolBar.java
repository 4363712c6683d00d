/*
 * Main-screen toolbar built on BdtTitleToolBar. It adds a left navigation button with a total
 * badge, turns the title area into a location-change button, and puts search, sort and cart
 * buttons on the right. The base constructor calls the overridden initToolbar, which builds these
 * views and ends with setUiType. setUiType switches between home-category mode (navigation icon,
 * search shown) and restaurant-list mode (back icon, sort shown), then refreshes insets and
 * badges. Clicks go to the hosting Activity when it implements InteractWithActivity, and the cart
 * badge reads a Cart supplied through setCart.
 */
package norsavio.baedaltong.season2.app.common.widget.toolbar;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import timber.log.Timber;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.dialog.SortingDialog;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.provider.cart.Cart;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.CartOrderActivity;
import norsavio.baedaltong.season2.app.ui.search.SearchActivity;
import norsavio.baedaltong.season2.constant.GoogleTrackerConstants;
import norsavio.baedaltong.season2.constant.SortType;
import norsavio.baedaltong.season2.util.CountUtils;

/**
 * 메인 ToolBar
 *
 */
public class BdtMainToolBar extends BdtTitleToolBar {

    /**
     * Implemented by the hosting Activity; the constructor picks it up by casting the Context.
     */
    public interface InteractWithActivity {
        void onSlidMenuClick(View view);

        void onLocationClick();
    }

    /**
     * Chooses the button icons and visibility in setUiType and the analytics label for title
     * clicks.
     */
    public enum Type {
        TYPE_HOME_CATEGORY, TYPE_RESTAURANT_LIST
    }

    private ImageButton navButton;        // 좌측 네비게이션 버튼
    private SortingDialog sortingDialog;
    private ImageButton sortButton;
    private ImageButton searchButton;
    /**
     * Stored apart from the view so that setUiType can reapply it when the mode changes; the badge
     * shows only in home-category mode.
     */
    private boolean showTotalBadge;       // 전체 카트 갯수 보여줄지 여부
    private View totalBadge;
    private TextView cartBadgeCount;
    /**
     * Field initializers run after the super constructor, which has already called initToolbar and
     * setUiType, so this assignment sets uiType to the home value again.
     */
    private Type uiType = Type.TYPE_HOME_CATEGORY;
    /**
     * While null, updateCartBadge counts zero items and a cart click opens the cart screen
     * directly.
     */
    private Cart cart = null;
    private InteractWithActivity interactListener;


    public BdtMainToolBar(Context context) {
        this(context, null);
    }

    /**
     * super runs initToolbar before this body, so interactListener is still null while the buttons
     * are built. The click lambdas read the field at click time, so they see the value set here.
     */
    public BdtMainToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (context instanceof InteractWithActivity) {
            interactListener = (InteractWithActivity)context;
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // In layout-editor preview the custom buttons are not built, and this return also skips
        // setUiType, which needs them.
        if (isInEditMode()) {
            return;
        }

        // Order matters: setUiType on the next line uses navButton, sortButton, searchButton and
        // the badge views that these calls create.
        initNavButton();
        initLocationButton();
        initRightButtons();

        setUiType(Type.TYPE_HOME_CATEGORY);
    }

    /**
     * 네비게이션 버튼 초기화
     */
    private void initNavButton() {
        // Inflated without attaching, so that addLeftView can place it into the left container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.button_main_left, this, false);

        navButton = view.findViewById(R.id.mainview_nav_left_btn);
        navButton.setOnClickListener(v -> {
            if (interactListener != null) {
                interactListener.onSlidMenuClick(v);
            }
        });

        // Its null state lets setShowTotalBadge and updateCartBadge tell whether initialization
        // has run.
        totalBadge = view.findViewById(R.id.text_total_badge);
        addLeftView(view);
    }

    /**
     * 위치 변경 버튼 초기화
     */
    private void initLocationButton() {
        // The whole title container acts as the location button. The analytics label depends on
        // uiType at the moment of the click.
        binding.titleIcon.setVisibility(View.VISIBLE);
        binding.titleContainer.setOnClickListener(v -> {
            if (uiType == Type.TYPE_HOME_CATEGORY) {
                GoogleTracker.trackEvent(
                        "Navigation",
                        "Change_Location",
                        "S2/Home"
                );
            } else {
                // In restaurant-list mode the label is built from the current place key.
                GoogleTracker.trackEvent(
                        "Navigation",
                        "Change_Location",
                        GoogleTrackerConstants.restaurantListName(
                                GoogleTrackerConstants.getPlaceKey())
                );
            }

            if (interactListener != null) {
                interactListener.onLocationClick();
            }
        });
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }


    /**
     * 장바구니, 검색, 정렬 등 우측 버튼 초기화
     */
    private void initRightButtons() {
        // Each addRight call appends to the right container and recomputes the title padding.
        searchButton = (ImageButton) addRightLayoutWithListener(R.layout.button_main_search, v -> {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            getContext().startActivity(intent);
        });

        // 정렬
        sortButton = (ImageButton) addRightLayoutWithListener(R.layout.button_main_sort, v -> {
            GoogleTracker.trackEvent(
                    "Navigation",
                    "RestaurantSort",
                    ""
            );
            showSortDialog();
        });

        // 장바구니 버튼 생성 및 추가
        View view = LayoutInflater.from(getContext()).inflate(R.layout.button_main_cart, this, false);

        // The count text lives inside the cart button's layout.
        cartBadgeCount = view.findViewById(R.id.badge_count_textview);

        addRightViewWithListener(view, v -> {
            GoogleTracker.trackEvent(
                    "Navigation",
                    "SelectCart",
                    "S2/RestaurantList"
            );
            // Only a known, empty cart shows the message. A null cart falls through to opening the
            // cart screen. dialogListener is set by the base class when the Context implements
            // IDialog.
            if (cart != null && cart.getMenus().isEmpty()) {
                if (dialogListener != null) {
                    dialogListener.showMessage(R.string.text_empty_cart);
                }
            }
            else {
                Context context = getContext();
                Intent intent = CartOrderActivity.newIntent(context);
                // newIntent may return null, in which case the click does nothing further.
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * uiType에 따라 버튼 이미지를 변경하고 장바구니 관련 값 초기화
     *
     * @param uiType {@link #uiType} 참조
     */
    public void setUiType(Type uiType) {
        this.uiType = uiType;
        switch (uiType) {
            case TYPE_HOME_CATEGORY:
                navButton.setImageResource(R.drawable.selector_toolbar_nav);
                sortButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                break;
            case TYPE_RESTAURANT_LIST:
                navButton.setImageResource(R.drawable.selector_toolbar_back);
                sortButton.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Showing or hiding sort and search changes the right container's width, so the insets are
        // recomputed. The badges are then refreshed for the new mode.
        updateContentInsets();
        setShowTotalBadge(showTotalBadge);
        updateCartBadge();
    }

    public Type getUiType() {
        return uiType;
    }

    /**
     * 전체 장바구니 갯수 표시 유무 설정
     */
    public void setShowTotalBadge(boolean value) {
        showTotalBadge = value;
        // Before initNavButton has run, or in preview, the value is still stored for a later
        // setUiType.
        if (totalBadge == null) {
            return;
        }
        if (showTotalBadge && uiType == Type.TYPE_HOME_CATEGORY) {
            totalBadge.setVisibility(View.VISIBLE);
        } else {
            totalBadge.setVisibility(View.GONE);
        }
    }

    /**
     * 장바구니 갯수 업데이트
     */
    public void updateCartBadge() {
        if (totalBadge == null) {
            return;
        }
        // A count above zero is shown, capped with 99 through CountUtils.formatWithCap; zero or no
        // cart hides the badge.
        int cartTotal = cart == null ? 0 : cart.getTotalQuantity();
        if (cartTotal > 0) {
            cartBadgeCount.setVisibility(VISIBLE);
            cartBadgeCount.setText(CountUtils.formatWithCap(cartTotal, 99));
        } else {
            cartBadgeCount.setVisibility(GONE);
        }
    }

    /**
     * 정렬 방식 선택 다이얼로그 표시
     */
    public void showSortDialog() {
        // The dialog is created once and reused. On later calls a showing dialog is dismissed and
        // its items reloaded from SortType before it is shown again.
        if (sortingDialog == null) {
            sortingDialog = new SortingDialog(getContext(), SortType.getInstance().getSortDataList());
        } else {
            if (sortingDialog.isShowing()) {
                sortingDialog.dismiss();
            }
            sortingDialog.updateItems(SortType.getInstance().getSortDataList());
        }

        // Any exception from show() is logged with Timber and swallowed.
        try {
            sortingDialog.show();
        } catch (Exception e) {
            Timber.e(e, "dialog show error");
        }
    }

}
