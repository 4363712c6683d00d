/*
 * Hosts the find-password screen, where the view model drives a data-bound form and reports back
 * through dialogs, a progress indicator and a success callback. Unlike the other find-account
 * screens, createViewModel itself inflates the layout, builds the view model, keeps it in a field
 * and binds it, so the layout exists only once createViewModel has run. The repo is saved with
 * Parceler along with the instance state. showPasswordSent returns the email as an OK result only
 * after the user taps OK.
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
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.common.dialog.ContentProgressDialog;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.ui.findaccount.contract.FindLoginPasswordContract;
import norsavio.baedaltong.season2.app.ui.findaccount.controller.ContactCompany;
import norsavio.baedaltong.season2.app.ui.findaccount.controller.FindLoginPasswordViewModel;
import norsavio.baedaltong.season2.app.ui.findaccount.repo.FindLoginPasswordRepo;
import norsavio.baedaltong.season2.databinding.ActivityFindLoginPasswordBinding;

public class FindLoginPasswordActivity extends BaseActivityV2<FindLoginPasswordViewModel, FindLoginPasswordContract.Repo> implements FindLoginPasswordContract.View {

    /**
     * The same instance returned from createViewModel, kept here so onSaveInstanceState can reach
     * its repo.
     */
    private FindLoginPasswordViewModel viewModel;
    /**
     * Created on the first showProgress call. It is cancelable, so the user can close it with
     * back.
     */
    private ContentProgressDialog progressDialog;

    @Override
    protected FindLoginPasswordViewModel createViewModel(FindLoginPasswordContract.Repo repo) {
        // Data binding
        ActivityFindLoginPasswordBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_find_login_password);

        // View-ViewModel
        if (repo == null) {
            // A null repo means none was handed in, so the flow starts with a fresh repo.
            // Otherwise the supplied repo is reused.
            repo = new FindLoginPasswordRepo();
        }
        viewModel = new FindLoginPasswordViewModel(this, repo);
        binding.setViewModel(viewModel);

        binding.setCompany(new ContactCompany());

        // Toolbar
        binding.passwordToolbar.addLeftLayout(R.layout.button_back, v -> onBackPressed());
        setToolbar(binding.passwordToolbar);

        return viewModel;
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog before teardown so it is not left attached to a destroyed
        // window.
        onRequestFinished();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Null when createViewModel has not run, in which case no repo is saved.
        if (viewModel != null) {
            // The repo is wrapped with Parceler under the key "repo" and stored with the instance
            // state.
            outState.putParcelable("repo", Parcels.wrap(viewModel.getRepo()));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showMessageRes(@StringRes int resourceId) {
        // Bound to this activity's ON_DESTROY event through bindLifecycleDispatcher, like every
        // dialog in this class.
        CommonDialog.create(FindLoginPasswordActivity.this)
                .setMessageRes(resourceId)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY)
                .show();
    }

    @Override
    public void showMessage(String message) {
        // Same as showMessageRes but takes ready-made text instead of a string resource.
        CommonDialog.create(FindLoginPasswordActivity.this)
                .setMessage(message)
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY)
                .show();
    }

    @Override
    public void showProgress(@StringRes final int resourceId) {
        // Returns early when ActivityChecker reports the activity is not alive, so no dialog is
        // created or shown then.
        if (!ActivityChecker.isAlive(this)) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ContentProgressDialog(this, R.style.AppTheme_Dialog);
            progressDialog.setCancelable(true);
        }

        progressDialog.setMessage(getString(resourceId));
        // Repeated calls only update the message of a dialog that is already showing.
        if (progressDialog.isShowing() == false) {
            progressDialog.show();
        }
    }

    @Override
    public void onRequestFinished() {
        // Dismisses only while the activity counts as alive. A null dialog means progress was
        // never shown.
        if (ActivityChecker.isAlive(this)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void showPasswordSent(String message, final String email) {
        // The message is the dialog text. The result is set and the screen closed only from the OK
        // button listener.
        CommonDialog.create(FindLoginPasswordActivity.this)
                .setMessage(message)
                .setPositiveButtonRes(R.string.btn_ok)
                .setPositiveListener(dialog -> {
                    Intent intent = new Intent();
                    // The email goes back under the key "email" with RESULT_OK.
                    intent.putExtra("email", email);
                    setResult(RESULT_OK, intent);
                    finish();
                })
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_DESTROY)
                .show();
    }

    /**
     * Started for a result with request code 1005, so the email set on success reaches the calling
     * activity's onActivityResult.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FindLoginPasswordActivity.class);
        activity.startActivityForResult(intent, 1005);
    }
}
