/*
 * Maps Android layout resources to their data binding classes and back, and maps BR property ids
 * to their names. getDataBinder takes a layout id and a root view, checks that the view's tag is
 * the exact string paired with that layout, and builds the matching binding. getLayoutId runs the
 * pairing the other way, from tag text to layout id. A caller can read a root view's tag, turn it
 * into an id with getLayoutId, and hand that id back to getDataBinder, so the tag strings in the
 * two switches must stay in step. The class keeps no instance state; its only shared data is the
 * static BR name table, built once on first use.
 */
package android.databinding;

import android.util.SparseArray;
import android.view.View;

import norsavio.baedaltong.season2.BR;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.databinding.ActivityAcceptTermsBinding;
import norsavio.baedaltong.season2.databinding.ActivityBdtWebBinding;
import norsavio.baedaltong.season2.databinding.ActivityCartOrderBinding;
import norsavio.baedaltong.season2.databinding.ActivityFastPayWebBinding;
import norsavio.baedaltong.season2.databinding.ActivityFindLoginIdBinding;
import norsavio.baedaltong.season2.databinding.ActivityFindLoginInfoBinding;
import norsavio.baedaltong.season2.databinding.ActivityFindLoginPasswordBinding;
import norsavio.baedaltong.season2.databinding.ActivityMainBinding;
import norsavio.baedaltong.season2.databinding.ActivityMenuOrderV2Binding;
import norsavio.baedaltong.season2.databinding.ActivityNotificationSettingBinding;
import norsavio.baedaltong.season2.databinding.ActivityOrderlistBinding;
import norsavio.baedaltong.season2.databinding.ActivityPlaceSettingBinding;
import norsavio.baedaltong.season2.databinding.ActivitySearchBinding;
import norsavio.baedaltong.season2.databinding.ActivityShopBinding;
import norsavio.baedaltong.season2.databinding.ActivityShopReviewWriteBinding;
import norsavio.baedaltong.season2.databinding.ActivityThankYouBinding;
import norsavio.baedaltong.season2.databinding.ButtonReviewSaveBinding;
import norsavio.baedaltong.season2.databinding.DialogAppRequiredPermissionInfoBinding;
import norsavio.baedaltong.season2.databinding.FailureNetworkViewBinding;
import norsavio.baedaltong.season2.databinding.FavoriteListEmptyViewBinding;
import norsavio.baedaltong.season2.databinding.FragmentBaseShopListBinding;
import norsavio.baedaltong.season2.databinding.FragmentFastPayWebBinding;
import norsavio.baedaltong.season2.databinding.FragmentFavoriteShopListBinding;
import norsavio.baedaltong.season2.databinding.FragmentHomeBinding;
import norsavio.baedaltong.season2.databinding.FragmentIntroAgreeBinding;
import norsavio.baedaltong.season2.databinding.FragmentMainShopListBinding;
import norsavio.baedaltong.season2.databinding.FragmentModifyOcbCardNumberBinding;
import norsavio.baedaltong.season2.databinding.FragmentModifyPhoneNumberBinding;
import norsavio.baedaltong.season2.databinding.FragmentModifyUserNameBinding;
import norsavio.baedaltong.season2.databinding.FragmentModifyUserPasswordBinding;
import norsavio.baedaltong.season2.databinding.FragmentMonitoringBinding;
import norsavio.baedaltong.season2.databinding.FragmentMyBinding;
import norsavio.baedaltong.season2.databinding.FragmentOrderListBinding;
import norsavio.baedaltong.season2.databinding.FragmentPlaceDetailSettingV2Binding;
import norsavio.baedaltong.season2.databinding.FragmentPlaceSearchHistoryBinding;
import norsavio.baedaltong.season2.databinding.FragmentPlaceSearchResultBinding;
import norsavio.baedaltong.season2.databinding.FragmentSearchRecentBinding;
import norsavio.baedaltong.season2.databinding.FragmentSearchShopListBinding;
import norsavio.baedaltong.season2.databinding.FragmentSettingBinding;
import norsavio.baedaltong.season2.databinding.FragmentShopBinding;
import norsavio.baedaltong.season2.databinding.FragmentShopImageReviewDetailBinding;
import norsavio.baedaltong.season2.databinding.FragmentShopImageReviewListBinding;
import norsavio.baedaltong.season2.databinding.FragmentShopListPageBinding;
import norsavio.baedaltong.season2.databinding.FragmentSignupFinishBinding;
import norsavio.baedaltong.season2.databinding.FragmentSignupStartBinding;
import norsavio.baedaltong.season2.databinding.FragmentUserInfoBinding;
import norsavio.baedaltong.season2.databinding.HomeCategoryDummyItemLayoutBinding;
import norsavio.baedaltong.season2.databinding.HomeCategoryFooterLayoutBinding;
import norsavio.baedaltong.season2.databinding.HomeCategoryItemLayoutBinding;
import norsavio.baedaltong.season2.databinding.ItemCartOrderHeaderBinding;
import norsavio.baedaltong.season2.databinding.ItemCartOrderMenuBinding;
import norsavio.baedaltong.season2.databinding.ItemCartOrderMenuFooterBinding;
import norsavio.baedaltong.season2.databinding.ItemCartOrderMenuHeaderBinding;
import norsavio.baedaltong.season2.databinding.ItemFavoriteShopListBinding;
import norsavio.baedaltong.season2.databinding.ItemMenuFooterBinding;
import norsavio.baedaltong.season2.databinding.ItemMenuOrderChildBinding;
import norsavio.baedaltong.season2.databinding.ItemMenuOrderGroupBinding;
import norsavio.baedaltong.season2.databinding.ItemMktBannerBinding;
import norsavio.baedaltong.season2.databinding.ItemOrderListBinding;
import norsavio.baedaltong.season2.databinding.ItemPlaceSearchHistoryHeaderBinding;
import norsavio.baedaltong.season2.databinding.ItemPlaceSearchResultFooterBinding;
import norsavio.baedaltong.season2.databinding.ItemPlaceSearchResultHeaderBinding;
import norsavio.baedaltong.season2.databinding.ItemPlaceSettingSearchBinding;
import norsavio.baedaltong.season2.databinding.ItemRecentOrderBinding;
import norsavio.baedaltong.season2.databinding.ItemRecentOrderTitleBinding;
import norsavio.baedaltong.season2.databinding.ItemSearchRecentBinding;
import norsavio.baedaltong.season2.databinding.ItemShopImageReviewGridBinding;
import norsavio.baedaltong.season2.databinding.ItemShopImageReviewListBinding;
import norsavio.baedaltong.season2.databinding.ItemShopListBinding;
import norsavio.baedaltong.season2.databinding.ItemShopListHeaderBinding;
import norsavio.baedaltong.season2.databinding.ItemShopListLoadingFooterBinding;
import norsavio.baedaltong.season2.databinding.ItemShopListSectionDividerBinding;
import norsavio.baedaltong.season2.databinding.ItemShopTabBinding;
import norsavio.baedaltong.season2.databinding.ItemTrackingCodeBinding;
import norsavio.baedaltong.season2.databinding.LayoutContactBinding;
import norsavio.baedaltong.season2.databinding.LayoutMyTopNonmemberBinding;
import norsavio.baedaltong.season2.databinding.LayoutShopDetailBinding;
import norsavio.baedaltong.season2.databinding.PopupLoginBinding;
import norsavio.baedaltong.season2.databinding.SearchResultEmptyLayoutBinding;
import norsavio.baedaltong.season2.databinding.ShopListEmptyViewBinding;
import norsavio.baedaltong.season2.databinding.ShopMenuAdapterChildItemBinding;
import norsavio.baedaltong.season2.databinding.ShopMenuAdapterGroupItemBinding;
import norsavio.baedaltong.season2.databinding.ShopMenuFragmentBinding;
import norsavio.baedaltong.season2.databinding.ViewBaseToolbarBinding;

/**
 * Extends the data binding library's DataBinderMapper. Each lookup below answers with null or 0
 * when it has no entry for its input. getDataBinder throws only when a known layout id comes with
 * a view whose tag does not fit.
 */
class LayoutBindingMapper extends DataBinderMapper {
    /**
     * No fields are set here. Each method reads only its arguments, R and BR constants and the
     * static name table, so separate instances behave alike.
     */
    public LayoutBindingMapper() {
    }

    /**
     * Returns a new binding around view for layoutId. It throws if the view's tag is null or is
     * not the exact tag string for that layout, and returns null for an id that no case names.
     * bindingComponent goes straight to the binding constructor.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Java rejects duplicate case labels, so no two layouts here can share an id. The order of
        // the cases has no effect, because only one label can equal layoutId.
        switch(layoutId) {
            // Example: layoutId R.layout.activity_accept_terms with a root tagged
            // layout/activity_accept_terms_0 passes both checks below and returns an
            // ActivityAcceptTermsBinding over that view.
            case R.layout.activity_accept_terms:
                // tag is declared in this first case, but the whole switch body is one block, so
                // later cases reuse the variable. Each later case assigns it before reading it, as
                // Java's definite-assignment rule demands when control jumps straight to a label.
                Object tag = view.getTag();
                // A root with no tag fails here with a plain RuntimeException, before any binding
                // is built. The same two-step check repeats in the cases below.
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                // The literal sits on the left, so no method is called on tag itself. A tag that
                // is not a String, even one whose text matches, makes String.equals return false
                // and ends in the exception below.
                if (!"layout/activity_accept_terms_0".equals(tag)) {
                    // The message joins tag through string concatenation, so an Integer tag of 7
                    // reads as Received: 7. IllegalArgumentException is a RuntimeException, so a
                    // caller catching RuntimeException sees both kinds of failure.
                    throw new IllegalArgumentException("The tag for activity_accept_terms is invalid. Received: " + tag);
                }
                // Reached only after both checks pass. The constructor receives the same component
                // and view the caller supplied.
                return new ActivityAcceptTermsBinding(bindingComponent, view);
            // A root tagged layout/activity_bdt_web_1, or layout/activity_bdt_web without the
            // suffix, has the wrong text. Either one reaches the IllegalArgumentException rather
            // than the constructor.
            case R.layout.activity_bdt_web:
                // Control enters at this label and never passes through the assignment in the case
                // above, so the tag must be read again here.
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_bdt_web_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_bdt_web is invalid. Received: " + tag);
                }
                return new ActivityBdtWebBinding(bindingComponent, view);
            // activity_cart_order follows the same rule. A null tag gives a RuntimeException, any
            // text other than layout/activity_cart_order_0 gives an IllegalArgumentException, and
            // that exact text gives an ActivityCartOrderBinding.
            case R.layout.activity_cart_order:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_cart_order_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_cart_order is invalid. Received: " + tag);
                }
                return new ActivityCartOrderBinding(bindingComponent, view);
            // The tag checked here is the same literal that getLayoutId maps to
            // R.layout.activity_fast_pay_web. Renaming one without the other breaks the round trip
            // from tag to id to binding.
            case R.layout.activity_fast_pay_web:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_fast_pay_web_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_fast_pay_web is invalid. Received: " + tag);
                }
                return new ActivityFastPayWebBinding(bindingComponent, view);
            // Matching is case-sensitive: a tag of layout/Activity_Find_Login_Id_0 fails
            // String.equals and throws.
            case R.layout.activity_find_login_id:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_find_login_id_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_find_login_id is invalid. Received: " + tag);
                }
                return new ActivityFindLoginIdBinding(bindingComponent, view);
            // Each return ends its case, so no case falls into the next one's tag read. A case
            // left without a return or throw would run the following layout's checks and throw
            // there.
            case R.layout.activity_find_login_info:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_find_login_info_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_find_login_info is invalid. Received: " + tag);
                }
                return new ActivityFindLoginInfoBinding(bindingComponent, view);
            // Whitespace counts too. layout/activity_find_login_password_0 followed by a space is
            // a different string and is rejected.
            case R.layout.activity_find_login_password:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_find_login_password_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_find_login_password is invalid. Received: " + tag);
                }
                return new ActivityFindLoginPasswordBinding(bindingComponent, view);
            // Worked example: getLayoutId("layout/activity_main_0") yields R.layout.activity_main.
            // Passing that id here with the same view lands in this case and returns an
            // ActivityMainBinding.
            case R.layout.activity_main:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_main_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                return new ActivityMainBinding(bindingComponent, view);
            // The v2 in the layout name is part of the required tag, so
            // layout/activity_menu_order_v2_0 is the only text this case accepts.
            case R.layout.activity_menu_order_v2:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_menu_order_v2_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_menu_order_v2 is invalid. Received: " + tag);
                }
                return new ActivityMenuOrderV2Binding(bindingComponent, view);
            // Suppose a view from another layout, tagged layout/activity_main_0, is passed with
            // this id. It fails the equality test, so a wrong pairing of id and view is reported
            // instead of bound.
            case R.layout.activity_notification_setting:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_notification_setting_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_notification_setting is invalid. Received: " + tag);
                }
                return new ActivityNotificationSettingBinding(bindingComponent, view);
            // This layout name has no underscore between order and list, unlike
            // fragment_order_list further down. The two cases accept different tags and build
            // different binding classes.
            case R.layout.activity_orderlist:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_orderlist_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_orderlist is invalid. Received: " + tag);
                }
                return new ActivityOrderlistBinding(bindingComponent, view);
            // The tag is read once per case, so the null check and the equality check below both
            // see the same object.
            case R.layout.activity_place_setting:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_place_setting_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_place_setting is invalid. Received: " + tag);
                }
                return new ActivityPlaceSettingBinding(bindingComponent, view);
            // activity_search accepts only layout/activity_search_0. The tags of
            // fragment_search_recent and fragment_search_shop_list share a word with it but do not
            // match.
            case R.layout.activity_search:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_search_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
                }
                return new ActivitySearchBinding(bindingComponent, view);
            // Whole-string comparison keeps activity_shop apart from activity_shop_review_write.
            // layout/activity_shop_review_write_0 does not satisfy this case.
            case R.layout.activity_shop:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_shop_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_shop is invalid. Received: " + tag);
                }
                return new ActivityShopBinding(bindingComponent, view);
            // Returns an ActivityShopReviewWriteBinding. getLayoutId lists the matching tag midway
            // through its switch, but position there does not matter, because string cases match
            // by value.
            case R.layout.activity_shop_review_write:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_shop_review_write_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_shop_review_write is invalid. Received: " + tag);
                }
                return new ActivityShopReviewWriteBinding(bindingComponent, view);
            // Both throws happen before construction, so nothing is built for a rejected view.
            case R.layout.activity_thank_you:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_thank_you_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_thank_you is invalid. Received: " + tag);
                }
                return new ActivityThankYouBinding(bindingComponent, view);
            // Button and dialog layouts like this one go through the same tag test as activity and
            // fragment layouts. The switch does not tell kinds of layout apart.
            case R.layout.button_review_save:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/button_review_save_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for button_review_save is invalid. Received: " + tag);
                }
                return new ButtonReviewSaveBinding(bindingComponent, view);
            // The message names dialog_app_required_permission_info, so a failure log shows which
            // case rejected the tag and what tag it saw.
            case R.layout.dialog_app_required_permission_info:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/dialog_app_required_permission_info_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for dialog_app_required_permission_info is invalid. Received: " + tag);
                }
                return new DialogAppRequiredPermissionInfoBinding(bindingComponent, view);
            // Each case constructs with new rather than caching, so every call returns a fresh
            // FailureNetworkViewBinding.
            case R.layout.failure_network_view:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/failure_network_view_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for failure_network_view is invalid. Received: " + tag);
                }
                return new FailureNetworkViewBinding(bindingComponent, view);
            // This id has three possible outcomes: a RuntimeException for a missing tag, an
            // IllegalArgumentException for any other tag, or a FavoriteListEmptyViewBinding.
            case R.layout.favorite_list_empty_view:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/favorite_list_empty_view_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for favorite_list_empty_view is invalid. Received: " + tag);
                }
                return new FavoriteListEmptyViewBinding(bindingComponent, view);
            // fragment_base_shop_list, fragment_main_shop_list, fragment_search_shop_list and
            // fragment_favorite_shop_list each have their own case and tag. A view of one cannot
            // be bound under another's id.
            case R.layout.fragment_base_shop_list:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_base_shop_list_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_base_shop_list is invalid. Received: " + tag);
                }
                return new FragmentBaseShopListBinding(bindingComponent, view);
            // fragment_fast_pay_web and activity_fast_pay_web use different tags and binding
            // classes, so the layout id decides which of the two is built.
            case R.layout.fragment_fast_pay_web:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_fast_pay_web_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_fast_pay_web is invalid. Received: " + tag);
                }
                return new FragmentFastPayWebBinding(bindingComponent, view);
            // Returns a FragmentFavoriteShopListBinding only for the exact tag. Any other text
            // throws, including another layout's valid tag.
            case R.layout.fragment_favorite_shop_list:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_favorite_shop_list_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_favorite_shop_list is invalid. Received: " + tag);
                }
                return new FragmentFavoriteShopListBinding(bindingComponent, view);
            // Trace for id R.layout.fragment_home and tag layout/fragment_home_0: the tag is
            // non-null, equals succeeds, and a FragmentHomeBinding is returned over view.
            case R.layout.fragment_home:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_home_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                return new FragmentHomeBinding(bindingComponent, view);
            // Accepts only layout/fragment_intro_agree_0, the same literal that getLayoutId turns
            // back into R.layout.fragment_intro_agree in its last case.
            case R.layout.fragment_intro_agree:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_intro_agree_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_intro_agree is invalid. Received: " + tag);
                }
                return new FragmentIntroAgreeBinding(bindingComponent, view);
            // The check is exact tag equality. If the tag differs, there is no fallback to a
            // looser match.
            case R.layout.fragment_main_shop_list:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_main_shop_list_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_main_shop_list is invalid. Received: " + tag);
                }
                return new FragmentMainShopListBinding(bindingComponent, view);
            // The four fragment_modify cases differ only in the name inside the tag. A wrong
            // pairing among them, such as this id with a phone-number tag, throws.
            case R.layout.fragment_modify_ocb_card_number:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_modify_ocb_card_number_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_modify_ocb_card_number is invalid. Received: " + tag);
                }
                return new FragmentModifyOcbCardNumberBinding(bindingComponent, view);
            // Passing R.layout.fragment_modify_phone_number with a view tagged
            // layout/fragment_modify_user_name_0 lands here and throws an IllegalArgumentException
            // naming fragment_modify_phone_number.
            case R.layout.fragment_modify_phone_number:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_modify_phone_number_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_modify_phone_number is invalid. Received: " + tag);
                }
                return new FragmentModifyPhoneNumberBinding(bindingComponent, view);
            // Builds FragmentModifyUserNameBinding. The message below quotes the received tag, so
            // mix-ups between these sibling layouts can be told apart.
            case R.layout.fragment_modify_user_name:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_modify_user_name_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_modify_user_name is invalid. Received: " + tag);
                }
                return new FragmentModifyUserNameBinding(bindingComponent, view);
            // As in the other cases, a null tag is reported with the shared message view must have
            // a tag, which does not name the layout.
            case R.layout.fragment_modify_user_password:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_modify_user_password_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_modify_user_password is invalid. Received: " + tag);
                }
                return new FragmentModifyUserPasswordBinding(bindingComponent, view);
            // Construction is the last step, so any exception thrown inside the
            // FragmentMonitoringBinding constructor passes to the caller unchanged.
            case R.layout.fragment_monitoring:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_monitoring_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_monitoring is invalid. Received: " + tag);
                }
                return new FragmentMonitoringBinding(bindingComponent, view);
            // fragment_my accepts only layout/fragment_my_0. Longer tags of other layouts that
            // begin with fragment_m are different strings and fail.
            case R.layout.fragment_my:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_my_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
                }
                return new FragmentMyBinding(bindingComponent, view);
            // fragment_order_list, with its underscore, is separate from activity_orderlist above,
            // and each accepts only its own tag.
            case R.layout.fragment_order_list:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_order_list_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_order_list is invalid. Received: " + tag);
                }
                return new FragmentOrderListBinding(bindingComponent, view);
            // The required tag carries v2 just as the layout name does:
            // layout/fragment_place_detail_setting_v2_0.
            case R.layout.fragment_place_detail_setting_v2:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_place_detail_setting_v2_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_place_detail_setting_v2 is invalid. Received: " + tag);
                }
                return new FragmentPlaceDetailSettingV2Binding(bindingComponent, view);
            // The place-search history and result layouts sit in adjacent cases with different
            // tags. Swapping their ids and views triggers the IllegalArgumentException.
            case R.layout.fragment_place_search_history:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_place_search_history_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_place_search_history is invalid. Received: " + tag);
                }
                return new FragmentPlaceSearchHistoryBinding(bindingComponent, view);
            // Builds FragmentPlaceSearchResultBinding. The item header and footer layouts for
            // place search results are matched by their own cases further down.
            case R.layout.fragment_place_search_result:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_place_search_result_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_place_search_result is invalid. Received: " + tag);
                }
                return new FragmentPlaceSearchResultBinding(bindingComponent, view);
            // Accepts layout/fragment_search_recent_0. item_search_recent below is a separate
            // layout with its own tag and binding class.
            case R.layout.fragment_search_recent:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_search_recent_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_search_recent is invalid. Received: " + tag);
                }
                return new FragmentSearchRecentBinding(bindingComponent, view);
            // The switch compares ints, so no string work happens until a case has been chosen.
            case R.layout.fragment_search_shop_list:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_search_shop_list_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_search_shop_list is invalid. Received: " + tag);
                }
                return new FragmentSearchShopListBinding(bindingComponent, view);
            // Returns FragmentSettingBinding. For a bad tag, getLayoutId answers 0 but this method
            // throws, so a caller here must already hold a matching id and view.
            case R.layout.fragment_setting:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_setting_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
                }
                return new FragmentSettingBinding(bindingComponent, view);
            // fragment_shop and activity_shop differ by the first word of the name, and each case
            // tests only its own literal.
            case R.layout.fragment_shop:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_shop_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_shop is invalid. Received: " + tag);
                }
                return new FragmentShopBinding(bindingComponent, view);
            // Example: with this id, tag layout/fragment_shop_image_review_detail_0 returns
            // FragmentShopImageReviewDetailBinding, while tag
            // layout/fragment_shop_image_review_list_0 throws.
            case R.layout.fragment_shop_image_review_detail:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_shop_image_review_detail_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_shop_image_review_detail is invalid. Received: " + tag);
                }
                return new FragmentShopImageReviewDetailBinding(bindingComponent, view);
            // The grid and list item layouts starting with item_shop_image_review_ have separate
            // cases further down. Their tags do not satisfy this one.
            case R.layout.fragment_shop_image_review_list:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_shop_image_review_list_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_shop_image_review_list is invalid. Received: " + tag);
                }
                return new FragmentShopImageReviewListBinding(bindingComponent, view);
            // Accepts layout/fragment_shop_list_page_0 only. A view for fragment_base_shop_list
            // passed with this id is rejected.
            case R.layout.fragment_shop_list_page:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_shop_list_page_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_shop_list_page is invalid. Received: " + tag);
                }
                return new FragmentShopListPageBinding(bindingComponent, view);
            // The signup finish and start layouts have separate ids, so the switch picks one
            // binding class before any tag is read.
            case R.layout.fragment_signup_finish:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_signup_finish_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_signup_finish is invalid. Received: " + tag);
                }
                return new FragmentSignupFinishBinding(bindingComponent, view);
            // The tag is read only after the id matches a case. A view with no tag passed under an
            // unknown id therefore never throws; it falls to the final null.
            case R.layout.fragment_signup_start:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_signup_start_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_signup_start is invalid. Received: " + tag);
                }
                return new FragmentSignupStartBinding(bindingComponent, view);
            // Builds FragmentUserInfoBinding from the component and view. This method inspects
            // only the view's own tag, not its children.
            case R.layout.fragment_user_info:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_user_info_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for fragment_user_info is invalid. Received: " + tag);
                }
                return new FragmentUserInfoBinding(bindingComponent, view);
            // Three home_category layouts follow: dummy item, footer and item. Each is a separate
            // case with its own tag.
            case R.layout.home_category_dummy_item_layout:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/home_category_dummy_item_layout_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for home_category_dummy_item_layout is invalid. Received: " + tag);
                }
                return new HomeCategoryDummyItemLayoutBinding(bindingComponent, view);
            // The footer's tag is layout/home_category_footer_layout_0, including the _layout part
            // of the name before the suffix.
            case R.layout.home_category_footer_layout:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/home_category_footer_layout_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for home_category_footer_layout is invalid. Received: " + tag);
                }
                return new HomeCategoryFooterLayoutBinding(bindingComponent, view);
            // The tag holds the full layout name, so a tag with _layout dropped fails the check.
            case R.layout.home_category_item_layout:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/home_category_item_layout_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for home_category_item_layout is invalid. Received: " + tag);
                }
                return new HomeCategoryItemLayoutBinding(bindingComponent, view);
            // Four item_cart_order layouts start here: header, menu, menu footer and menu header.
            // Each accepts only its own tag.
            case R.layout.item_cart_order_header:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_cart_order_header_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_cart_order_header is invalid. Received: " + tag);
                }
                return new ItemCartOrderHeaderBinding(bindingComponent, view);
            // item_cart_order_menu is checked by whole string, not by prefix, so the longer menu
            // footer and menu header tags do not satisfy it.
            case R.layout.item_cart_order_menu:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_cart_order_menu_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_cart_order_menu is invalid. Received: " + tag);
                }
                return new ItemCartOrderMenuBinding(bindingComponent, view);
            // Builds ItemCartOrderMenuFooterBinding for the exact tag, which getLayoutId maps back
            // to this id.
            case R.layout.item_cart_order_menu_footer:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_cart_order_menu_footer_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_cart_order_menu_footer is invalid. Received: " + tag);
                }
                return new ItemCartOrderMenuFooterBinding(bindingComponent, view);
            // Last of the cart order group. A view tagged layout/item_cart_order_header_0 fails
            // here, because the names differ by the word menu.
            case R.layout.item_cart_order_menu_header:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_cart_order_menu_header_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_cart_order_menu_header is invalid. Received: " + tag);
                }
                return new ItemCartOrderMenuHeaderBinding(bindingComponent, view);
            // Accepts layout/item_favorite_shop_list_0. The fragment_favorite_shop_list tag under
            // this id throws.
            case R.layout.item_favorite_shop_list:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_favorite_shop_list_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_favorite_shop_list is invalid. Received: " + tag);
                }
                return new ItemFavoriteShopListBinding(bindingComponent, view);
            // Builds ItemMenuFooterBinding. Item layouts go through the same tag test as screen
            // layouts.
            case R.layout.item_menu_footer:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_menu_footer_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_menu_footer is invalid. Received: " + tag);
                }
                return new ItemMenuFooterBinding(bindingComponent, view);
            // Child and group menu-order items are separate cases. A group-tagged view passed with
            // the child id throws an IllegalArgumentException.
            case R.layout.item_menu_order_child:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_menu_order_child_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_menu_order_child is invalid. Received: " + tag);
                }
                return new ItemMenuOrderChildBinding(bindingComponent, view);
            // Returns ItemMenuOrderGroupBinding only for layout/item_menu_order_group_0.
            case R.layout.item_menu_order_group:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_menu_order_group_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_menu_order_group is invalid. Received: " + tag);
                }
                return new ItemMenuOrderGroupBinding(bindingComponent, view);
            // The required tag is layout/item_mkt_banner_0, with the name spelled exactly as in
            // the layout.
            case R.layout.item_mkt_banner:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_mkt_banner_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_mkt_banner is invalid. Received: " + tag);
                }
                return new ItemMktBannerBinding(bindingComponent, view);
            // item_order_list is separate from both activity_orderlist and fragment_order_list:
            // three order-list ids, three tags and three binding classes.
            case R.layout.item_order_list:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_order_list_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_order_list is invalid. Received: " + tag);
                }
                return new ItemOrderListBinding(bindingComponent, view);
            // Place search history header. The result footer and header are two cases further on,
            // each with its own tag.
            case R.layout.item_place_search_history_header:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_place_search_history_header_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_place_search_history_header is invalid. Received: " + tag);
                }
                return new ItemPlaceSearchHistoryHeaderBinding(bindingComponent, view);
            // Footer of the place search result list. Only
            // layout/item_place_search_result_footer_0 builds its binding.
            case R.layout.item_place_search_result_footer:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_place_search_result_footer_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_place_search_result_footer is invalid. Received: " + tag);
                }
                return new ItemPlaceSearchResultFooterBinding(bindingComponent, view);
            // Header counterpart of the case above. Swapping header and footer views between these
            // ids throws.
            case R.layout.item_place_search_result_header:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_place_search_result_header_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_place_search_result_header is invalid. Received: " + tag);
                }
                return new ItemPlaceSearchResultHeaderBinding(bindingComponent, view);
            // Accepts layout/item_place_setting_search_0. The activity_place_setting tag does not
            // match it.
            case R.layout.item_place_setting_search:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_place_setting_search_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_place_setting_search is invalid. Received: " + tag);
                }
                return new ItemPlaceSettingSearchBinding(bindingComponent, view);
            // item_recent_order and item_recent_order_title are separate cases. A match must cover
            // the whole tag, so the shorter tag is not accepted for the longer name.
            case R.layout.item_recent_order:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_recent_order_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_recent_order is invalid. Received: " + tag);
                }
                return new ItemRecentOrderBinding(bindingComponent, view);
            // Returns ItemRecentOrderTitleBinding. A view tagged for item_recent_order under this
            // id throws.
            case R.layout.item_recent_order_title:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_recent_order_title_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_recent_order_title is invalid. Received: " + tag);
                }
                return new ItemRecentOrderTitleBinding(bindingComponent, view);
            // item_search_recent is a separate layout from fragment_search_recent above. The
            // layout/ prefix and the full name must both match.
            case R.layout.item_search_recent:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_search_recent_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_search_recent is invalid. Received: " + tag);
                }
                return new ItemSearchRecentBinding(bindingComponent, view);
            // The id chooses the case, and the tag only confirms that the view belongs to it. A
            // list-item view sent with this grid id is rejected, not redirected.
            case R.layout.item_shop_image_review_grid:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_shop_image_review_grid_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_shop_image_review_grid is invalid. Received: " + tag);
                }
                return new ItemShopImageReviewGridBinding(bindingComponent, view);
            // Builds ItemShopImageReviewListBinding for its own tag only.
            case R.layout.item_shop_image_review_list:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_shop_image_review_list_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_shop_image_review_list is invalid. Received: " + tag);
                }
                return new ItemShopImageReviewListBinding(bindingComponent, view);
            // item_shop_list is the plain item. The header, loading footer and section divider
            // layouts follow with longer tags that do not match this one.
            case R.layout.item_shop_list:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_shop_list_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_shop_list is invalid. Received: " + tag);
                }
                return new ItemShopListBinding(bindingComponent, view);
            // Header of the shop list, with tag layout/item_shop_list_header_0.
            case R.layout.item_shop_list_header:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_shop_list_header_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_shop_list_header is invalid. Received: " + tag);
                }
                return new ItemShopListHeaderBinding(bindingComponent, view);
            // Loading footer of the shop list; like the other cases, it needs an exact tag match.
            case R.layout.item_shop_list_loading_footer:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_shop_list_loading_footer_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_shop_list_loading_footer is invalid. Received: " + tag);
                }
                return new ItemShopListLoadingFooterBinding(bindingComponent, view);
            // Section divider item. The tag follows the word order of the layout name exactly.
            case R.layout.item_shop_list_section_divider:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_shop_list_section_divider_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_shop_list_section_divider is invalid. Received: " + tag);
                }
                return new ItemShopListSectionDividerBinding(bindingComponent, view);
            // item_shop_tab accepts only its own tag. A shop_menu tag under this id throws.
            case R.layout.item_shop_tab:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_shop_tab_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_shop_tab is invalid. Received: " + tag);
                }
                return new ItemShopTabBinding(bindingComponent, view);
            // Returns ItemTrackingCodeBinding. getLayoutId lists this tag second in its switch,
            // though order there has no effect.
            case R.layout.item_tracking_code:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/item_tracking_code_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for item_tracking_code is invalid. Received: " + tag);
                }
                return new ItemTrackingCodeBinding(bindingComponent, view);
            // Three layout_ layouts follow. Their tags read layout/layout_..., with the word
            // repeated because the name itself begins with layout.
            case R.layout.layout_contact:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/layout_contact_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for layout_contact is invalid. Received: " + tag);
                }
                return new LayoutContactBinding(bindingComponent, view);
            // The tag is layout/layout_my_top_nonmember_0. Dropping the repeated layout word gives
            // a string this case rejects.
            case R.layout.layout_my_top_nonmember:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/layout_my_top_nonmember_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for layout_my_top_nonmember is invalid. Received: " + tag);
                }
                return new LayoutMyTopNonmemberBinding(bindingComponent, view);
            // Builds LayoutShopDetailBinding after the usual two checks.
            case R.layout.layout_shop_detail:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/layout_shop_detail_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for layout_shop_detail is invalid. Received: " + tag);
                }
                return new LayoutShopDetailBinding(bindingComponent, view);
            // popup_login has one tag, layout/popup_login_0, and one binding class.
            case R.layout.popup_login:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/popup_login_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for popup_login is invalid. Received: " + tag);
                }
                return new PopupLoginBinding(bindingComponent, view);
            // The tag ends in _layout_0 because the layout name itself ends in _layout.
            case R.layout.search_result_empty_layout:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/search_result_empty_layout_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for search_result_empty_layout is invalid. Received: " + tag);
                }
                return new SearchResultEmptyLayoutBinding(bindingComponent, view);
            // shop_list_empty_view is separate from favorite_list_empty_view, and each case
            // accepts only its own tag.
            case R.layout.shop_list_empty_view:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/shop_list_empty_view_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for shop_list_empty_view is invalid. Received: " + tag);
                }
                return new ShopListEmptyViewBinding(bindingComponent, view);
            // The shop_menu_adapter child and group items are two cases with two tags.
            case R.layout.shop_menu_adapter_child_item:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/shop_menu_adapter_child_item_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for shop_menu_adapter_child_item is invalid. Received: " + tag);
                }
                return new ShopMenuAdapterChildItemBinding(bindingComponent, view);
            // Returns ShopMenuAdapterGroupItemBinding. A child-item tag under this id throws.
            case R.layout.shop_menu_adapter_group_item:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/shop_menu_adapter_group_item_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for shop_menu_adapter_group_item is invalid. Received: " + tag);
                }
                return new ShopMenuAdapterGroupItemBinding(bindingComponent, view);
            // The word fragment comes at the end of this name, so the tag is
            // layout/shop_menu_fragment_0, not layout/fragment_shop_menu_0.
            case R.layout.shop_menu_fragment:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/shop_menu_fragment_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for shop_menu_fragment is invalid. Received: " + tag);
                }
                return new ShopMenuFragmentBinding(bindingComponent, view);
            // Last case. After it, control leaves the switch only for an id that no case named.
            case R.layout.view_base_toolbar:
                tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/view_base_toolbar_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for view_base_toolbar is invalid. Received: " + tag);
                }
                return new ViewBaseToolbarBinding(bindingComponent, view);
        }
        // Reached only when no case matches layoutId, including the 0 that getLayoutId returns for
        // an unknown tag. The view's tag is never read on this path.
        return null;
    }

    /**
     * Multi-view lookup. It returns null for any component, array and id, so no layout here is
     * bound from an array of root views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Neither the views array nor the id is read, so even a null array gives null here rather
        // than an exception.
        return null;
    }

    /**
     * Reverse of the tag check: turns a root view's tag text into a layout id. It returns 0 for
     * null or unknown text, so a caller can test the result before calling getDataBinder.
     */
    @Override
    public int getLayoutId(String tag) {
        // In Java, a switch on a null String throws NullPointerException, so null is answered here
        // first with the same 0 an unknown tag gets.
        if (tag == null) {
            return 0;
        }
        // Java matches a String switch by hashCode and then equals. Matching is exact and
        // case-sensitive, and the order of the cases below does not matter.
        switch(tag) {
            // Example: "layout/shop_list_empty_view_0" returns R.layout.shop_list_empty_view,
            // while the same text ending in _1 falls to default and gives 0.
            case "layout/shop_list_empty_view_0":
                return R.layout.shop_list_empty_view;
            case "layout/item_tracking_code_0":
                return R.layout.item_tracking_code;
            case "layout/fragment_shop_image_review_list_0":
                return R.layout.fragment_shop_image_review_list;
            case "layout/layout_my_top_nonmember_0":
                return R.layout.layout_my_top_nonmember;
            // "layout/item_shop_list_0" returns R.layout.item_shop_list. The longer header, footer
            // and divider tags reach their own cases, because matching is by whole string.
            case "layout/item_shop_list_0":
                return R.layout.item_shop_list;
            case "layout/item_search_recent_0":
                return R.layout.item_search_recent;
            case "layout/fragment_main_shop_list_0":
                return R.layout.fragment_main_shop_list;
            case "layout/item_place_search_result_footer_0":
                return R.layout.item_place_search_result_footer;
            case "layout/activity_orderlist_0":
                return R.layout.activity_orderlist;
            case "layout/fragment_search_shop_list_0":
                return R.layout.fragment_search_shop_list;
            case "layout/button_review_save_0":
                return R.layout.button_review_save;
            case "layout/fragment_my_0":
                return R.layout.fragment_my;
            case "layout/item_cart_order_header_0":
                return R.layout.item_cart_order_header;
            case "layout/item_shop_tab_0":
                return R.layout.item_shop_tab;
            case "layout/failure_network_view_0":
                return R.layout.failure_network_view;
            case "layout/item_menu_footer_0":
                return R.layout.item_menu_footer;
            case "layout/fragment_home_0":
                return R.layout.fragment_home;
            case "layout/fragment_shop_image_review_detail_0":
                return R.layout.fragment_shop_image_review_detail;
            case "layout/popup_login_0":
                return R.layout.popup_login;
            case "layout/fragment_modify_user_name_0":
                return R.layout.fragment_modify_user_name;
            case "layout/item_shop_image_review_grid_0":
                return R.layout.item_shop_image_review_grid;
            case "layout/fragment_shop_0":
                return R.layout.fragment_shop;
            case "layout/home_category_footer_layout_0":
                return R.layout.home_category_footer_layout;
            case "layout/item_mkt_banner_0":
                return R.layout.item_mkt_banner;
            case "layout/item_shop_image_review_list_0":
                return R.layout.item_shop_image_review_list;
            case "layout/item_recent_order_title_0":
                return R.layout.item_recent_order_title;
            case "layout/fragment_place_search_history_0":
                return R.layout.fragment_place_search_history;
            case "layout/search_result_empty_layout_0":
                return R.layout.search_result_empty_layout;
            case "layout/view_base_toolbar_0":
                return R.layout.view_base_toolbar;
            case "layout/home_category_dummy_item_layout_0":
                return R.layout.home_category_dummy_item_layout;
            case "layout/layout_shop_detail_0":
                return R.layout.layout_shop_detail;
            case "layout/home_category_item_layout_0":
                return R.layout.home_category_item_layout;
            case "layout/item_cart_order_menu_header_0":
                return R.layout.item_cart_order_menu_header;
            case "layout/fragment_user_info_0":
                return R.layout.fragment_user_info;
            case "layout/fragment_place_search_result_0":
                return R.layout.fragment_place_search_result;
            case "layout/fragment_modify_ocb_card_number_0":
                return R.layout.fragment_modify_ocb_card_number;
            case "layout/shop_menu_fragment_0":
                return R.layout.shop_menu_fragment;
            case "layout/activity_search_0":
                return R.layout.activity_search;
            case "layout/activity_find_login_info_0":
                return R.layout.activity_find_login_info;
            case "layout/fragment_setting_0":
                return R.layout.fragment_setting;
            case "layout/shop_menu_adapter_group_item_0":
                return R.layout.shop_menu_adapter_group_item;
            case "layout/item_shop_list_header_0":
                return R.layout.item_shop_list_header;
            // Example: "layout/activity_main_0" returns R.layout.activity_main, which
            // getDataBinder then accepts with a view carrying the same tag.
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/fragment_modify_phone_number_0":
                return R.layout.fragment_modify_phone_number;
            case "layout/fragment_place_detail_setting_v2_0":
                return R.layout.fragment_place_detail_setting_v2;
            case "layout/activity_shop_0":
                return R.layout.activity_shop;
            case "layout/activity_notification_setting_0":
                return R.layout.activity_notification_setting;
            case "layout/fragment_order_list_0":
                return R.layout.fragment_order_list;
            case "layout/fragment_modify_user_password_0":
                return R.layout.fragment_modify_user_password;
            case "layout/item_shop_list_section_divider_0":
                return R.layout.item_shop_list_section_divider;
            case "layout/item_place_search_result_header_0":
                return R.layout.item_place_search_result_header;
            case "layout/dialog_app_required_permission_info_0":
                return R.layout.dialog_app_required_permission_info;
            case "layout/activity_accept_terms_0":
                return R.layout.activity_accept_terms;
            case "layout/activity_shop_review_write_0":
                return R.layout.activity_shop_review_write;
            case "layout/fragment_search_recent_0":
                return R.layout.fragment_search_recent;
            case "layout/fragment_fast_pay_web_0":
                return R.layout.fragment_fast_pay_web;
            case "layout/item_order_list_0":
                return R.layout.item_order_list;
            case "layout/activity_fast_pay_web_0":
                return R.layout.activity_fast_pay_web;
            case "layout/item_favorite_shop_list_0":
                return R.layout.item_favorite_shop_list;
            case "layout/item_menu_order_group_0":
                return R.layout.item_menu_order_group;
            case "layout/item_place_setting_search_0":
                return R.layout.item_place_setting_search;
            case "layout/activity_bdt_web_0":
                return R.layout.activity_bdt_web;
            case "layout/fragment_base_shop_list_0":
                return R.layout.fragment_base_shop_list;
            case "layout/fragment_shop_list_page_0":
                return R.layout.fragment_shop_list_page;
            case "layout/item_shop_list_loading_footer_0":
                return R.layout.item_shop_list_loading_footer;
            case "layout/shop_menu_adapter_child_item_0":
                return R.layout.shop_menu_adapter_child_item;
            case "layout/item_cart_order_menu_0":
                return R.layout.item_cart_order_menu;
            case "layout/activity_thank_you_0":
                return R.layout.activity_thank_you;
            case "layout/item_recent_order_0":
                return R.layout.item_recent_order;
            case "layout/fragment_favorite_shop_list_0":
                return R.layout.fragment_favorite_shop_list;
            case "layout/item_cart_order_menu_footer_0":
                return R.layout.item_cart_order_menu_footer;
            case "layout/activity_place_setting_0":
                return R.layout.activity_place_setting;
            case "layout/fragment_signup_finish_0":
                return R.layout.fragment_signup_finish;
            case "layout/item_place_search_history_header_0":
                return R.layout.item_place_search_history_header;
            case "layout/fragment_signup_start_0":
                return R.layout.fragment_signup_start;
            case "layout/item_menu_order_child_0":
                return R.layout.item_menu_order_child;
            case "layout/fragment_monitoring_0":
                return R.layout.fragment_monitoring;
            case "layout/activity_find_login_password_0":
                return R.layout.activity_find_login_password;
            case "layout/activity_find_login_id_0":
                return R.layout.activity_find_login_id;
            case "layout/activity_menu_order_v2_0":
                return R.layout.activity_menu_order_v2;
            case "layout/layout_contact_0":
                return R.layout.layout_contact;
            case "layout/favorite_list_empty_view_0":
                return R.layout.favorite_list_empty_view;
            case "layout/activity_cart_order_0":
                return R.layout.activity_cart_order;
            // Last listed tag. Any text not matched above goes to default.
            case "layout/fragment_intro_agree_0":
                return R.layout.fragment_intro_agree;
            // Any other text ends here, including a known layout name without the layout/ prefix
            // or without the trailing _0.
            default:
                break;
        }
        // Android never assigns 0 as a resource id, so this result cannot be taken for a real
        // layout. Passed to getDataBinder, it matches no case and yields null.
        return 0;
    }

    /**
     * Turns a BR id back into its name, for the messages DataBindingUtil builds. Returns null for
     * an id BR does not name.
     */
    @Override
    public String convertBrIdToString(int id) {
        // Reading InnerBrLookup.sKeys here triggers that class's static block on the first call.
        // Later calls find the table already filled.
        return InnerBrLookup.sKeys.get(id);
    }

    /**
     * Holder class: the JVM runs its static initializer once, on first access to sKeys, and
     * finishes it before any thread can read the table. The names are built only once a BR id is
     * converted.
     */
    private static class InnerBrLookup {
        /**
         * Keyed by BR int id. SparseArray.put replaces the value for a repeated key, so if two BR
         * constants shared a value, the later put's name would win.
         */
        static final SparseArray<String> sKeys = new SparseArray<>();

        static {
            // _all is entered like any other BR id, and its text is the field name verbatim.
            sKeys.put(BR._all, "_all");
            // allAgreed, locationAgreed and pushAgreed get separate entries, and each maps back to
            // its own field name.
            sKeys.put(BR.allAgreed, "allAgreed");
            sKeys.put(BR.company, "company");
            sKeys.put(BR.couponBadgeShown, "couponBadgeShown");
            sKeys.put(BR.description, "description");
            sKeys.put(BR.fragment, "fragment");
            sKeys.put(BR.locationAgreed, "locationAgreed");
            // menuViewModel and viewModel are separate ids with separate names. Looking up one
            // never returns the other's text.
            sKeys.put(BR.menuViewModel, "menuViewModel");
            sKeys.put(BR.pushAgreed, "pushAgreed");
            sKeys.put(BR.reviewBadgeShown, "reviewBadgeShown");
            sKeys.put(BR.selected, "selected");
            // With this entry, convertBrIdToString(BR.viewModel) returns "viewModel".
            sKeys.put(BR.viewModel, "viewModel");
        }
    }
}
