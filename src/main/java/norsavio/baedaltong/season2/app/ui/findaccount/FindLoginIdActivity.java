/*
 * Hosts the find-login-ID screen: a data-bound layout backed by FindLoginIdViewModel, plus the
 * view callbacks it uses for messages, progress and the chosen result. When the user picks one of
 * the listed email items, onEmailSelected wraps that item's user info with Parceler under
 * "user_info", sets it as an OK result and closes the screen. start opens the screen for a result
 * with request code 1003, so the user info reaches the caller's onActivityResult.
 */
package norsavio.baedaltong.season2.app.ui.findaccount;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.StringRes;

import org.parceler.Parcels;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.common.dialog.CommonAlertDialog;
import norsavio.baedaltong.season2.app.common.dialog.ContentProgressDialog;
import norsavio.baedaltong.season2.app.helper.ContextHelper;
import norsavio.baedaltong.season2.app.ui.findaccount.adapter.FindEmailListAdapter;
import norsavio.baedaltong.season2.app.ui.findaccount.contract.FindLoginIdContract;
import norsavio.baedaltong.season2.app.ui.findaccount.controller.ContactCompany;
import norsavio.baedaltong.season2.app.ui.findaccount.controller.FindLoginIdViewModel;
import norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginIdRepo;
import norsavio.baedaltong.season2.databinding.ActivityFindLoginIdBinding;

public class FindLoginIdActivity extends BaseActivityV2<FindLoginIdViewModel, FindLoginIdRepo> implements FindLoginIdContract.View {

    /**
     * Most recent alert, kept so showMessage can dismiss it before opening the next one and only
     * one alert from this screen stays up.
     */
    private CommonAlertDialog alertDialog;
    /**
     * Created on the first showProgress call and reused after that.
     */
    private ContentProgressDialog progressDialog;

    @Override
    protected FindLoginIdViewModel createViewModel(FindLoginIdRepo repo) {
        // A null repo means none was supplied, so a fresh one is built. Otherwise the given repo
        // is reused.
        if (repo == null) {
            repo = new FindLoginIdRepo();
        }
        return new FindLoginIdViewModel(this, repo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFindLoginIdBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_find_login_id);
        binding.setViewModel(getViewModel());
        binding.setCompany(new ContactCompany());
        // The back button delegates to onBackPressed, so it behaves like the system back key.
        binding.toolbar.addLeftLayout(R.layout.button_back, v -> onBackPressed());
        setToolbar(binding.toolbar);
    }

    @Override
    public void onEmailSelected(FindEmailListAdapter.FindEmailItem item) {
        Intent intent = new Intent();
        intent.putExtra("user_info", Parcels.wrap(item.getUserInfo()));

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showMessage(@StringRes int resId) {
        // refreshList only hides the keyboard, so the soft keyboard closes before the alert
        // appears.
        refreshList();

        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        // The message resource becomes the dialog title and the confirm string its only button,
        // and the dialog is cancelable.
        Bundle args = new Bundle();
        args.putString("EXTRA_TITLE", getString(resId));
        args.putString("EXTRA_POSITIVE", getString(R.string.msg_confirm));
        args.putBoolean("EXTRA_CANCELABLE", true);

        alertDialog = new CommonAlertDialog(this, null, args);
        alertDialog.show();
    }

    @Override
    public void refreshList() {
        ContextHelper.hideKeyboard(this);
    }

    @Override
    public void showProgress(@StringRes int msgId) {
        if (progressDialog == null) {
            progressDialog = new ContentProgressDialog(this, R.style.AppTheme_Dialog);
            // Not cancelable, so the user cannot close it with back or an outside tap while a
            // request runs.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getString(msgId));

        // Repeated calls only swap the message on a dialog that is already visible; show is not
        // called again.
        if (progressDialog.isShowing() == false) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Null before the first showProgress, in which case nothing was shown and nothing needs
        // dismissing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public Activity getActivity() {
        // Lets the view model reach the hosting activity through the contract.
        return this;
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FindLoginIdActivity.class);
        // Request code 1003 lets the caller tell this screen's result apart in onActivityResult.
        activity.startActivityForResult(intent, 1003);
    }
}
