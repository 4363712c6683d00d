/*
 * Hosts one web page under a custom toolbar. onCreate reads the request, options and extra bundle
 * from the launching Intent. initContent then styles the toolbar from the options and puts a
 * BdtWebFragment, built from those same three values, into the fragment container. The fragment
 * reports back through the listener callbacks: onLoadingChanged toggles a save button whose click
 * runs the page's goSubmit script, and scrolling toggles the toolbar's top divider. When the
 * options ask for the X back style, opening and finishing use modal animations.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import org.parceler.Parcels;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.databinding.ActivityBdtWebBinding;

public class BdtWebActivity extends BaseActivityV2<BaseViewModelV2, BaseViewModelV2.BaseRepo>
        implements BdtWebViewActivityListener {

    protected final static String TAG = "BdtWebActivity";
    protected ActivityBdtWebBinding binding;
    private BdtWebRequest webRequest;
    private BdtWebOptions webOptions;
    protected BdtWebRequest getWebRequest() {
        return webRequest;
    }
    /**
     * Subclasses get an empty bundle rather than null when the Intent carried no WebExtra.
     */
    protected Bundle getExtras() {
        return (extras == null ? Bundle.EMPTY : extras);
    }
    private Bundle extras;
    protected ImageButton getBackButton() {
        return backButton;
    }
    private ImageButton backButton;
    private ImageButton saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the keys WebInfo, WebOptions and WebExtra. initContent checks webOptions for null
        // before styling the toolbar.
        webRequest = Parcels.unwrap(getIntent().getParcelableExtra("WebInfo"));
        webOptions = Parcels.unwrap(getIntent().getParcelableExtra("WebOptions"));
        extras = getIntent().getParcelableExtra("WebExtra");
        // The binding must exist before initContent runs, because initContent reads
        // binding.toolbar.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bdt_web);
        initContent();
    }

    private void initContent() {
        setupToolbar(binding.toolbar);
        if (webOptions != null) {
            setTitle(webOptions.getTitle());
        }
        backButton = (ImageButton) binding.toolbar.addLeftLayout(R.layout.button_back, this::onBackButtonClick);
        if (webOptions != null) {
            if (webOptions.getBackButtonStyle() == BdtWebOptions.BackButtonStyle.X) {
                // The X style treats the screen as a modal: it uses the modal opening animation
                // and the close icon, and finish plays the matching exit animation.
                overridePendingTransition(R.anim.modal_enter_open, R.anim.modal_enter_close);
                backButton.setImageResource(R.drawable.selector_toolbar_close);
            }

            if (webOptions.getRightItemLayoutResId() > 0) {
                binding.toolbar.addRightLayout(webOptions.getRightItemLayoutResId());
            }

            // Showing the save item goes through onLoadingChanged(true), which adds the save
            // button to the toolbar and makes it visible.
            if (webOptions.isUseSaveRightItem()) {
                onLoadingChanged(true);
            }
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, BdtWebFragment.newInstance(webRequest, webOptions, extras));
        transaction.commit();
    }

    @Override
    protected BaseViewModelV2 createViewModel(BaseViewModelV2.BaseRepo repo) {
        // This screen creates no view model.
        return null;
    }



    public void onBackButtonClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        final BdtWebFragment fragment = getWebFragment();
        if (fragment != null) {
            // The fragment is told the page is closing before the activity handles back. No notice
            // is sent if the container holds no BdtWebFragment.
            fragment.onBdtpayPageClosed();
        }
        super.onBackPressed();
    }

    protected BdtWebFragment getWebFragment() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof BdtWebFragment) {
            return (BdtWebFragment) fragment;
        } else {
            return null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (webOptions != null) {
            if (webOptions.getBackButtonStyle() == BdtWebOptions.BackButtonStyle.X) {
                // Runs after super.finish so the modal exit animation replaces the default
                // transition.
                overridePendingTransition(R.anim.modal_exit_open, R.anim.modal_exit_close);
            }
        }
    }

    @Override
    public void onUserInfoUpdated(String userInfo) {
    }

    @Override
    public void onSceneMove(String scene) {

    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // Whichever call comes first adds the save button, and later calls reuse it. A true
        // argument shows the button, and false hides it with GONE.
        if(saveButton == null) {
            saveButton = (ImageButton) binding.toolbar.addRightLayoutWithListener(R.layout.button_webview_save, this::onSubmitBtnClick);
        }
        if(saveButton != null) {
            final int visibility = loading ? View.VISIBLE : View.GONE;
            saveButton.setVisibility(visibility);
        }
    }

    public void onSubmitBtnClick(View v) {
        final BdtWebFragment fragment = getWebFragment();
        if (fragment != null) {
            // Calls the page's goSubmit function. Nothing happens if the container holds no web
            // fragment.
            fragment.runJavascript("javascript:goSubmit()");
        }
    }

    @Override
    public void onScrolled(BdtWebView webView) {
        // canScrollVertically(-1) is false only when the page sits at its top, so the divider
        // shows there and hides once the page scrolls.
        binding.toolbar.setTopDivider(!webView.canScrollVertically(-1));
    }
}
