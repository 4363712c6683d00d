/*
 * Hosts a web view that loads one request (URL, GET or POST, parameters) taken from the fragment
 * arguments, and acts as the screen side for the view model and the web event handler. onCreate
 * unpacks the request, options and extra before calling super.onCreate. onViewCreated wires the
 * web view and sets reloadPending, and onResume rewrites the user parameters and loads the page
 * while that flag is set. Event-bus login and refresh events only set the flag again, so the
 * reload waits for the next onResume. Most contract callbacks launch another activity, show a
 * dialog or finish the host activity. The dialog callbacks return Observables that emit the user's
 * answer.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import timber.log.Timber;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseFragmentV2;
import norsavio.baedaltong.season2.app.common.contract.CommonContract;
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.common.dialog.CustomDialog;
import norsavio.baedaltong.season2.app.common.request.CommonRequest;
import norsavio.baedaltong.season2.app.common.widget.WaitingLayout;
import norsavio.baedaltong.season2.app.helper.ContextHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.EventBusLifeCycleListenerV2;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter;
import norsavio.baedaltong.season2.app.manager.toast.ToastManager;
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.model.OrderedItem;
import norsavio.baedaltong.season2.app.model.ReviewOrderItem;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.model.User;
import norsavio.baedaltong.season2.app.provider.Inject;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.config.ApiConfig;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.call.CallInfoActivity;
import norsavio.baedaltong.season2.app.ui.login.LoginBaseActivity;
import norsavio.baedaltong.season2.app.ui.main.MainActivity;
import norsavio.baedaltong.season2.app.ui.menucart.cart.CartFragment;
import norsavio.baedaltong.season2.app.ui.menucart.cart.contract.CartFragmentContract;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.CartOrderActivity;
import norsavio.baedaltong.season2.app.ui.payment.PaymentActivity;
import norsavio.baedaltong.season2.app.ui.point.PointActivity;
import norsavio.baedaltong.season2.app.ui.review.MyReviewActivity;
import norsavio.baedaltong.season2.app.ui.review.write.ReviewWriteActivity;
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopActivity;
import norsavio.baedaltong.season2.app.ui.signup.SignUpActivity;
import norsavio.baedaltong.season2.app.ui.thankyou.ThankYouActivity;
import norsavio.baedaltong.season2.app.ui.userinfo.UserInfoActivity;
import norsavio.baedaltong.season2.app.ui.webview.contract.BdtWebContract;
import norsavio.baedaltong.season2.app.ui.webview.controller.BdtWebViewModel;
import norsavio.baedaltong.season2.app.ui.webview.repo.BdtWebRepo;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.UriUtils;

/**
 * Serves both as the cart's parent view and as the web contract's view, so the cart and the web
 * view model call back into the same instance.
 */
public class BdtWebFragment extends BaseFragmentV2<BdtWebViewModel, BdtWebRepo>
        implements CartFragmentContract.ParentView, BdtWebContract.View {
    @Inject
    App app;

    @Inject
    UserSession userSession;

    @Inject
    ApiConfig apiConfig;

    CommonContract commonRequest;

    /**
     * Read from the arguments in onCreate and replaced with empty defaults when absent, so later
     * code uses webRequest and webOptions without null checks.
     */
    private BdtWebRequest webRequest;
    private BdtWebOptions webOptions;
    private Bundle webExtra;

    /**
     * Null until onViewCreated, which is why runJavascript, onResume and the trackers check it
     * first.
     */
    protected BdtWebView webView;
    protected WaitingLayout loadingLayout;

    /**
     * Set in onViewCreated and by the event-bus handlers, and cleared in onResume just before
     * loadRequestUrl, so each set causes at most one reload.
     */
    protected boolean reloadPending;

    /**
     * Holds only the most recent loading dialog from addDisposable, so hideProgress2 can close
     * that one.
     */
    private Dialog dialog;
    /**
     * A new repo is built from the request, options and extra, which are filled only after
     * onCreate's unwrapping step has run.
     */
    @Override
    protected BdtWebViewModel createViewModel(BdtWebRepo repo) {
        if (repo == null) {
            repo = new BdtWebRepo(webRequest, webOptions, webExtra);
        }
        return new BdtWebViewModel(this, repo);
    }

    /**
     * Parceler-wraps the request and options under the keys that onCreate reads back. The extra
     * bundle may be null.
     */
    public static BdtWebFragment newInstance(BdtWebRequest webRequest, BdtWebOptions options, Bundle extra) {
        BdtWebFragment fragment = new BdtWebFragment();
        Bundle args = new Bundle();
        args.putParcelable("WebInfo", Parcels.wrap(webRequest));
        args.putParcelable("WebOptions", Parcels.wrap(options));
        args.putBundle("WebExtra", extra);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the event-bus registration active from ON_CREATE to ON_DESTROY, so the @Subscribe
        // handlers below can set reloadPending even while the view is gone.
        getDispatcher().addListener(new EventBusLifeCycleListenerV2(this,
                ViewLifecycleDispatcher.ViewLifecycle.ON_CREATE, ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY));

        Bundle args = getArguments();
        if (args != null) {
            webRequest = Parcels.unwrap(args.getParcelable("WebInfo"));
            webOptions = Parcels.unwrap(args.getParcelable("WebOptions"));
            // The extra was stored with putBundle, and Bundle is Parcelable, so reading it back
            // with getParcelable works.
            webExtra = args.getParcelable("WebExtra");
        }

        if (webRequest == null) {
            webRequest = new BdtWebRequest();
        }
        if (webOptions == null) {
            webOptions = new BdtWebOptions();
        }
        commonRequest = new CommonRequest(getContext());
        // The base onCreate runs only after the fields are set, so view-model creation sees the
        // unpacked request instead of nulls.
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bdt_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingLayout = view.findViewById(R.id.loading_layout);
        webView = view.findViewById(R.id.bdtWebview);
        webView.initialize(this.webOptions.isUseZoomControl());

        // you can use activity as listener, if parent fragment was nothing.
        Fragment parentFragment = getParentFragment();
        // The listener comes from the parent fragment first, then from the activity. It stays null
        // when neither implements the interface.
        BdtWebViewActivityListener listener = parentFragment instanceof BdtWebViewActivityListener ?
                (BdtWebViewActivityListener) parentFragment : null;
        if (listener == null) {
            FragmentActivity activity = getActivity();
            listener = activity instanceof BdtWebViewActivityListener ?
                    (BdtWebViewActivityListener) activity : null;
        }

        // The event handler gets the view model's repo, so page events and the view model work on
        // the same state.
        webView.setWebViewListener(new BdtWebEventHandler(this, getViewModel().getRepo2(), listener));
        webView.requestFocus(View.FOCUS_DOWN);
        // Forces the first onResume after view creation to load the request URL.
        reloadPending = true;

        // Puts the cart fragment into the loading layout container. showOrderDetail later finds it
        // through the child fragment manager.
        CartFragment.show(getChildFragmentManager(), R.id.loading_layout);
    }

    /**
     * Only GET and POST load anything; any other method leaves the page unchanged.
     */
    private void loadRequestUrl() {
        if (webRequest.getMethod() == BdtWebRequest.Method.GET) {
            if (webRequest.getParams().size() > 0) {
                // A url with a query of its own (an event or banner link) gets the params after it.
                String separator = webRequest.getUrl().contains("?") ? "&" : "?";
                webView.loadUrl(webRequest.getUrl() + separator + webRequest.getParams().toQueryString() + webRequest.getUrlPostfix());
            } else {
                webView.loadUrl(webRequest.getUrl() + webRequest.getUrlPostfix());
            }
        } else if (webRequest.getMethod() == BdtWebRequest.Method.POST) {
            // A POST sends the same query-string form as the UTF-8 body, with the postfix added to
            // the URL rather than to the body.
            byte[] urlArray = webRequest.getParams().toQueryString().getBytes(StandardCharsets.UTF_8);
            webView.postUrl(webRequest.getUrl() + webRequest.getUrlPostfix(), urlArray);
        }
    }

    /**
     * Only overwrites m_usrcode and m_grade when they are already keys in the params and never
     * adds them. Running it on each onResume makes a reload reflect the current login state.
     */
    private void applyUserParams() {
        // update login
        if (userSession.isLoggedIn()) {
            User user = userSession.getUser();
            ApiManager.Params params = webRequest.getParams();
            if (params.containsKey("m_usrcode")) {
                params.put("m_usrcode", user.m_usrcode);
            }
            if (params.containsKey("m_grade")) {
                params.put("m_grade", user.m_grade_cd);
            }
        } else {
            ApiManager.Params params = webRequest.getParams();
            if (params.containsKey("m_usrcode")) {
                // When logged out, the keys are blanked rather than removed, so the page still
                // receives them, empty.
                params.put("m_usrcode", "");
            }
            if (params.containsKey("m_grade")) {
                params.put("m_grade", "");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen tracking fires here only when the page is visible. setUserVisibleHint covers the
        // opposite order, so tracking happens once both conditions hold, whichever comes last.
        if (this.getUserVisibleHint()) {
            getViewModel().trackScreenLoaded();
        }

        // CookieSyncManager sync is needed only below API 21; onPause stops it under the same
        // check.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().startSync();
        }

        // Runs before the reload check, so the parameters are current when the page loads.
        applyUserParams();
        if (reloadPending) {
            reloadPending = false;
            loadRequestUrl();
        } else {
            // Without a pending reload, returning to a page under the web payment URL runs its
            // bdt_pay_list_setting script. A missing view or URL counts as "" and matches nothing.
            String url = (webView != null && webView.getUrl() != null) ? webView.getUrl() : "";
            if (url.startsWith(apiConfig.getWebPaymentUrl())) {
                runJavascript("javascript:bdt_pay_list_setting()");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isResumed() && isVisibleToUser) {
            getViewModel().trackScreenLoaded();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().stopSync();
        }

        // Closes any soft keyboard the page opened before the fragment leaves the screen.
        ContextHelper.hideKeyboard(getContext(), getView());
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The web view is released before the base onDestroy runs.
            webView.release2();
        }

        super.onDestroy();
    }

    /**
     * Logs every command. It is skipped when the fragment is detached or has no view, and the
     * script result is ignored.
     */
    public void runJavascript(String command) {
        Timber.tag("BdtWebViewFragment").d(command);
        if (isAdded() && webView != null) {
            webView.evaluateJavascript(command, null);
        }
    }

    private void handleJsCommand(Intent intent) {
        if (intent == null) {
            return;
        }

        // Reads the same "JsCommand" key that showNotice puts on its activity's result, and
        // prefixes "javascript:" before running it.
        String jsCommand = intent.getStringExtra("JsCommand");
        if (TextUtils.isEmpty(jsCommand)) {
            return;
        }

        runJavascript("javascript:" + jsCommand);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1015 is the request code showConfirm uses, so a child web screen can hand a script back
        // to this page.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            handleJsCommand(data);
        } else if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else if (requestCode == 1019 && resultCode == Activity.RESULT_OK) {
            reloadPage();
        } else if (requestCode == 1020 && resultCode == Activity.RESULT_OK) {
            finishScreen();
        } else if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {
            refreshPage();

        }

        // The base method is called for every code, including unhandled ones such as 1014 from
        // showReviewWrite.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void trackBdtpayPageClosed() {
        if (webView == null) {
            return;
        }

        String url = webView.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 결제수단 또는 결제할때
        String eventValue = null;
        // The whole current URL must equal a listed page, so a URL with an added query or fragment
        // fires no event. Three different pages share the cardinfo event.
        switch (url) {
            case "https://wpay.inicis.com/bdtpay/u/memreg": // 이용약관 동의
                eventValue = "order_bdtpay_agreement.closed";
                break;
            case "https://wpay.inicis.com/bdtpay/u/memreg_n_auth": // 본인인증
                eventValue = "order_bdtpay_auth.closed";
                break;
            case "https://wpay.inicis.com/bdtpay/u/memreg_pw": // 암호설정
                eventValue = "order_bdtpay_password.closed";
                break;
            case "https://wpay.inicis.com/bdtpay/u/payreg": // 카드등록 + 신규카드등록
                eventValue = "order_bdtpay_cardlist.closed";
                break;
            case "https://wpay.inicis.com/bdtpay/u/p/payreg_in": // 카드등록 + 신규카드등록(새 카드 등록 클릭 시)
            case "https://vbv.samsungcard.co.kr/VbV/kpayw/KPAYWR012_m.jsp": // 카드등록 + 신규카드등록(새 카드 등록 클릭 시)
            case "https://vbv.samsungcard.co.kr/VbV/kpayw/KPAYWR012_vc.jsp?redirect=KPAYWR012_m.jsp": // 카드등록 + 신규카드등록(새 카드 등록 클릭 시)
                eventValue = "order_bdtpay_cardinfo.closed";
                break;
            case "https://wpay.inicis.com/bdtpay/u/mypage": // 설정
                eventValue = "order_bdtpay_setting.closed";
                break;
            case "https://wpay.inicis.com/bdtpay/u/mypage/chgpw": // 비밀번호 변경
                eventValue = "order_bdtpay_changepw.closed";
                break;
            case "https://wpay.inicis.com/bdtpay/u/mypage/termination": // 탈퇴
                eventValue = "order_bdtpay_withdraw.closed";
                break;
            case "https://wpay.inicis.com/bdtpay/u/payreqAction": // 결제
                eventValue = "order_bdtpay_payment.closed";
                break;
            case "https://wpay.inicis.com/bdtpay/u/resetpw": // 비밀번호 재설정(본인인증)
                eventValue = "order_bdtpay_resetpw_auth.closed";
                break;
            case "https://wpay.inicis.com/bdtpay/u/resetpw_pw": // 비밀번호 재설정(재설정)
                eventValue = "order_bdtpay_resetpw.closed";
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(eventValue)) {
            GoogleTracker.dispatchEvent(eventValue, com.google.android.gms.tagmanager.DataLayer.mapOf(new Object[]{"screenType", "CheckoutBdtpay"}));
        }
    }

    /**
     * Public entry point for when the payment page is closed; it tracks which page was open at
     * that moment.
     */
    public void onBdtpayPageClosed() {
        trackBdtpayPageClosed();
    }

    /**
     * The text is ignored; this only shows the loading layout.
     */
    @Override
    public void showToast(String text) {
        showLoading();
    }

    /**
     * Does not load anything into the web view. It hides the loading layout and tracks the URL as
     * a payment page when it matches.
     */
    @Override
    public void loadUrl(String url) {
        hideLoading();
        trackBdtpayPage(url);

    }

    @Override
    public void setResultCode(int resultCode) {
        // The result code is passed to the login prompt dialog, which is shown right away.
        CommonDialog.createLoginPromptFromFragment(this, resultCode).show();
    }

    /**
     * Opens the review list for the signed-in user. REORDER_TO_FRONT brings an existing instance
     * forward instead of stacking a new one.
     */
    @Override
    public void finishScreen() {
        User user = userSession.getUser();
        Intent intent = new Intent(getActivity(), MyReviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("m_usrcode", user.m_usrcode);
        intent.putExtra("m_name", user.m_name);
        startActivity(intent);
    }

    @Override
    public void showAlert(String m_usrcode, String m_name) {
        Intent intent = new Intent(getActivity(), MyReviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("m_usrcode", m_usrcode);
        intent.putExtra("m_name", m_name);
        startActivity(intent);
    }

    /**
     * Opens the point screen. It also handles result code 1019 in onActivityResult.
     */
    @Override
    public void reloadPage() {
        PointActivity.start(getActivity());
    }

    /**
     * Sends the fields as a plain ACTION_SEND intent, with the to and cc arrays as the email
     * recipients.
     */
    @Override
    public void showSelectDialog(String mimeType, String subject, String text, String[] to, String[] cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_CC, cc);
        startActivity(intent);
    }

    /**
     * Treats the argument as a URI and views it externally. When no app handles it, the exception
     * is only logged.
     */
    @Override
    public void setTitle(String request) {
        Uri uri = Uri.parse(request);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e);
        }
    }

    /**
     * Merges the given params string with the URL's own query. For example, params "a=1" and URL
     * "page?b=2" give "a=1&b=2", while a null params string keeps only "b=2". The result is parsed
     * into the body params.
     */
    @Override
    public void showConfirm(String requestUrl, String params, String title) {
        // the session goes only to the app's own hosts
        ApiManager.Params bodyParams = UriUtils.isOwnPage(requestUrl) ? ApiManager.currentSessionParams() : new ApiManager.Params();
        Uri uri = Uri.parse(requestUrl);
        String postData;

        if (!StringUtils.isBlank(uri.getQuery())) {
            if (params == null) {
                postData = uri.getQuery();
            } else {
                postData = params + "&" + uri.getQuery();
            }
        } else {
            postData = params;
        }
        if (!StringUtils.isBlank(postData)) {
            bodyParams.putAll(UriUtils.parseQueryParams(postData));
        }

        Context context = getContext();
        // The body is built before this check, but nothing is launched when the fragment has no
        // context.
        if (context == null) {
            return;
        }

        // Event-titled links are tracked as banner clicks and open in the event screen with the
        // full, unmodified URL.
        if (getString(R.string.title_event).equals(title)) {
            EventTrigger.BANNER_LIST_ITEM_CLICK
                    .tracking()
                    .withValues("bannerUrl", requestUrl)
                    .dispatch();
            Intent intent = EventWebViewActivity.createIntent(context, requestUrl, BdtWebOptions.BackButtonStyle.ARROW);
            if (intent != null) {
                startActivity(intent);
            }
        } else {
            // For other links, the query is stripped from the URL because it now lives in the body
            // params. A non-blank params string makes the request a POST; otherwise GET puts the
            // params back on the URL in loadRequestUrl.
            Intent intent = new WebIntent.Builder(getActivity(), BdtWebActivity.class)
                    .setRequest(new BdtWebRequest.Builder()
                            .setUrl(uri.buildUpon().clearQuery().build().toString())
                            .setMethod(StringUtils.isBlank(params) ? BdtWebRequest.Method.GET : BdtWebRequest.Method.POST)
                            .setParams(bodyParams)
                            .build())
                    .setOptions(new BdtWebOptions.Builder(getActivity()).setTitle(title).build())
                    .build();

            // The result comes back as 1015, whose JsCommand is then run on this page.
            startActivityForResult(intent, 1015);
        }
    }

    @Override
    public void showLoginScreen() {
        Intent intent = new Intent(getActivity(), SignUpActivity.class);
        startActivity(intent);
    }

    @Override
    public void requestLogin() {
        Intent intent = new Intent(getActivity(), LoginBaseActivity.class);
        startActivity(intent);
    }

    @Override
    public void dismissDialog() {
        // Calls restart on the object returned by app.getApp().
        app.getApp().restart();
    }

    @Override
    public void requestApi(String requestUrl, ApiManager.Params body, int titleResId) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Opens the payment screen as a POST with this fragment's own extra forwarded. Its OK
        // result (1009) finishes this screen as well.
        Intent intent = new WebIntent.Builder(context, PaymentActivity.class)
                .setRequest(new BdtWebRequest.Builder().setUrl(requestUrl).setMethod(BdtWebRequest.Method.POST).setParams(body).build())
                .setOptions(new BdtWebOptions.Builder(context).setTitleResId(titleResId).build())
                .setExtras(webExtra)
                .build();

        startActivityForResult(intent, 1009);
    }

    /**
     * Returns true only when a browsable activity resolves the URL and has been started. Otherwise
     * it returns false without launching anything.
     */
    @Override
    public boolean isSupportedScheme(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        FragmentActivity activity = getActivity();
        if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivity(intent);
            return true;
        } else {
            // 지원하지 않는 Scheme일 경우 처리
            return false;
        }
    }

    @Override
    public void showReviewWrite(OrderedItem order, List<ReviewOrderItem> orderItems,
                                String writeType, String menuName, String menuCode, String message) {
        // Reads the store code and name from order.store_info, so order must be non-null. No
        // result branch exists for code 1014.
        Intent intent = ReviewWriteActivity.createIntent(getContext(),
                order.store_info.s_code, order.store_info.s_name, menuName, writeType, menuCode, message, orderItems);
        if (intent != null) {
            startActivityForResult(intent, 1014);
        }
    }

    @Override
    public void openStore(String s_code) {
        ExitPollWebViewActivity.start(getActivity(), s_code);
    }

    @Override
    public void refreshPage() {
        // Opens the user-info screen. It also handles result code 1021.
        startActivity(new Intent(getActivity(), UserInfoActivity.class));
    }

    @Override
    public void shareLink(String url) {
        // Blank URLs are ignored; otherwise the main screen receives the URL in its "page" extra.
        if (StringUtils.isBlank(url)) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        Intent intent = MainActivity.createIntent(context);
        intent.putExtra("page", url);
        startActivity(intent);
    }

    @Override
    public void openExternalLink(String url, String s_code) {
        ShopActivity.start(getActivity(), s_code, url);
    }

    @Override
    public void showOrderDetail(OrderedItem item) {
        // Adds the item to the cart fragment shown in onViewCreated, and does nothing when that
        // fragment is not found.
        CartFragment fragment = CartFragment.find(getChildFragmentManager());
        if (fragment != null) {
            fragment.addItem(item);
        }
    }

    @Override
    public void onParentStopped() {
        // Opens the cart order screen when the cart's parent stops, if an intent is returned.
        Intent intent = CartOrderActivity.newIntent(getContext());
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onParentStarted() {

    }

    @Override
    public void showShopDetail(ShopDetailObject shop) {
        CallInfoActivity.start(getActivity(), shop);
    }

    @Override
    public void openUri(Uri tel) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // ACTION_DIAL only opens the dialer with the number filled in. It is skipped when no
        // dialer app resolves.
        Intent intent = new Intent(Intent.ACTION_DIAL, tel);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onParentDestroyed() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void callPhone(String phone) {
        // Opens the thank-you screen, passing the phone value to it.
        ThankYouActivity.Companion.start(getActivity(), phone);
    }

    @Override
    public void refreshCart2() {

    }

    @Override
    public void showLoading() {
        // loadingLayout is set in onViewCreated, so these two methods expect the view to exist.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public Observable<Class<Void>> loadTargetClass(String url) {
        // Shows the URL as a one-button alert and emits void.class once on dismiss, then
        // completes. Each subscription shows its own dialog, and it errors when there is no
        // activity.
        return Observable.create((ObservableEmitter<Class<Void>> emitter) -> {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new NullPointerException("showJsAlertDialog : activity is null"));
                }

                return;
            }

            // The dialog is tied to ON_VIEW_DESTROY, and each emit checks isDisposed, so a dropped
            // subscriber gets nothing.
            CommonDialog.create(activity)
                    .setMessage(url)
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .setOnDismissListener(dialogInterface -> {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(void.class);
                            emitter.onComplete();
                        }
                    })
                    .show()
                    .setCanceledOnTouchOutside(false);
        });
    }

    @Override
    public Observable<Boolean> checkLogin(String url) {
        return Observable.create((ObservableEmitter<Boolean> emitter) -> {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new NullPointerException("showJsConfirmDialog : activity is null"));
                }

                return;
            }

            // Emits true for positive and false for negative or for a cancel such as the back key.
            // Touching outside the dialog does not cancel it.
            CommonDialog.createWithNegative(activity)
                    .setMessage(url)
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .setPositiveListener(dialogInterface -> {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(true);
                            emitter.onComplete();
                        }
                    })
                    .setNegativeListener(dialogInterface -> {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    })
                    .setOnCancelListener(dialogInterface -> {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    })
                    .show()
                    .setCanceledOnTouchOutside(false);
        });
    }

    @Override
    public void addDisposable(Disposable disposable) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Shows a loading dialog whose dismissal disposes the given work. Closing it, or
            // destroying the view through the lifecycle binding, therefore cancels that work. A
            // new call replaces the stored reference.
            dialog = CustomDialog.createLoading(activity)
                    .bindDismissOnLifecycle(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .setOnDismissListener(dialogInterface -> {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void hideProgress2() {
        // Dismisses only the most recent dialog from addDisposable; that dismissal also disposes
        // its work.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void showOrderItemRequiredError() {
        // These three error dialogs are skipped silently when the fragment has no activity.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            CommonDialog.create(activity)
                    .setMessageRes(R.string.msg_cannot_write_review_need_order)
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show();
        }
    }

    @Override
    public void showWaitReviewError() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            CommonDialog.create(activity)
                    .setMessageRes(R.string.msg_wait_write_review)
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show();
        }
    }

    @Override
    public void showNoDeliveryError() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            CommonDialog.create(activity)
                    .setMessageRes(R.string.msg_no_delivery_now)
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show();
        }
    }

    @Override
    public Observable<Boolean> checkAdultVerified() {
        // The answer comes from a confirm dialog with the unverified-page message: true only when
        // the positive button is pressed.
        return showConfirmDialog(R.string.msg_webview_access_to_not_auth_page);
    }

    /**
     * Behaves like checkLogin but takes a string resource. It does not turn off
     * cancel-on-touch-outside, so a tap outside emits false.
     */
    private Observable<Boolean> showConfirmDialog(int messageResId) {
        return Observable.create((ObservableEmitter<Boolean> emitter) -> {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new NullPointerException("showObservableConfirmDialog : activity is null"));
                }

                return;
            }

            CommonDialog.createWithNegative(activity)
                    .setMessageRes(messageResId)
                    .setPositiveListener(dialogInterface -> {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(true);
                            emitter.onComplete();
                        }
                    })
                    .setNegativeListener(dialogInterface -> {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    })
                    .setOnCancelListener(dialogInterface -> {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    })
                    .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                    .show();
        });
    }

    @Override
    public void showAdultDialog(String name) {
        Context context = getContext();
        if (context != null) {
            // The name is formatted into the agree-event toast text.
            ToastManager.showShort(context, getString(R.string.agree_event_ad, name));
        }
    }

    @Override
    public void setCookie(String cookie) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The toast is shown only when the clipboard copy succeeds.
            if (ContextHelper.copyToClipboard(activity, cookie)) {
                ToastManager.showShort(activity, R.string.msg_copy_text_to_clipboard);
            }
        }
    }

    @Override
    public void finishWithSuccess() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Finishes the host without setting a result, so the caller sees the default result.
        activity.finish();
    }

    @Override
    public void closeOnError(int result, Intent intent) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The given result and intent go to the caller before finishing.
        activity.setResult(result, intent);
        activity.finish();
    }

    @Override
    public void showNotice(String command) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Only a non-empty command sets RESULT_OK with "JsCommand". The activity finishes either
        // way, and a parent using code 1015 then runs the command.
        if (!TextUtils.isEmpty(command)) {
            Intent intent = new Intent();
            intent.putExtra("JsCommand", command);
            activity.setResult(Activity.RESULT_OK, intent);
        }

        activity.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChanged(BdtEventCenter.LoginStatusChanged event) {
        // Only marks a reload; applyUserParams and loadRequestUrl run at the next onResume.
        reloadPending = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDataRequired(BdtEventCenter.RefreshDataRequired event) {
        reloadPending = true;
    }

    public void trackBdtpayPage(String url) {
        // Matches by URL suffix. For example, a URL ending in "memreg_n_auth" tracks Verification,
        // while any URL with a query string after the page name matches no branch.
        if (url == null || !url.contains("bdtpay/u/")) {
            return;
        }

        if (url.endsWith("memreg")) {            // 이용약관 동의
            GoogleTracker.trackPage("checkout", "S2/Checkout/bdtpay");
        } else if (url.endsWith("memreg_n_auth")) {  // 본인인증
            GoogleTracker.trackPage("checkout", "S2/Checkout/bdtpay/Verification");
        } else if (url.endsWith("memreg_pw")) {      // 암호 설정
            GoogleTracker.trackPage("checkout", "S2/Checkout/bdtpay/psetting");
        } else if (url.endsWith("payreg")) {         // 카드등록 + 신규카드등록
            GoogleTracker.trackPage("checkout", "S2/Checkout/bdtpay/Cardlist");
        } else if (url.endsWith("payreg_in")) {      // 카드등록 + 신규카드등록(새 카드 등록 클릭 시)
            GoogleTracker.trackPage("checkout", "S2/Checkout/bdtpay/Cardinfo");
        } else if (url.endsWith("mypage")) {         // 설정
            GoogleTracker.trackPage("checkout", "S2/Checkout/bdtpay/Setting");
        }
    }
}
