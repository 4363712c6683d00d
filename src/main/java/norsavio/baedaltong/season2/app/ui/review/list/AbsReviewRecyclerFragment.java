/*
 * Base fragment for review lists. It attaches the view model's adapter to the RecyclerView and
 * handles every item action the adapter reports: photos, writer profiles, reports, blind info,
 * deletes and recommendations. Each server action follows one pattern: a cancellable loading
 * dialog, a call against the aspx base url, and a check that the response's result field equals
 * "ok". On success it patches the adapter's list in place, posts a RefreshDataRequired event and
 * shows a dialog. Adapter positions count a header row, so list indexes are the position minus
 * one.
 */
package norsavio.baedaltong.season2.app.ui.review.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.ParcelWrapper;
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseRecyclerFragment;
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.common.dialog.CustomDialog;
import norsavio.baedaltong.season2.app.common.dialog.LoadingDialog;
import norsavio.baedaltong.season2.app.common.widget.recyclerview.EmptyView;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.model.ImageReview;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.model.ShopReviewCommentItem;
import norsavio.baedaltong.season2.app.model.ShopReviewItem;
import norsavio.baedaltong.season2.app.model.ShopReviewRecommendItem;
import norsavio.baedaltong.season2.app.provider.Inject;
import norsavio.baedaltong.season2.app.provider.config.ApiConfig;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.imagereview.ShopImageReviewDetailActivity;
import norsavio.baedaltong.season2.app.ui.review.MyReviewActivity;
import norsavio.baedaltong.season2.app.ui.review.list.adapter.ReviewRecyclerAdapter;
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopActivity;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebActivity;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest;
import norsavio.baedaltong.season2.app.ui.webview.WebIntent;
import norsavio.baedaltong.season2.constant.BdtWebRoute;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.ApiRequest;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.ReviewRecommendCancelResult;
import norsavio.baedaltong.season2.network.api.mapping.ReviewRecommendResult;
import norsavio.baedaltong.season2.network.api.mapping.SimpleResult;
import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.TimeUtils;
import norsavio.baedaltong.season2.util.YnUtils;

/**
 * Generic over the view, repo, view model and raw result type; subclasses bind the concrete types
 * while sharing all the item-action handling below.
 */
public abstract class AbsReviewRecyclerFragment<VIEW extends ReviewRecyclerView, REPO extends ReviewRecyclerRepo<RESULT>, VIEWMODEL extends ReviewViewModel<VIEW, REPO, RESULT>, RESULT>
        extends BaseRecyclerFragment<VIEWMODEL, REPO, ShopReviewItem, RESULT>
        implements ReviewEventListener,
        ReviewRecyclerView {

    /**
     * Supplies the login state and the current user's code, id and name for request params and for
     * ownership comparisons.
     */
    @Inject UserSession userSession;
    /**
     * Supplies the aspx base url for delete and recommend calls, and the push url for the
     * recommendation notice.
     */
    @Inject ApiConfig apiConfig;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = getRecyclerView();
        // The layout manager and adapter are attached only when the base class found a
        // RecyclerView; otherwise nothing is set.
        if(recyclerView != null){
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(getViewModel().getAdapter());
        }
    }

    @Override
    protected View createEmptyView() {
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setText(R.string.empty_msg_area_talk_list);
        emptyView.setImageDrawable(R.drawable.search_img_empty_result);
        return emptyView;
    }

    @Override
    protected View createLoadingView() {
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setText(R.string.msg_fail_parsing_xml);
        emptyView.setImageDrawable(R.drawable.ic_badal_none);
        return emptyView;
    }

    /**
     * Builds one ImageReview per non-empty url and opens the image detail screen at the given
     * position. It returns without opening anything when the url list is null or every url is
     * empty.
     */
    private void openReviewImages(int position, ShopReviewItem shopReviewItem) {

        List<String> _urlList = shopReviewItem.getReviewImageList();
        if (_urlList == null) return;

        String _shopName = shopReviewItem.s_name;

        // When the item carries no shop name, the name is taken from the "shop" fragment argument,
        // but only if it unwraps to a ShopDetailObject; otherwise the blank name is passed on as
        // is.
        if (StringUtils.isBlank(_shopName)) {
            Parcelable _shopParcelable = getArguments().getParcelable("shop");
            Object _shop = _shopParcelable instanceof ParcelWrapper ? Parcels.unwrap(_shopParcelable) : null;
            if (_shop instanceof ShopDetailObject) {
                _shopName = ((ShopDetailObject) _shop).getShopName();
            }
        }

        ArrayList<ImageReview> _imageList = new ArrayList<>();
        for (String _url : _urlList) {
            if (!TextUtils.isEmpty(_url)) {
                _imageList.add(toImageReview(shopReviewItem, _url));
            }
        }

        if(_imageList.isEmpty()){
            return;
        }

        Intent _intent = new Intent(getContext(), ShopImageReviewDetailActivity.class);
        _intent.putExtra("s_name", _shopName);
        // This is the adapter position received by onPhotoClick, passed on unchanged.
        _intent.putExtra("position", position);
        _intent.putExtra("TalkImgBean", Parcels.wrap(_imageList));

        startActivity(_intent);
    }

    private ImageReview toImageReview(ShopReviewItem shopReviewItem, String url) {
        ImageReview _imageReview = new ImageReview();
        _imageReview.setUrl(url);
        _imageReview.setName(shopReviewItem.m_name);
        _imageReview.setDate(TimeUtils.formatDotDate(shopReviewItem.regdt));

        // 0: unknown, 1: ordered, 2: not ordered
        final int _orderStatus = shopReviewItem.real_order_yn != null ? (YnUtils.isYes(shopReviewItem.real_order_yn) ? 1 : 2) : 0;
        // Only status 1 selects the orderer label; statuses 0 and 2 both select the not-orderer
        // label.
        String _orderStatusLabel = getString(_orderStatus == 1 ? R.string.text_orderer : R.string.text_not_orderer);
        _imageReview.setOrderStatus(_orderStatusLabel);
        // The cast truncates the average, so 4.7 becomes a rating of 4.
        _imageReview.setRating((int) shopReviewItem.getReviewAverage());
        _imageReview.setContent(shopReviewItem.contents);

        return _imageReview;
    }

    /**
     * Opens the screen listing one writer's reviews. The guards below stop it for missing or
     * excluded user codes, for non-members and for the current user.
     */
    private void openWriterReviews(String userCode, String userName, boolean isNonMember) {

        // An empty code or the literal "0" opens nothing.
        if (TextUtils.isEmpty(userCode) || "0".equals(userCode)) {
            return;
        }

        if ("777777".equals(userCode)) {
            return;
        }

        if (isNonMember) {
            return;

        }

        // The writer's own profile does not open the screen.
        if(userCode.equals(userSession.getUser().m_usrcode)) {
            return;
        }

        Intent _intent = new Intent(getContext(), MyReviewActivity.class);
        // With SINGLE_TOP, if this activity is already on top it receives the new intent instead
        // of a second copy being stacked.
        _intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        _intent.putExtra("m_usrcode", userCode);
        _intent.putExtra("m_name", userName);

        startActivity(_intent);
    }

    private void openReportPage(ShopReviewItem shopReviewItem) {

        // Opens the report web page on the REVIEW_REPORT route. The session params are extended
        // with the review sequence, the shop code and the current user's id.
        Intent intent = new WebIntent.Builder(getActivity(), BdtWebActivity.class)
                .setRequest(new BdtWebRequest.Builder()
                        .setRoute(BdtWebRoute.REVIEW_REPORT)
                        .setParams(ApiManager.currentSessionParams()
                                        .putParam("talk_seqno", shopReviewItem.talk_seqno)
                                        .putParam("s_code", shopReviewItem.s_code)
                                        .putParam("m_usrid", userSession.getUser().m_usrid)
                        ).build())
                .setOptions(new BdtWebOptions.Builder(getActivity())
                        .setTitleResId(R.string.title_report_review)
                        .setRightItemLayoutResId(R.layout.button_report_toolbar)
                        .build())
                .build();

        getActivity().startActivity(intent);
    }

    /**
     * Deletes a review on the server, then removes its row. The position is an adapter position,
     * so it includes the header offset.
     */
    protected void deleteReview(int position, ShopReviewItem shopReviewItem) {

        // The dialog is cancelled when the view is destroyed, and cancelling it cancels the
        // requests ApiManager holds for this fragment.
        final LoadingDialog progressDialog = CustomDialog.createLoading(getActivity())
                .bindCancelOnLifecycle(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .setOnCancelListener(dialog -> ApiManager.cancelRequests(this))
                .show();

        BdtApi api = ApiManager.createServiceForUrl(apiConfig.getAspxUrl(), BdtApi.class);
        Call<SimpleResult> call = api.deleteReview(ApiManager.currentSessionParams()
                .putParam("talk_seqno", shopReviewItem.talk_seqno)
                .putParam("s_code", shopReviewItem.s_code)
        );
        ApiManager.execute(new ApiRequest.Builder(this, call)
                .callback(new Callback<SimpleResult>() {

                    @Override
                    public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                        progressDialog.dismiss();

                        // Any command other than "ok", in any letter case, shows the failure
                        // dialog and leaves the list untouched.
                        if ("ok".equalsIgnoreCase(response.body().command)) {
                            // The local row is removed first. The event then carries the shop code
                            // so other listeners can refresh their copies.
                            removeReviewItem(position);

                            BdtEventCenter.getEventBus().post(new BdtEventCenter.RefreshDataRequired(
                                    BdtEventCenter.RefreshDataRequired.RefreshEvent.REVIEW_REMOVED, shopReviewItem.s_code));

                            CommonDialog.create(getActivity())
                                    .setMessageRes(R.string.msg_delete_my_review)
                                    .bindLifecycleDispatcher(AbsReviewRecyclerFragment.this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                                    .show();
                        } else {
                            CommonDialog.create(getActivity())
                                    .setMessageRes(R.string.msg_fail_delete_review)
                                    .bindLifecycleDispatcher(AbsReviewRecyclerFragment.this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResult> call, Throwable t) {
                        // A transport failure only closes the loading dialog; the user sees no
                        // message.
                        progressDialog.dismiss();
                    }

                })
                .build());

    }

    /**
     * Same flow as deleteReview, keyed only by the comment's sequence number. The child row is
     * removed from its parent review.
     */
    private void deleteComment(int position, int commentPosition, ShopReviewCommentItem commentItem) {

        final LoadingDialog progressDialog = CustomDialog.createLoading(getActivity())
                .bindCancelOnLifecycle(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .setOnCancelListener(dialog -> ApiManager.cancelRequests(this))
                .show();

        BdtApi api = ApiManager.createServiceForUrl(apiConfig.getAspxUrl(), BdtApi.class);
        Call<SimpleResult> call = api.deleteReviewComment(ApiManager.currentSessionParams().putParam("comment_seqno", commentItem.comment_seqno));
        ApiManager.execute(new ApiRequest.Builder(this, call)
                .callback(new Callback<SimpleResult>() {

                    @Override
                    public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                        progressDialog.dismiss();

                        if ("ok".equalsIgnoreCase(response.body().command)) {

                            removeComment(position, commentPosition);

                            // Unlike the review and recommend events, this one carries no shop
                            // code.
                            BdtEventCenter.getEventBus().post(new BdtEventCenter.RefreshDataRequired(
                                    BdtEventCenter.RefreshDataRequired.RefreshEvent.COMMENT_REMOVED, null));

                            CommonDialog.create(getActivity())
                                    .setMessageRes(R.string.msg_delete_my_comment)
                                    .bindLifecycleDispatcher(AbsReviewRecyclerFragment.this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                                    .show();
                        } else {
                            CommonDialog.create(getActivity())
                                    .setMessageRes(R.string.msg_fail_delete_comment)
                                    .bindLifecycleDispatcher(AbsReviewRecyclerFragment.this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResult> call, Throwable t) {

                        progressDialog.dismiss();
                    }

                })
                .build());

    }

    /**
     * Sends a recommend push to the review's author. It skips the send when the current user wrote
     * the review, and no callback is attached, so the result is never read.
     */
    private void sendRecommendRequest(String currentUserCode, ShopReviewItem shopReviewItem) {

        if(currentUserCode.equals(shopReviewItem.m_usrcode)) {
            return;
        }

        BdtApi api = ApiManager.createServiceForUrl(apiConfig.getPushUrl(), BdtApi.class);
        // Common params are built for the author's user code, not the current session, with the
        // author's device kind added.
        Call<Void> call = api.sendPushMessage(ApiManager.commonParamsFor(shopReviewItem.m_usrcode)
                .putParam("devicekind", shopReviewItem.m_device_kind)
                .putParam("kind", "recommend")
                .putParam("s_code", shopReviewItem.s_code)
                .putParam("talk_seqno", shopReviewItem.talk_seqno)
        );
        ApiManager.execute(new ApiRequest.Builder(this, call)
                .checkContext(false)
                .build()
        );

    }

    /**
     * A logged-out user gets a login prompt with request code 1001 before anything else is
     * checked. A null item then stops the flow. Otherwise isRecommended true cancels and false
     * adds.
     */
    private void handleRecommend(ShopReviewItem shopReviewItem, int position, boolean isRecommended) {

        if (!userSession.isLoggedIn()) {
            CommonDialog.createLoginPrompt(getActivity(), 1001)
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show();
            return;
        }

        if (shopReviewItem == null) {
            return;
        }

        if (isRecommended) {
            cancelRecommend(position, shopReviewItem);
        } else {
            addRecommend(position, shopReviewItem);
        }
    }

    /**
     * Adds the current user's recommendation. A loading dialog is shown and cancelled as in
     * deleteReview.
     */
    private void addRecommend(int position, ShopReviewItem shopReviewItem) {

        final LoadingDialog progressDialog = CustomDialog.createLoading(getActivity())
                .bindCancelOnLifecycle(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .setOnCancelListener(dialog -> ApiManager.cancelRequests(this))
                .show();

        BdtApi api = ApiManager.createServiceForUrl(apiConfig.getAspxUrl(), BdtApi.class);
        Call<ReviewRecommendResult> call = api.likeReview(ApiManager.currentSessionParams()
                .putParam("t_seqno", shopReviewItem.talk_seqno)
                .putParam("m_usrid", userSession.getUser().m_usrid)
        );
        ApiManager.execute(new ApiRequest.Builder(this, call)
                .callback(new Callback<ReviewRecommendResult>() {

                    @Override
                    public void onResponse(Call<ReviewRecommendResult> call, Response<ReviewRecommendResult> response) {

                        progressDialog.dismiss();

                        // On success the review is patched locally: a recommend entry holding the
                        // current user's code is appended, creating the list if null, and like_cnt
                        // goes up by one. For example, 2 likes become 3 before the row is redrawn.
                        if ("ok".equalsIgnoreCase(response.body().command)) {
                            ShopReviewRecommendItem _recommendItem = new ShopReviewRecommendItem();
                            String m_usrcode = userSession.getUser().m_usrcode;

                            _recommendItem.m_usrcode = m_usrcode;
                            if (shopReviewItem.shopReviewRecommendItems == null) {
                                shopReviewItem.shopReviewRecommendItems = new ArrayList<>();
                            }
                            shopReviewItem.shopReviewRecommendItems.add(_recommendItem);
                            shopReviewItem.like_cnt++;
                            updateReviewItem(position, shopReviewItem);

                            // The push goes out only after the local update, and only on a
                            // successful response.
                            sendRecommendRequest(m_usrcode, shopReviewItem);

                            BdtEventCenter.getEventBus().post(new BdtEventCenter.RefreshDataRequired(
                                    BdtEventCenter.RefreshDataRequired.RefreshEvent.RECOMMEND_ADDED, shopReviewItem.s_code));

                            CommonDialog.create(getActivity())
                                    .setMessage(getString(R.string.msg_registration_recommend, userSession.getUser().m_name))
                                    .bindLifecycleDispatcher(AbsReviewRecyclerFragment.this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                                    .show();
                        } else {
                            CommonDialog.create(getActivity())
                                    .setMessageRes(R.string.msg_no_registration_recommend)
                                    .bindLifecycleDispatcher(AbsReviewRecyclerFragment.this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ReviewRecommendResult> call, Throwable t) {

                        progressDialog.dismiss();
                    }

                })
                .build());

    }

    /**
     * Removes the current user's recommendation. The user id is read once here for the request
     * params.
     */
    private void cancelRecommend(int position, ShopReviewItem shopReviewItem) {

        String m_usrid = userSession.getUser().m_usrid;

        final LoadingDialog progressDialog = CustomDialog.createLoading(getActivity())
                .bindCancelOnLifecycle(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .setOnCancelListener(dialog -> ApiManager.cancelRequests(this))
                .show();

        BdtApi api = ApiManager.createServiceForUrl(apiConfig.getAspxUrl(), BdtApi.class);
        Call<ReviewRecommendCancelResult> call = api.cancelReviewLike(ApiManager.currentSessionParams()
                .putParam("t_seqno", shopReviewItem.talk_seqno)
                .putParam("m_usrid", m_usrid)
        );
        ApiManager.execute(new ApiRequest.Builder(this, call)
                .callback(new Callback<ReviewRecommendCancelResult>() {

                    @Override
                    public void onResponse(Call<ReviewRecommendCancelResult> call, Response<ReviewRecommendCancelResult> response) {

                        progressDialog.dismiss();

                        // This response signals success in its code field, not in command as the
                        // other calls do.
                        if ("ok".equalsIgnoreCase(response.body().code)) {
                            String m_usrcode = userSession.getUser().m_usrcode;

                            // Only the first entry whose code matches the current user is removed,
                            // and like_cnt drops by one. If no entry matches, the row, the count
                            // and the event stay unchanged and no dialog is shown.
                            Iterator<ShopReviewRecommendItem> _iterator = shopReviewItem.shopReviewRecommendItems.iterator();

                            while (_iterator.hasNext()) {
                                ShopReviewRecommendItem _item = _iterator.next();
                                if (_item.m_usrcode.equals(m_usrcode)) {

                                    _iterator.remove();
                                    shopReviewItem.like_cnt--;
                                    updateReviewItem(position, shopReviewItem);

                                    BdtEventCenter.getEventBus().post(new BdtEventCenter.RefreshDataRequired(
                                            BdtEventCenter.RefreshDataRequired.RefreshEvent.RECOMMEND_REMOVED, shopReviewItem.s_code));

                                    CommonDialog.create(getActivity())
                                            .setMessageRes(R.string.msg_unregistration_recommend)
                                            .bindLifecycleDispatcher(AbsReviewRecyclerFragment.this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                                            .show();
                                    // Stops after the first match, so only one entry and one like
                                    // are removed per response.
                                    break;
                                }
                            }
                        } else {
                            CommonDialog.create(getActivity())
                                    .setMessageRes(R.string.msg_fail_unregistration_recommend)
                                    .bindLifecycleDispatcher(AbsReviewRecyclerFragment.this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                                    .show();
                        }

                    }

                    @Override
                    public void onFailure(Call<ReviewRecommendCancelResult> call, Throwable t) {

                        progressDialog.dismiss();
                    }

                })
                .build());

    }

    // Adapter positions are offset by one from the item list (header row)
    private void updateReviewItem(int position, ShopReviewItem newItem) {
        // Example: adapter position 3 replaces list index 2, then notifies row 3.
        ReviewRecyclerAdapter reviewRecyclerAdapter = getViewModel().getAdapter();
        getViewModel().getAdapter().getParentList().set(position - 1, newItem);
        reviewRecyclerAdapter.notifyParentChanged(position);
    }

    private void removeReviewItem(int position) {

        ReviewRecyclerAdapter reviewRecyclerAdapter = getViewModel().getAdapter();
        // The same header offset applies: the list index is position - 1, while the notify uses
        // the adapter position.
        reviewRecyclerAdapter.getParentList().remove(position - 1);
        reviewRecyclerAdapter.notifyParentRemoved(position);
    }

    private void removeComment(int position, int commentPosition) {
        ReviewRecyclerAdapter reviewRecyclerAdapter = getViewModel().getAdapter();
        // The parent review is found at position - 1. commentPosition indexes the child list
        // directly, with no offset. A null child list leaves everything unchanged.
        List<ShopReviewCommentItem> commentItemList = ((ShopReviewItem)reviewRecyclerAdapter.getParentList().get(position - 1)).getChildList();
        if(commentItemList == null) return;

        commentItemList.remove(commentPosition);
        reviewRecyclerAdapter.notifyChildRemoved(position, commentPosition);
    }

    @Override
    public void onProfileClick(ShopReviewItem shopReviewItem) {
        // Goes through the same guards as comment clicks, so non-members, excluded codes and the
        // current user open nothing.
        openWriterReviews(shopReviewItem.m_usrcode, shopReviewItem.m_name, shopReviewItem.isNonMember());
    }

    @Override
    public void onReportClick(ShopReviewItem shopReviewItem) {

        // The tracking event is sent before the report page opens.
        GoogleTracker.trackEvent("RestaurantMenu", "\ub9ac\ubdf0", "\uc2e0\uace0");

        openReportPage(shopReviewItem);
    }

    @Override
    public void onDeleteClick(ShopReviewItem shopReviewItem, int position) {

        // A review with any comment or any like cannot be deleted; the user only sees a message.
        // Otherwise deletion waits for confirmation in the dialog.
        if (shopReviewItem.comment_cnt > 0 || shopReviewItem.like_cnt > 0) {
            CommonDialog.create(getActivity())
                    .setMessageRes(R.string.msg_no_delete_review)
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show();
        } else {
            CommonDialog.createWithNegative(getActivity())
                    .setMessageRes(R.string.msg_ask_delete_my_review)
                    .setPositiveListener(dialog -> {deleteReview(position, shopReviewItem);})
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show();
        }
    }

    @Override
    public void onRecommendCancelClick(ShopReviewItem shopReviewItem, int position) {

        // Cancel and recommend clicks send the same tracking event; only the flag passed to
        // handleRecommend differs.
        GoogleTracker.trackEvent("RestaurantMenu", "\ub9ac\ubdf0", "\ucd94\ucc9c");

        handleRecommend(shopReviewItem, position, true);
    }

    @Override
    public void onRecommendClick(ShopReviewItem shopReviewItem, int position) {

        GoogleTracker.trackEvent("RestaurantMenu", "\ub9ac\ubdf0", "\ucd94\ucc9c");

        handleRecommend(shopReviewItem, position, false);
    }

    @Override
    public void onShopClick(ShopReviewItem shopReviewItem) {

        ShopActivity.start(getContext(), shopReviewItem.s_name, shopReviewItem.s_code);
    }

    @Override
    public void onBlindInfoClick() {

        // Opens the blind-info web page on the REVIEW_BLIND route with only the session params.
        Intent intent = new WebIntent.Builder(getActivity(), BdtWebActivity.class)
                .setRequest(new BdtWebRequest.Builder()
                        .setRoute(BdtWebRoute.REVIEW_BLIND)
                        .setParams(ApiManager.currentSessionParams())
                        .build())
                .setOptions(new BdtWebOptions.Builder(getActivity())
                                .setTitleResId(R.string.title_review_blind_info)
                                .build()
                )
                .build();

        getActivity().startActivity(intent);
    }

    @Override
    public void onPhotoClick(ShopReviewItem shopReviewItem, int position) {

        GoogleTracker.trackEvent("RestaurantMenu", "\ub9ac\ubdf0", "\uc0ac\uc9c4");

        openReviewImages(position, shopReviewItem);
    }

    @Override
    public void onCommentClick(ShopReviewCommentItem shopReviewCommentItem) {
        // Opens the commenter's review list under the same guards as a profile click on a review.
        openWriterReviews(shopReviewCommentItem.m_usrcode, shopReviewCommentItem.m_name, shopReviewCommentItem.isNonMember());
    }

    @Override
    public void onCommentDeleteClick(ShopReviewCommentItem shopReviewCommentItem, int position, int commentPosition) {
        // The comment is deleted only when the positive button of the confirmation dialog is
        // pressed.
        CommonDialog.createWithNegative(getActivity())
                .setMessageRes(R.string.msg_ask_delete_my_comment)
                .setPositiveListener(dialog -> {deleteComment(position, commentPosition, shopReviewCommentItem);})
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show();
    }

    protected void reloadData(boolean requestNow) {

        getViewModel().reload();
    }

    @Override
    public void showLoadMore() {
        // Turns the adapter's footer row on; hideLoadMore turns it off.
        getViewModel().getAdapter().setFooterItem(true);
    }

    @Override
    public void hideLoadMore() {
        getViewModel().getAdapter().setFooterItem(false);
    }
}
